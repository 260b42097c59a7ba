/*
 * Caches six child views of one menu row: its container, an icon, two text lines, an arrow image
 * and a red-dot text view. Code that binds the row can then set these directly without searching
 * the view tree each time. All lookups happen once, in the constructor.
 */
package com.torteren.suimi.community;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torteren.suimi.R;

/**
 * 个人主页菜单
 */
public class MineMenuViewHolder extends RecyclerView.ViewHolder{

    public LinearLayout parentLayout;
    public ImageView icon;
    public TextView title;
    public TextView subtitle;
    public ImageView rightArrow;
    public TextView redDot;

    public MineMenuViewHolder(View itemView) {
        super(itemView);

        // Each lookup searches only inside itemView. An id that is absent from this layout leaves
        // its field null; the constructor does not fail.
        parentLayout =  itemView.findViewById(R.id.item_mine_menu_parent);
        icon = itemView.findViewById(R.id.item_mine_menu_icon);
        title = itemView.findViewById(R.id.item_mine_menu_menu1);
        subtitle = itemView.findViewById(R.id.item_mine_menu_menu2);
        rightArrow  = itemView.findViewById(R.id.item_mine_menu_right_arrow);
        redDot = itemView.findViewById(R.id.item_mine_menu_red_shape);
    }
}
