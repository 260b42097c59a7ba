/*
 * Parallels the left-image article holder with its own ids: a RelativeLayout container plus title,
 * image, gaojiaFlag, hot label, type name, read count and read price. Each is located once in the
 * row's view tree, so binding only fills them.
 */
package com.torteren.suimi.feed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torteren.suimi.R;

/**
 * 文章右图item
 */
public class ArticleRightViewHolder extends RecyclerView.ViewHolder{

    public RelativeLayout parentLayout;
    public TextView title;
    public ImageView image;
    public ImageView gaojiaFlag;
    public TextView hot;
    public TextView artTypeName;
    public TextView readCount;
    public TextView readPrice;

    public ArticleRightViewHolder(View itemView) {
        super(itemView);
        // These ids belong to this row layout. Building this holder from another article layout
        // would leave these fields null.
        parentLayout = itemView.findViewById(R.id.item_article_right_parent_layout);
        title = itemView.findViewById(R.id.item_article_right_title);
        image = itemView.findViewById(R.id.item_article_right_image);
        gaojiaFlag = itemView.findViewById(R.id.item_article_right_gaojia_flag);
        hot = itemView.findViewById(R.id.item_article_right_hot);
        artTypeName = itemView.findViewById(R.id.item_article_right_art_type_name);
        readCount = itemView.findViewById(R.id.item_article_right_read_count);
        readPrice = itemView.findViewById(R.id.item_article_right_read_price);
    }
}
