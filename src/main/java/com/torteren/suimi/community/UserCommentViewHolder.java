/*
 * Caches the views of one comment row: its container, avatar, nickname, body text, reply time and
 * reply count. It also keeps the like icon, like count and the layout that holds them. Lookups
 * happen once and search only itemView's subtree, so a holder that is rebound to different
 * comments reuses them.
 */
package com.torteren.suimi.community;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torteren.suimi.R;

/**
 * 用户评论
 */
public class UserCommentViewHolder extends RecyclerView.ViewHolder{

    public LinearLayout parentLayout;
    public ImageView header;
    public TextView nick;
    public ImageView likeIcon;
    public TextView likeCount;
    public TextView content;
    public TextView replyTime;
    public TextView replyCount;
    public LinearLayout likeLayout;


    public UserCommentViewHolder(View itemView) {
        // ViewHolder's constructor rejects a null itemView, so a holder is never built without the
        // row whose children are found below.
        super(itemView);
        parentLayout = itemView.findViewById(R.id.item_user_comment_parent);
        header = itemView.findViewById(R.id.item_user_comment_header);
        nick = itemView.findViewById(R.id.item_user_comment_nick);
        likeIcon = itemView.findViewById(R.id.item_user_comment_dianzan_img);
        likeCount = itemView.findViewById(R.id.item_user_comment_dianzan_num);
        content = itemView.findViewById(R.id.item_user_comment_content);
        replyTime = itemView.findViewById(R.id.item_user_comment_replay_time);
        replyCount = itemView.findViewById(R.id.item_user_comment_replay2_num);
        likeLayout = itemView.findViewById(R.id.ll_item_user_comment_dianzan);
    }
}
