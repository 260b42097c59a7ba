package com.liaoinstan.springview.container;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/** Stand-in (see SpringView): the text shown above the list while it is pulled down. */
public class DefaultHeader extends TextView {

    public DefaultHeader(Context context) {
        this(context, "正在刷新...");
    }

    DefaultHeader(Context context, String text) {
        super(context);
        setText(text);
        setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        setTextColor(0xFF888888);
    }
}
