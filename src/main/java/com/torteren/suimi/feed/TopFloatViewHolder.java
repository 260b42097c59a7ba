/*
 * Keeps five child views of one row, found once by id so binding only writes content: an activity
 * layout, a face image, two title texts and a time label.
 */
package com.torteren.suimi.feed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torteren.suimi.R;

/**
 * 顶部浮动活动item
 */
public class TopFloatViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout actLayout;
    public ImageView faceImage;
    public TextView smallTitle;
    public TextView time;
    public TextView title;

    public TopFloatViewHolder(View itemView) {
        super(itemView);
        actLayout = itemView.findViewById(R.id.top_float_act_layout);
        faceImage = itemView.findViewById(R.id.iv_face);
        // smallTitle is bound to the id tv_smale_title; the id here must match the layout's
        // spelling exactly, or the field stays null.
        smallTitle = itemView.findViewById(R.id.tv_smale_title);
        time = itemView.findViewById(R.id.tv_time);
        title = itemView.findViewById(R.id.tv_title);
    }
}
