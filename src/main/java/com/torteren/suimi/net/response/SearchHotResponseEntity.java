/*
 * Holds the hot-search reply. It does not extend BaseResponseEntity, so it has ret and datas but
 * no return_msg. DatasBean and HotwordBean implement Serializable so the word list can be
 * serialized whole. Any nested type added later must stay Serializable, and the list itself must
 * be a serializable implementation.
 */
package com.torteren.suimi.net.response;

import java.io.Serializable;
import java.util.List;

public class SearchHotResponseEntity {
    private String ret;
    private DatasBean datas;

    public String getRet() {
        return ret;
    }

    public DatasBean getDatas() {
        return datas;
    }

    /** The hot words; travels to SearchActivity as an Intent extra. */
    public static class DatasBean implements Serializable {
        private List<HotwordBean> hotword;

        public List<HotwordBean> getHotword() {
            return hotword;
        }

        public static class HotwordBean implements Serializable {
            private String hot_word;

            public String getHot_word() {
                return hot_word;
            }
        }
    }
}
