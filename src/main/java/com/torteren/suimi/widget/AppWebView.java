/*
 * Subclasses WebView without adding behaviour. The one-argument constructor serves creation in
 * code, and the two-argument one lets layout XML inflate it.
 */
package com.torteren.suimi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The article page's WebView.
 */
public class AppWebView extends WebView {

    public AppWebView(Context context) {
        super(context);
    }

    public AppWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
