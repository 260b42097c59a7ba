/*
 * A bottom-sheet DialogFragment that collects one piece of text. The constructor fixes the level,
 * hint and listener, and onCreateDialog inflates the layout and wires the send button. A valid
 * send calls the listener and then closes the sheet. The level is never interpreted here; it is
 * handed back unchanged, so the caller decides what each number means.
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
import android.widget.EditText;

import com.torteren.suimi.R;
import com.torteren.suimi.utils.AppUtils;

/**
 * The box for writing a comment (level 1) or a reply (level 2): what is typed goes to the
 * listener, and an empty text is refused.
 */
public class CommentDialog extends DialogFragment {

    public interface SendListener {
        void sendComment(int commentLevel, String content);
    }

    private int level;
    private String hint;
    private SendListener listener;

    /**
     * The framework needs a no-argument constructor to recreate the fragment. An instance made
     * this way has level 0, a null hint and no listener.
     */
    public CommentDialog() {
    }

    public CommentDialog(int level, String hint, SendListener listener) {
        this.level = level;
        this.hint = hint;
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_comment, null);
        final EditText input = view.findViewById(R.id.dialog_comment_input);
        input.setHint(hint);
        view.findViewById(R.id.dialog_comment_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // trim makes a text of spaces only count as empty. The listener receives the
                // trimmed text, so "  好  " arrives as "好".
                String content = input.getText().toString().trim();
                if (content.isEmpty()) {
                    // The toast says the comment cannot be empty. The sheet stays open so the user
                    // can keep typing.
                    AppUtils.showToast("评论内容不能为空");
                    return;
                }
                if (listener != null) {
                    listener.sendComment(level, content);
                }
                // dismissAllowingStateLoss is used because a tap handled after the activity has
                // saved its state would make dismiss throw. The sheet closes even when no listener
                // is set.
                dismissAllowingStateLoss();
            }
        });
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        dialog.setContentView(view);
        // Width and gravity are applied after setContentView, so the window spans the screen and
        // sits at the bottom edge instead of in the centre.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        return dialog;
    }
}
