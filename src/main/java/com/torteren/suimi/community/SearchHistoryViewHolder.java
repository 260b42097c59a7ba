/*
 * Keeps a search-history row's container, text and delete icon, each found once by id inside the
 * row's view, so binding code can fill them and attach handlers directly.
 */
package com.torteren.suimi.community;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torteren.suimi.R;

/**
 * 搜索历史item
 */
public class SearchHistoryViewHolder extends RecyclerView.ViewHolder{

    public LinearLayout layout;
    public TextView text;
    public ImageView deleteImage;

    public SearchHistoryViewHolder(View itemView) {
        super(itemView);
        // Each field's type must match the view in the inflated row. A mismatch throws
        // ClassCastException here, at construction.
        layout = itemView.findViewById(R.id.item_ll_search_history_layout);
        text = itemView.findViewById(R.id.item_search_history_text);
        deleteImage = itemView.findViewById(R.id.item_search_history_delete_image);
    }
}
