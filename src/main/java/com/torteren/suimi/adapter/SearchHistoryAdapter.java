/*
 * Shows saved search strings as RecyclerView rows, each with its text and a delete icon. Clicks on
 * either go to one optional ItemClickListener along with the row position. Both handlers make the
 * same call, so the listener can tell a row tap from a delete tap only by the View it receives.
 */
package com.torteren.suimi.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torteren.suimi.R;
import com.torteren.suimi.community.SearchHistoryViewHolder;
import com.torteren.suimi.listener.ItemClickListener;

import java.util.List;

public class SearchHistoryAdapter extends RecyclerView.Adapter<SearchHistoryViewHolder> {

    private List<String> list;
    private Context context;
    private LayoutInflater inflater;

    private ItemClickListener listener;

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public SearchHistoryAdapter(Context context, List<String> list) {
        this.context = context;
        // The list is kept by reference, and a null list gives zero rows through getItemCount.
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public SearchHistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_search_history_layout, parent, false);
        return new SearchHistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchHistoryViewHolder searchHistoryViewHolder, final int position) {
        searchHistoryViewHolder.text.setText(list.get(position));
        searchHistoryViewHolder.layout.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               if (listener != null){
                   listener.onItemClick(v, position);
               }
           }
       });
       // Makes the same callback as the row click; here v is the delete icon, which is how the
       // listener tells the two taps apart.
       searchHistoryViewHolder.deleteImage.setOnClickListener(new View.OnClickListener() {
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
        return list == null ? 0 : list.size();
    }
}
