/*
 * Binds a list of task entries to RecyclerView rows, each showing the task name, a reward label
 * and a progress count, and passes row clicks to an optional ItemClickListener with the row
 * position. The reward label is worked out from the entry's progress and reward type. That label
 * then decides whether the reward area is drawn in its active or its disabled style. Rows are
 * recycled, so each bind sets the colour, background and icon visibility in both branches rather
 * than only the ones that change.
 */
package com.torteren.suimi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torteren.suimi.R;
import com.torteren.suimi.community.FuliTaskViewHolder;
import com.torteren.suimi.listener.ItemClickListener;
import com.torteren.suimi.net.response.UserFuliTaskListResponse;

import java.util.List;

public final class FuliTaskAdapter extends RecyclerView.Adapter<FuliTaskViewHolder> {

    private LayoutInflater inflater;
    private Context context;

    private List<UserFuliTaskListResponse.TaskListBean> list;
    private ItemClickListener listener;

    /**
     * The click handlers read this field at click time, so a listener set after binding still gets
     * clicks; with none set, clicks do nothing.
     */
    public final void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public FuliTaskAdapter(Context context, List<UserFuliTaskListResponse.TaskListBean> list) {
        super();
        this.context = context;
        // The list is kept by reference, so any change to it shows only after the caller notifies
        // the adapter.
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public FuliTaskViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_user_fuli_task_list_layout, parent, false);
        return new FuliTaskViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder is never asked for a position in it.
        return list != null ? list.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull FuliTaskViewHolder holder, int position) {
        UserFuliTaskListResponse.TaskListBean taskListBean = list.get(position);
        // A null entry skips every setter, so the recycled row keeps whatever it last showed.
        if (taskListBean != null){
            String name = taskListBean.getName()+"";
            int reward = taskListBean.getReward();
            int type = taskListBean.getRewardtype();
            int successNum = taskListBean.getSuccessnum();
            // turnindex is the count shown left of the slash and successnum the target on the
            // right.
            int finishNum = taskListBean.getTurnindex();

            String rewardName = "";
            // Equal counts win over the reward type. For example, turnindex 3 and successnum 3
            // give the claimed label and "3/3", while 1 of 3 with reward 50 and rewardtype 0 gives
            // "50" plus the coin suffix. Any rewardtype other than 0 gets the other suffix.
            if (finishNum == successNum){
                rewardName = "已领取";
            }else if (type == 0){
                rewardName  = reward + "金币";
            }else{
                rewardName = reward + "零钱";
            }
            // Styling is chosen by the label text, not the counts, so this string must match the
            // one assigned above.
            if (rewardName.equals("已领取")){
                if (holder != null){
                    TextView text = holder.getRewardText();
                    if (text != null){
                        // Finished tasks get grey text, the disabled background and a hidden icon.
                        // The else branch sets all three back because a recycled row may have
                        // shown a finished task before.
                        text.setTextColor(Color.parseColor("#999999"));
                    }
                }
                if (holder != null){
                    LinearLayout lin = holder.getRewardLayout();
                    if (lin != null){
                        lin.setBackground(context.getResources().getDrawable(R.drawable.drawable_user_fuli_task_list_jinbi_shape_disable));
                    }
                }
                if (holder != null){
                    ImageView image = holder.getRewardIcon();
                    if (image != null){
                        image.setVisibility(View.GONE);
                    }
                }
            }else{
                if (holder != null){
                    TextView text = holder.getRewardText();
                    if (text != null){
                        text.setTextColor(Color.parseColor("#FE6F61"));
                    }
                }
                if (holder != null){
                    LinearLayout lin = holder.getRewardLayout();
                    if (lin != null){
                        lin.setBackground(context.getResources().getDrawable(R.drawable.drawable_user_fuli_task_list_jinbi_shape));
                    }
                }
                if (holder != null){
                    ImageView image = holder.getRewardIcon();
                    if (image != null){
                        image.setVisibility(View.VISIBLE);
                    }
                }
            }
            if (holder != null){
                TextView text = holder.getNameText();
                if (text != null){
                    text.setText(name);
                }
            }
            if (holder != null){
                TextView text = holder.getRewardText();
                if (text != null){
                    text.setText(rewardName);
                }
            }
            if (holder != null){
                TextView text = holder.getProgressText();
                if (text != null){
                    text.setText(finishNum+"/"+successNum);
                }
            }

            // Each bind replaces the click handler, which reports the clicked row view and the
            // position captured during this bind.
            if (holder != null){
                LinearLayout lin = holder.getItemLayout();
                if (lin != null){
                    lin.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            if ( listener != null){
                                listener.onItemClick(v,position);
                            }
                        }
                    });
                }
            }

        }

    }
}
