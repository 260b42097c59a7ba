/*
 * Holds the article-category reply. Here datas is a list of id and name pairs rather than one
 * object, and the class keeps its own ret and return_msg instead of extending BaseResponseEntity.
 * It also carries displayindex.
 */
package com.torteren.suimi.net.response;

import java.util.List;

public class ZQArticalTypeResponseEntity {
    private String ret;
    private String return_msg;
    /**
     * An int held beside datas, 0 when the reply does not set it.
     */
    private int displayindex;
    private List<DatasBean> datas;

    public String getRet() {
        return ret;
    }

    public String getReturn_msg() {
        return return_msg;
    }

    public int getDisplayindex() {
        return displayindex;
    }

    public List<DatasBean> getDatas() {
        return datas;
    }

    public static class DatasBean {
        /**
         * Both the id and the name are Strings, so ids are matched as text, not as numbers.
         */
        private String art_typeid;
        private String art_typename;

        public String getArt_typeid() {
            return art_typeid;
        }

        public String getArt_typename() {
            return art_typename;
        }
    }
}
