/*
 * Holds an article detail reply whose datas carries three values: sharetitle, coments and
 * collection. All three are Strings, kept exactly as the reply gives them, with no parsing into
 * numbers.
 */
package com.torteren.suimi.net.response;

public class ArticalDetailCommentNumResponse extends BaseResponseEntity<ArticalDetailCommentNumResponse.DatasBean> {

    public static class DatasBean {
        private String sharetitle;
        private String coments;
        private String collection;

        public String getSharetitle() {
            return sharetitle;
        }

        public String getComents() {
            return coments;
        }

        public String getCollection() {
            return collection;
        }
    }
}
