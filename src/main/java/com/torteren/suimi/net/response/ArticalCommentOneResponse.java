/*
 * Types the payload of a comment-list reply as DatasBean, inside the shared BaseResponseEntity
 * wrapper. DatasBean holds a total and the list of CommentOnesArrBean rows that CommentOneAdapter
 * binds. total is a separate field, so it need not equal the list's size.
 */
package com.torteren.suimi.net.response;

import java.util.List;

public class ArticalCommentOneResponse extends BaseResponseEntity<ArticalCommentOneResponse.DatasBean> {

    public static class DatasBean {
        private int total;
        private List<CommentOnesArrBean> commentOnesArr;

        public int getTotal() {
            return total;
        }

        public List<CommentOnesArrBean> getCommentOnesArr() {
            return commentOnesArr;
        }

        /** A comment; intime in seconds. */
        public static class CommentOnesArrBean {
            /**
             * cid is an int, matching CommentListRequest's int topid, while DianZanCommentRequest
             * wants it as a String.
             */
            private int cid;
            private String uname;
            private String upic;
            private String content;
            private long intime;
            private int allup;
            private int allcomment;
            private int isCommentUp;

            public int getCid() {
                return cid;
            }

            public String getUname() {
                return uname;
            }

            public String getUpic() {
                return upic;
            }

            public String getContent() {
                return content;
            }

            public long getIntime() {
                return intime;
            }

            public int getAllup() {
                return allup;
            }

            public int getAllcomment() {
                return allcomment;
            }

            public int getIsCommentUp() {
                return isCommentUp;
            }

            /**
             * Unlike the list reply beans, every field here has a setter, so the app can change a
             * comment in place, for example its allup and isCommentUp after a like, and a notify
             * call redraws it through bindComment.
             */
            public void setCid(int cid) {
                this.cid = cid;
            }

            public void setUname(String uname) {
                this.uname = uname;
            }

            public void setUpic(String upic) {
                this.upic = upic;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setIntime(long intime) {
                this.intime = intime;
            }

            public void setAllup(int allup) {
                this.allup = allup;
            }

            public void setAllcomment(int allcomment) {
                this.allcomment = allcomment;
            }

            public void setIsCommentUp(int isCommentUp) {
                this.isCommentUp = isCommentUp;
            }
        }
    }
}
