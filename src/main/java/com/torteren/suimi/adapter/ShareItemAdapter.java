/*
 * Lists BottomShareEntity options in item_share_circle cells. Each bind copies an entity's image
 * resource and text into the cached views of ItemHolder and sets the entity's tag on the cell. A
 * listener handed the view can therefore tell options apart by tag as well as by position.
 */
package com.torteren.suimi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torteren.suimi.R;
import com.torteren.suimi.event.BottomShareEntity;
import com.torteren.suimi.listener.ItemLongClickListener;

import java.util.List;

/**
 * The share options of BottomShareDialog: each item shows its entity's image and text, and is
 * tagged with the entity's tag; a long press reaches the listener.
 */
public class ShareItemAdapter extends RecyclerView.Adapter<ShareItemAdapter.ItemHolder> {
    private final Context context;
    private final List<BottomShareEntity> items;
    private ItemLongClickListener listener;

    public ShareItemAdapter(Context context, List<BottomShareEntity> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemLongClickListener(ItemLongClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.item_share_circle, parent, false));
    }

    @Override
    public void onBindViewHolder(final ItemHolder holder, int position) {
        BottomShareEntity item = items.get(position);
        holder.image.setImageResource(item.getTopImageRes());
        holder.text.setText(item.getBottomText());
        // The tag is reset on every bind because a recycled cell keeps the tag of its last option.
        holder.itemView.setTag(item.getTag());
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onItemLongClick(v, holder.getAdapterPosition());
                }
                // Returning true consumes the press even with no listener, so no ordinary click
                // follows it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks the two views up once per inflated cell, so binding only sets their content.
     */
    static class ItemHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView text;

        ItemHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.item_share_image);
            text = itemView.findViewById(R.id.item_share_text);
        }
    }
}
