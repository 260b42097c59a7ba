/*
 * Holds the same set of article views as the other article holders: title, one image, gaojiaFlag,
 * hot label, type name, read count and read price. Here the container is a RelativeLayout. All
 * lookups run once in the constructor.
 */
package com.torteren.suimi.feed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torteren.suimi.R;

/**
 * 文章左图item
 */
public class ArticleLeftViewHolder extends RecyclerView.ViewHolder {

    public RelativeLayout parentLayout;
    public TextView title;
    public ImageView image;
    public ImageView gaojiaFlag;
    public TextView hot;
    public TextView artTypeName;
    public TextView readCount;
    public TextView readPrice;

    public ArticleLeftViewHolder(View itemView) {
        super(itemView);
        // The container id must resolve to a RelativeLayout in the row layout. A different view
        // type makes this assignment throw ClassCastException.
        parentLayout = itemView.findViewById(R.id.item_article_left_parent_layout);
        title = itemView.findViewById(R.id.item_article_left_title);
        image = itemView.findViewById(R.id.item_article_left_image);
        gaojiaFlag = itemView.findViewById(R.id.item_article_left_gaojia_flag);
        hot = itemView.findViewById(R.id.item_article_left_hot);
        artTypeName = itemView.findViewById(R.id.item_article_left_art_type_name);
        readCount = itemView.findViewById(R.id.item_article_left_read_count);
        readPrice = itemView.findViewById(R.id.item_article_left_read_price);
    }
}
