/*
 * Caches the views of an article row with three images, together with its title, gaojiaFlag, hot
 * label, type name, read count and read price. All ten lookups run once in the constructor.
 * Binding code then fills image1 to image3 and the text fields directly.
 */
package com.torteren.suimi.feed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torteren.suimi.R;

/**
 * 文章三个图
 */
public class ArticleThreeViewHolder extends RecyclerView.ViewHolder{

    public LinearLayout parentLayout;
    public TextView title;
    /**
     * The three images are separate fields rather than an array, so code that fills them in a loop
     * must map each index to its field itself.
     */
    public ImageView image1;
    public ImageView image2;
    public ImageView image3;
    public ImageView gaojiaFlag;
    public TextView hot;
    public TextView artTypeName;
    public TextView readCount;
    public TextView readPrice;

    public ArticleThreeViewHolder(View itemView) {
        super(itemView);
        parentLayout = itemView.findViewById(R.id.item_article_three_parent_layout);
        title = itemView.findViewById(R.id.item_article_three_title);
        image1 = itemView.findViewById(R.id.item_article_three_image1);
        image2 = itemView.findViewById(R.id.item_article_three_image2);
        image3 = itemView.findViewById(R.id.item_article_three_image3);
        gaojiaFlag = itemView.findViewById(R.id.item_article_three_gaojia_flag);
        hot = itemView.findViewById(R.id.item_article_three_hot);
        artTypeName = itemView.findViewById(R.id.item_article_three_art_type_name);
        readCount = itemView.findViewById(R.id.item_article_three_read_count);
        readPrice = itemView.findViewById(R.id.item_article_three_read_price);
    }
}
