/*
 * Wraps a single text view found once inside the row, so binding an entry only has to set that
 * field's text.
 */
package com.torteren.suimi.community;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torteren.suimi.R;

/**
 * 搜索热item
 */
public class SearchHotViewHolder extends RecyclerView.ViewHolder{

    public TextView hotText;

    public SearchHotViewHolder(View itemView) {
        super(itemView);
        hotText = itemView.findViewById(R.id.item_search_hot_text);
    }
}
