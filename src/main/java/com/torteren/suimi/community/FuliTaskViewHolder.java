/*
 * Holds the views of one item_fuli_task row: the parent layout, the name and progress texts, and
 * the reward block with its icon and text. Each view is found once when the holder is built and
 * then exposed through a getter, so whoever binds the row sets content without repeated lookups.
 */
package com.torteren.suimi.community;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torteren.suimi.R;

public class FuliTaskViewHolder extends RecyclerView.ViewHolder {
    private final LinearLayout itemLayout;
    private final TextView nameText;
    private final TextView progressText;
    private final LinearLayout rewardLayout;
    private final ImageView rewardIcon;
    private final TextView rewardText;

    /**
     * An id missing from the inflated layout leaves its field null, and its getter then returns
     * null.
     */
    public FuliTaskViewHolder(View itemView) {
        super(itemView);
        itemLayout = itemView.findViewById(R.id.item_fuli_task_parent);
        nameText = itemView.findViewById(R.id.item_fuli_task_name);
        progressText = itemView.findViewById(R.id.item_fuli_task_progress);
        rewardLayout = itemView.findViewById(R.id.item_fuli_task_reward_layout);
        rewardIcon = itemView.findViewById(R.id.item_fuli_task_reward_icon);
        rewardText = itemView.findViewById(R.id.item_fuli_task_reward_text);
    }

    public LinearLayout getItemLayout() {
        return itemLayout;
    }

    public TextView getNameText() {
        return nameText;
    }

    public TextView getProgressText() {
        return progressText;
    }

    public LinearLayout getRewardLayout() {
        return rewardLayout;
    }

    public ImageView getRewardIcon() {
        return rewardIcon;
    }

    public TextView getRewardText() {
        return rewardText;
    }
}
