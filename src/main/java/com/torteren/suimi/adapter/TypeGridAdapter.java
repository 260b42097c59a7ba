/*
 * Fills item_pop_load_more_type cells with the given titles, with LoadMoreViewHolder supplying the
 * single text view. A tap on a title's text reaches the listener with that cell's position, which
 * indexes titles.
 */
package com.torteren.suimi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torteren.suimi.R;
import com.torteren.suimi.community.LoadMoreViewHolder;
import com.torteren.suimi.listener.ItemClickListener;

import java.util.List;

/**
 * The grid of channel titles in the channel popup.
 */
public class TypeGridAdapter extends RecyclerView.Adapter<LoadMoreViewHolder> {
    private final Context context;
    private final List<String> titles;
    private ItemClickListener listener;

    public TypeGridAdapter(Context context, List<String> titles) {
        this.context = context;
        this.titles = titles;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public LoadMoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LoadMoreViewHolder(LayoutInflater.from(context).inflate(R.layout.item_pop_load_more_type, parent, false));
    }

    @Override
    public void onBindViewHolder(final LoadMoreViewHolder holder, int position) {
        holder.loadMoreTypeText.setText(titles.get(position));
        // Only the text view takes taps; the cell around it does not.
        holder.loadMoreTypeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Read at tap time, the position follows rows that moved; the null check lets
                    // taps before setOnItemClickListener pass silently.
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }
}
