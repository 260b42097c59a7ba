/*
 * Caches the views of one article row laid out around a single image: the row container, title,
 * image, gaojiaFlag, hot label, type name, read count and read price. Each is found once by id in
 * the row, so binding code only sets content and visibility.
 */
package com.torteren.suimi.feed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torteren.suimi.R;

/**
 * 文章大图item
 */
public class ArticleBigViewHolder extends RecyclerView.ViewHolder{

    public LinearLayout parentLayout;
    public TextView title;
    public ImageView image;
    public ImageView gaojiaFlag;
    public TextView hot;
    public TextView artTypeName;
    public TextView readCount;
    public TextView readPrice;

    public ArticleBigViewHolder(View itemView) {
        // Any id missing from the inflated row leaves its field null, so this holder must be built
        // from the layout that defines these ids.
        super(itemView);
        parentLayout = itemView.findViewById(R.id.item_article_big_parent_layout);
        title = itemView.findViewById(R.id.item_article_big_title);
        image = itemView.findViewById(R.id.item_article_big_image);
        gaojiaFlag = itemView.findViewById(R.id.item_article_big_gaojia_flag);
        hot = itemView.findViewById(R.id.item_article_big_hot);
        artTypeName = itemView.findViewById(R.id.item_article_big_art_type_name);
        readCount = itemView.findViewById(R.id.item_article_big_read_count);
        readPrice = itemView.findViewById(R.id.item_article_big_read_price);
    }
}
