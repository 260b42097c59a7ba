/*
 * Shows hot search words as RecyclerView rows and passes a tap on a word to an optional
 * ItemClickListener with its position. The caller can then look up the tapped entry in the same
 * list it gave the adapter.
 */
package com.torteren.suimi.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torteren.suimi.R;
import com.torteren.suimi.community.SearchHotViewHolder;
import com.torteren.suimi.listener.ItemClickListener;
import com.torteren.suimi.net.response.SearchHotResponseEntity;

import java.util.List;

public class SearchHotAdapter extends RecyclerView.Adapter<SearchHotViewHolder> {

    private List<SearchHotResponseEntity.DatasBean.HotwordBean> list;
    private Context context;
    private LayoutInflater inflater;

    private ItemClickListener listener;

    /**
     * Read when a word is tapped, so it can be set before or after binding, and taps do nothing
     * while it is null.
     */
    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public SearchHotAdapter(Context context, List<SearchHotResponseEntity.DatasBean.HotwordBean> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public SearchHotViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_search_hot_layout, parent, false);
        return new SearchHotViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchHotViewHolder searchHotViewHolder, final int position) {
        // The word's text view is both the label and the tap target, and the row around it gets no
        // handler.
        searchHotViewHolder.hotText.setText(list.get(position).getHot_word());
        searchHotViewHolder.hotText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onItemClick(v,position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty view rather than an error.
        return list == null ? 0 : list.size();
    }
}
