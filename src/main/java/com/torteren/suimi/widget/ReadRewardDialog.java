/*
 * Builds a translucent dialog from its fragment arguments: the title depends on showType, and the
 * body shows rewardTxt. The arguments are read only when the dialog is created.
 */
package com.torteren.suimi.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.torteren.suimi.R;

/**
 * Shows a reward: args rewardTxt, and showType 1 for reading, 2 for writing a comment.
 */
public class ReadRewardDialog extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_read_reward, null);
        // Without arguments an empty Bundle is used, so the defaults apply: the reading-reward
        // title and an empty body. Any showType other than 2, including a missing one, gives the
        // reading-reward title.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        ((TextView) view.findViewById(R.id.dialog_read_reward_title))
                .setText(args.getInt("showType", 1) == 2 ? "评论奖励" : "阅读奖励");
        ((TextView) view.findViewById(R.id.dialog_read_reward_text)).setText(args.getString("rewardTxt", ""));
        Dialog dialog = new Dialog(getActivity(), R.style.TranslucentDialog);
        dialog.setContentView(view);
        return dialog;
    }
}
