/*
 * Wraps a reply carrying one first-level comment in datas.commentOne. CommentOneBean extends the
 * list entry type, so the same comment fields are read the same way, and adds two reward fields.
 * CommentListTwoResponse builds its own entry on this type.
 */
package com.torteren.suimi.net.response;

public class CommentListOneResponse extends BaseResponseEntity<CommentListOneResponse.DatasBean> {

    public static class DatasBean {
        private CommentOneBean commentOne;

        public CommentOneBean getCommentOne() {
            return commentOne;
        }

        /** The comment as stored, and the reward it earned (isProfit 1). */
        public static class CommentOneBean extends ArticalCommentOneResponse.DatasBean.CommentOnesArrBean {
            /**
             * An int, so it keeps Java's default 0 when nothing sets it, which differs from the 1
             * named in the class comment.
             */
            private int isProfit;
            private String profitStrnew;

            public int getIsProfit() {
                return isProfit;
            }

            public String getProfitStrnew() {
                return profitStrnew;
            }
        }
    }
}
