/*
 * Feeds a RecyclerView with video rows from a list of article beans, all drawn with one layout.
 * getItemViewType marks each article bean as TYPE_VIDEO. onCreateViewHolder inflates the video
 * layout for that type, and onBindViewHolder passes such rows to bindVideoHolder. That method
 * fills cover, title, category, play count and reward line, and sends clicks with the bound
 * position to the ItemClickListener given to setListener.
 */
package com.torteren.suimi.adapter.video;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.torteren.suimi.R;
import com.torteren.suimi.feed.VideoListViewHolder;
import com.torteren.suimi.base.MyApplication;
import com.torteren.suimi.listener.ItemClickListener;
import com.torteren.suimi.net.response.ArtListResponseEntity;

import java.util.List;

public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<Object> list;
    private LayoutInflater inflater;

    /**
     * It is 1 while the inherited default type is 0, so only article beans map to the video
     * layout.
     */
    private final int TYPE_VIDEO = 1;

    private ItemClickListener listener;

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the caller's list itself; the inflater comes from this context once.
     */
    public VideoListAdapter(Context context, List<Object> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        if (list.get(position) instanceof ArtListResponseEntity.DatasBean) {// 普通视频Item
            return TYPE_VIDEO;
        }
        // Entries that are not article beans get the default 0, which onCreateViewHolder does not
        // build a layout for.
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_VIDEO:
                return new VideoListViewHolder(inflater.inflate(R.layout.v2_item_video_list_layout, parent, false));

            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The type is worked out from the list entry at this position rather than read from the
        // holder.
        int type = getItemViewType(position);

        switch (type) {
            case TYPE_VIDEO:
                bindVideoHolder(holder, position);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }

    private void bindVideoHolder(RecyclerView.ViewHolder holder, final int position) {
        ArtListResponseEntity.DatasBean datasBean = (ArtListResponseEntity.DatasBean) list.get(position);
        // Binding is skipped for a null entry or for a holder that is not a VideoListViewHolder.
        if (datasBean != null) {
            if (holder instanceof VideoListViewHolder) {
                VideoListViewHolder videoHolder = (VideoListViewHolder) holder;
                String title = "" + datasBean.getArt_title();
                String artTypeName = "" + datasBean.getArt_typename();
                // The play count is shown as a bare number, without the suffix article rows add.
                String readCount = "" + datasBean.getVistts();
                String readDesc = datasBean.getRead_desc() != null ? datasBean.getRead_desc() : "";
                String readPrice = datasBean.getRead_price() != null ? datasBean.getRead_price() : "";
                String readUnit = datasBean.getRead_unit() != null ? datasBean.getRead_unit() : "";
                String[] imagePaths = datasBean.getArt_pic();
                // 视频封面
                if (imagePaths != null && imagePaths.length > 0) {
                    // Only the first cover picture is shown.
                    Glide.with(MyApplication.getAppContext()).load("" + imagePaths[0]).asBitmap().into(videoHolder.thumb);
                } else {
                    // Clearing keeps a recycled holder from showing the cover of its previous item
                    // when this one has none.
                    Glide.clear(videoHolder.thumb);
                }
                // 视频标题
                videoHolder.title.setText(title);
                videoHolder.videoTypeName.setText(artTypeName);
                // 播放数量统计
                videoHolder.playCount.setText(readCount);
                // 阅读收益
                if (!readDesc.equals("") && !readPrice.equals("") && !readUnit.equals("")) {
                    // With all three reward parts present, a price of exactly "0" clears the line.
                    // If any part is empty, this block is skipped and readPrice keeps whatever
                    // text it had before.
                    if (!readPrice.equals("0")) {
                        // bold == 1 puts the price in red bold between orange desc and unit; any
                        // other value keeps all three parts orange.
                        if (datasBean.getBold() == 1) {
                            String temp = "<font color='#fc852d'>" + datasBean.getRead_desc() +
                                    "</font><b><font color='#ff0000'>" + datasBean.getRead_price() + "</font></b><font color='#fc852d'>" + datasBean.getRead_unit() + "</font>";
                            videoHolder.readPrice.setText(Html.fromHtml(temp));
                        } else {
                            String temp = "<font color='#fc852d'>" + datasBean.getRead_desc() +
                                    "</font><font color='#fc852d'>" + datasBean.getRead_price() + "</font><font color='#fc852d'>" + datasBean.getRead_unit() + "</font>";
                            videoHolder.readPrice.setText(Html.fromHtml(temp));
                        }
                    } else {
                        videoHolder.readPrice.setText("");
                    }
                }
                // The listener is replaced on each bind and reports the position given to this
                // bind call.
                videoHolder.parentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onItemClick(view, position);
                        }
                    }
                });
            }
        }
    }
}
