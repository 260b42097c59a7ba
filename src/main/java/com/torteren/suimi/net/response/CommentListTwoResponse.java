/*
 * Holds the reply carrying one reply in datas.commentTwo. CommentTwoBean adds nothing: it takes
 * the comment fields, isProfit and profitStrnew from CommentListOneResponse's CommentOneBean.
 */
package com.torteren.suimi.net.response;

public class CommentListTwoResponse extends BaseResponseEntity<CommentListTwoResponse.DatasBean> {

    public static class DatasBean {
        private CommentTwoBean commentTwo;

        public CommentTwoBean getCommentTwo() {
            return commentTwo;
        }

        /** The reply as stored, and the reward it earned. */
        public static class CommentTwoBean extends CommentListOneResponse.DatasBean.CommentOneBean {
        }
    }
}
