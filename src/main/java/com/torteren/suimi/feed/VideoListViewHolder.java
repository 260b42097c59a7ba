/*
 * Caches a video row's container, thumbnail, title, duration, type name, play count and read
 * price. Each is located once in the row's view, so binding only sets images and text.
 */
package com.torteren.suimi.feed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torteren.suimi.R;

/**
 * 视频list子item
 */
public class VideoListViewHolder extends RecyclerView.ViewHolder{

    public LinearLayout parentLayout;
    public ImageView thumb;
    public TextView title;
    public TextView duration;
    public TextView videoTypeName;
    public TextView playCount;
    public TextView readPrice;

    public VideoListViewHolder(View itemView) {
        // Each lookup searches itemView's subtree. An id that is not in this layout yields a null
        // field, which shows up only when binding code first uses it.
        super(itemView);
        parentLayout = itemView.findViewById(R.id.item_video_list_parent_layout);
        thumb = itemView.findViewById(R.id.item_video_list_thumb);
        title = itemView.findViewById(R.id.item_video_list_title);
        duration = itemView.findViewById(R.id.item_video_list_duration);
        videoTypeName = itemView.findViewById(R.id.item_video_list_video_type_name);
        playCount = itemView.findViewById(R.id.item_video_list_play_count);
        readPrice = itemView.findViewById(R.id.item_video_list_read_price);
    }
}
