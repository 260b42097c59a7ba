package com.app.hubert.guide.core;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;

import java.util.List;

/** Stand-in (see NewbieGuide): the guide being shown, page after page. */
public class Controller {
    private final Activity activity;
    private final String label;
    private final List<GuidePage> pages;
    private final OnGuideChangedListener listener;
    private final int showCounts;
    private final boolean alwaysShow;
    private FrameLayout layer;
    private int page;

    Controller(Activity activity, String label, List<GuidePage> pages, OnGuideChangedListener listener,
               int showCounts, boolean alwaysShow) {
        this.activity = activity;
        this.label = label;
        this.pages = pages;
        this.listener = listener;
        this.showCounts = showCounts;
        this.alwaysShow = alwaysShow;
    }

    /** Shows the first page, unless this label has been shown showCounts times already. */
    public void show() {
        SharedPreferences shown = activity.getSharedPreferences("NewbieGuide", Activity.MODE_PRIVATE);
        int count = shown.getInt(label, 0);
        // In this stub an empty page list just returns without showing anything, while the library
        // throws an IllegalStateException when no page was added.
        if (pages.isEmpty() || (!alwaysShow && count >= showCounts)) {
            return;
        }
        shown.edit().putInt(label, count + 1).apply();
        page = 0;
        showPage();
        if (listener != null) {
            listener.onShowed(this);
        }
    }

    private void showPage() {
        layer = pages.get(page).build(activity, new Runnable() {
            @Override
            public void run() {
                next();
            }
        });
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(layer,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void next() {
        ((ViewGroup) activity.findViewById(android.R.id.content)).removeView(layer);
        if (++page < pages.size()) {
            showPage();
        } else {
            remove();
        }
    }

    /** Takes the guide away. */
    public void remove() {
        if (layer != null) {
            ((ViewGroup) activity.findViewById(android.R.id.content)).removeView(layer);
            layer = null;
            if (listener != null) {
                listener.onRemoved(this);
            }
        }
    }
}
