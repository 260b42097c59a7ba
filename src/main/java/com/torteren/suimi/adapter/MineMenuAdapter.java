/*
 * Turns the menu entries of the Mine info reply into a list with two row layouts. getItemViewType
 * reduces an entry's type to 3 or 0, and onCreateViewHolder inflates the matching layout.
 * onBindViewHolder picks its branch by the holder's class, which follows from that type. Both
 * branches end with the row view that receives the click.
 */
package com.torteren.suimi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torteren.suimi.R;
import com.torteren.suimi.community.MineMenuViewHolder;
import com.torteren.suimi.listener.ItemClickListener;
import com.torteren.suimi.net.response.MineInfoResponseEntity;

import java.util.List;

/**
 * The Mine page's menu: plain rows (MineMenuViewHolder, item_mine_menu_parent) and large type-3
 * rows (item_mine_menu_type3_parent). A tap reaches the listener with the row's view.
 */
public class MineMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The entry type that gets the large layout; it also serves as that layout's view type.
     */
    private static final int TYPE_LARGE = 3;

    private final Context context;
    private final List<MineInfoResponseEntity.DatasBean.MenuBean.BottomBean> items;
    private ItemClickListener listener;

    public MineMenuAdapter(Context context, List<MineInfoResponseEntity.DatasBean.MenuBean.BottomBean> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Every type but 3 maps to 0, so an unknown type still gets a plain row.
        return items.get(position).getType() == TYPE_LARGE ? TYPE_LARGE : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_LARGE) {
            // ViewHolder is abstract, hence the empty subclass; it caches nothing, so its views
            // are looked up on each bind.
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_mine_menu_type3_layout, parent, false)) {
            };
        }
        return new MineMenuViewHolder(inflater.inflate(R.layout.item_mine_menu_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        MineInfoResponseEntity.DatasBean.MenuBean.BottomBean item = items.get(position);
        View row;
        if (holder instanceof MineMenuViewHolder) {
            MineMenuViewHolder menu = (MineMenuViewHolder) holder;
            Glide.with(context).load(item.getPicUrl()).into(menu.icon);
            menu.title.setText(item.getTitle());
            menu.subtitle.setText(item.getSubtitle());
            // Only redDot 1 shows the dot; GONE, unlike INVISIBLE, frees the dot's space in the
            // row.
            menu.redDot.setVisibility(item.getRedDot() == 1 ? View.VISIBLE : View.GONE);
            row = menu.parentLayout;
        } else {
            Glide.with(context).load(item.getPicUrl()).into((ImageView) holder.itemView.findViewById(R.id.item_mine_menu_type3_icon));
            ((TextView) holder.itemView.findViewById(R.id.item_mine_menu_type3_title_one)).setText(item.getTitle());
            ((TextView) holder.itemView.findViewById(R.id.item_mine_menu_type3_title_sub)).setText(item.getSubtitle());
            row = holder.itemView.findViewById(R.id.item_mine_menu_type3_parent);
        }
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read at tap time and indexes items.
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty and shows no rows.
        return items == null ? 0 : items.size();
    }
}
