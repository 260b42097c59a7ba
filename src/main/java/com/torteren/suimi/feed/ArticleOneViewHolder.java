/*
 * Caches one article row's views: a LinearLayout container, title, a single image, gaojiaFlag, hot
 * label, type name, read count and read price. They are found once, so repeated binding skips the
 * view lookups.
 */
package com.torteren.suimi.feed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torteren.suimi.R;

/**
 * 文章一个大图
 */
public class ArticleOneViewHolder extends RecyclerView.ViewHolder{

    public LinearLayout parentLayout;
    public TextView title;
    public ImageView image;
    public ImageView gaojiaFlag;
    public TextView hot;
    public TextView artTypeName;
    public TextView readCount;
    public TextView readPrice;

    public ArticleOneViewHolder(View itemView) {
        super(itemView);
        parentLayout = itemView.findViewById(R.id.item_article_one_parent_layout);
        title = itemView.findViewById(R.id.item_article_one_title);
        // Only one image id is looked up: the field named image maps to item_article_one_image1,
        // so the layout must use that exact id.
        image = itemView.findViewById(R.id.item_article_one_image1);
        gaojiaFlag = itemView.findViewById(R.id.item_article_one_gaojia_flag);
        hot = itemView.findViewById(R.id.item_article_one_hot);
        artTypeName = itemView.findViewById(R.id.item_article_one_art_type_name);
        readCount = itemView.findViewById(R.id.item_article_one_read_count);
        readPrice = itemView.findViewById(R.id.item_article_one_read_price);
    }
}
