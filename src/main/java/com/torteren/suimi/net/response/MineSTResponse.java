/*
 * Holds a reply whose datas gives the four Strings a share needs: url, title, text and pic.
 * Nothing here checks which of them are filled.
 */
package com.torteren.suimi.net.response;

public class MineSTResponse extends BaseResponseEntity<MineSTResponse.DatasBean> {

    /** What to share: a link, or for qrcode a picture's url. */
    public static class DatasBean {
        private String url;
        private String title;
        private String text;
        private String pic;

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }

        public String getText() {
            return text;
        }

        public String getPic() {
            return pic;
        }
    }
}
