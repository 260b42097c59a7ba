package com.liaoinstan.springview.container;

import android.content.Context;

/** Stand-in (see SpringView): the text shown under the list while it is pulled up. */
public class DefaultFooter extends DefaultHeader {

    public DefaultFooter(Context context) {
        super(context, "正在加载...");
    }
}
