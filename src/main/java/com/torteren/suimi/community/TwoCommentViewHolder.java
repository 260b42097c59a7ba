/*
 * Holds the views of one reply row: avatar, nickname, body text, reply time, and a like count and
 * like icon inside their own layout. All seven are found once in the constructor. Binding code
 * writes to these public fields directly; the holder stores no data and sets no listeners.
 */
package com.torteren.suimi.community;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torteren.suimi.R;

/**
 * 二级评论
 */
public class TwoCommentViewHolder extends RecyclerView.ViewHolder{

    public ImageView header;
    public TextView nick;
    public TextView content;
    public TextView replyTime;
    public TextView likeCount;
    public ImageView likeIcon;
    public LinearLayout likeLayout;

    public TwoCommentViewHolder(View itemView) {
        // super must run first because it stores itemView, which every lookup below searches.
        super(itemView);

        header = itemView.findViewById(R.id.item_two_comment_user_header);
        nick = itemView.findViewById(R.id.item_two_comment_user_nick);
        content = itemView.findViewById(R.id.item_two_comment_user_comment_content);
        replyTime = itemView.findViewById(R.id.item_two_comment_user_comment_replay_time);
        likeCount  = itemView.findViewById(R.id.item_two_comment_user_comment_dianzan_num);
        likeIcon = itemView.findViewById(R.id.item_two_comment_user_comment_dianzan_img);
        likeLayout = itemView.findViewById(R.id.item_two_comment_user_comment_dianzan_layout);

    }
}
