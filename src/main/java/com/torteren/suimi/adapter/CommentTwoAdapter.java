/*
 * Shows the replies under one comment in item_two_comment_layout rows, filling each through
 * CommentOneAdapter.bindComment so replies look like top-level comments. Unlike a comment row, a
 * reply row has no tap of its own and no reply count; only its like button reaches the listener.
 */
package com.torteren.suimi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torteren.suimi.R;
import com.torteren.suimi.community.TwoCommentViewHolder;
import com.torteren.suimi.listener.ItemClickListener;
import com.torteren.suimi.net.response.ArticalCommentTwoResponse;

import java.util.List;

/**
 * The replies under a comment. A tap on a reply's like button
 * (item_two_comment_user_comment_dianzan_layout) reaches the listener.
 */
public class CommentTwoAdapter extends RecyclerView.Adapter<TwoCommentViewHolder> {
    private final Context context;
    private final List<ArticalCommentTwoResponse.DatasBean.CommentTwosArrBean> list;
    private ItemClickListener listener;

    public CommentTwoAdapter(Context context, List<ArticalCommentTwoResponse.DatasBean.CommentTwosArrBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public TwoCommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TwoCommentViewHolder(LayoutInflater.from(context).inflate(R.layout.item_two_comment_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final TwoCommentViewHolder holder, int position) {
        // This call compiles only because CommentTwosArrBean is a CommentOnesArrBean.
        CommentOneAdapter.bindComment(context, list.get(position), holder.header, holder.nick, holder.content,
                holder.replyTime, holder.likeIcon, holder.likeCount);
        // The listener is set anew on every bind, replacing the one left from the holder's
        // previous row.
        holder.likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Position and listener are both read at tap time, so they follow moved rows
                    // and a listener set after binding.
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
