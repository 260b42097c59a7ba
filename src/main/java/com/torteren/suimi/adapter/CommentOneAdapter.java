/*
 * Binds an article's comment list into item_user_comment_layout rows and forwards taps to one
 * ItemClickListener. Row filling lives in the static bindComment, which CommentTwoAdapter also
 * calls for replies, so both lists show a comment the same way. The adapter holds the caller's
 * list reference itself, so changes to that list show after a notify call.
 */
package com.torteren.suimi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torteren.suimi.R;
import com.torteren.suimi.community.UserCommentViewHolder;
import com.torteren.suimi.listener.ItemClickListener;
import com.torteren.suimi.net.response.ArticalCommentOneResponse;
import com.torteren.suimi.utils.AppUtil;

import java.util.Date;
import java.util.List;

/**
 * An article's comments. A tap on a row or on its like button reaches the listener with that
 * view (item_user_comment_parent or ll_item_user_comment_dianzan).
 */
public class CommentOneAdapter extends RecyclerView.Adapter<UserCommentViewHolder> {
    private final Context context;
    private final List<ArticalCommentOneResponse.DatasBean.CommentOnesArrBean> list;
    private ItemClickListener listener;

    public CommentOneAdapter(Context context, List<ArticalCommentOneResponse.DatasBean.CommentOnesArrBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public UserCommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new UserCommentViewHolder(LayoutInflater.from(context).inflate(R.layout.item_user_comment_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final UserCommentViewHolder holder, int position) {
        ArticalCommentOneResponse.DatasBean.CommentOnesArrBean comment = list.get(position);
        bindComment(context, comment, holder.header, holder.nick, holder.content, holder.replyTime, holder.likeIcon, holder.likeCount);
        // The reply count comes from allcomment, with the reply label appended right after the
        // number.
        holder.replyCount.setText(comment.getAllcomment() + "回复");
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so one set after binding still gets taps; the
                // same click object serves the row and the like button, and v tells them apart.
                if (listener != null) {
                    // The position is read at tap time, so it follows rows that moved since
                    // binding; it can be RecyclerView.NO_POSITION while a row is being removed.
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        };
        holder.parentLayout.setOnClickListener(click);
        holder.likeLayout.setOnClickListener(click);
    }

    /** Fills a comment's or a reply's row: avatar, name, text, time and likes. */
    static void bindComment(Context context, ArticalCommentOneResponse.DatasBean.CommentOnesArrBean comment, ImageView header,
                            TextView nick, TextView content, TextView time, ImageView likeIcon, TextView likeCount) {
        // The default avatar shows while the picture loads and replaces it if loading fails.
        Glide.with(context).load(comment.getUpic()).placeholder(R.drawable.ico_user_header_default)
                .error(R.drawable.ico_user_header_default).into(header);
        nick.setText(comment.getUname());
        content.setText(comment.getContent());
        // intime holds seconds and Date wants milliseconds: 90 becomes 90000.
        time.setText(AppUtil.formatDate(new Date(comment.getIntime() * 1000L)));
        likeCount.setText("" + comment.getAllup());
        // Only 1 counts as liked; any other value draws the plain icon and the second colour.
        boolean liked = comment.getIsCommentUp() == 1;
        likeIcon.setImageResource(liked ? R.drawable.ico_dianzan : R.drawable.ico_default_dianzan);
        likeCount.setTextColor(Color.parseColor(liked ? "#DC4B29" : "#949494"));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
