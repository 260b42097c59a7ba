/*
 * Holds a single text view for this row, found once when the holder is built so that each later
 * bind reuses it and does not search the view tree again.
 */
package com.torteren.suimi.community;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torteren.suimi.R;

/**
 * 查看更多
 */
public class LoadMoreViewHolder extends RecyclerView.ViewHolder{

    public TextView loadMoreTypeText;

    public LoadMoreViewHolder(View itemView) {
        super(itemView);
        loadMoreTypeText = itemView.findViewById(R.id.tv_pop_load_more_type);
    }
}
