/*
 * A bottom-sheet DialogFragment that reads its title text and QQ flag from the arguments when the
 * dialog is built. It then attaches one click handler to every child of the targets container. The
 * share target a child stands for comes only from its view tag in the layout. A target tap or
 * cancel closes the sheet, but only target taps reach the listener.
 */
package com.torteren.suimi.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torteren.suimi.R;

/**
 * The article's share sheet: args shareText (the title line) and share_qq_flag ("1" adds QQ and
 * Qzone). A tapped target's tag (weixin, weixintmline, qq, qzone, system, copylink) goes to the
 * listener.
 */
public class ShareBottomDialog extends DialogFragment {

    public interface OnShareBoardClickListener {
        void onShareTargetClick(View target, String shareTarget);
    }

    /**
     * The listener is read at tap time, so a later setter call still applies. A null listener
     * means taps just close the sheet.
     */
    private OnShareBoardClickListener listener;

    public void setOnShareBoardClickListener(OnShareBoardClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_share_bottom, null);
        // Missing arguments are replaced by an empty Bundle, which gives an empty title line and
        // hides the QQ targets.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        ((TextView) view.findViewById(R.id.share_bottom_text)).setText(args.getString("shareText", ""));
        // Only the exact string "1" shows QQ and Qzone. A missing flag, "0", or a 1 stored with
        // putInt all hide them.
        if (!"1".equals(args.getString("share_qq_flag"))) {
            view.findViewById(R.id.share_bottom_qq).setVisibility(View.GONE);
            view.findViewById(R.id.share_bottom_qzone).setVisibility(View.GONE);
        }
        ViewGroup targets = view.findViewById(R.id.share_bottom_targets);
        // Every direct child of the container is treated as a target. Its tag, cast to String, is
        // the name passed on, so an untagged child passes null.
        for (int i = 0; i < targets.getChildCount(); i++) {
            targets.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet is dismissed before the listener runs, so any screen or dialog the
                    // listener opens appears with the sheet already closing.
                    dismissAllowingStateLoss();
                    if (listener != null) {
                        listener.onShareTargetClick(v, (String) v.getTag());
                    }
                }
            });
        }
        view.findViewById(R.id.share_bottom_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        dialog.setContentView(view);
        // Applied after setContentView so the sheet spans the full width and sits at the bottom.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        return dialog;
    }
}
