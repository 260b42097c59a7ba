/*
 * Holds the reply that lists a comment's replies. datas carries commentTwosArr, and each entry
 * reuses every field of a first-level comment by extending ArticalCommentOneResponse's
 * CommentOnesArrBean.
 */
package com.torteren.suimi.net.response;

import java.util.List;

public class ArticalCommentTwoResponse extends BaseResponseEntity<ArticalCommentTwoResponse.DatasBean> {

    public static class DatasBean {
        private List<CommentTwosArrBean> commentTwosArr;

        public List<CommentTwosArrBean> getCommentTwosArr() {
            return commentTwosArr;
        }

        /** A reply: the fields of a comment. */
        public static class CommentTwosArrBean extends ArticalCommentOneResponse.DatasBean.CommentOnesArrBean {
        }
    }
}
