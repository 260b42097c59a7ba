package com.app.hubert.guide.core;

import android.app.Activity;

import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

/** Stand-in (see NewbieGuide): sets a guide up. */
public class Builder {
    private final Activity activity;
    private final List<GuidePage> pages = new ArrayList<>();
    /**
     * The label defaults to "guide" in this stub, so show() works without setLabel; the library
     * instead throws when no label has been set.
     */
    private String label = "guide";
    private OnGuideChangedListener listener;
    private int showCounts = 1;
    private boolean alwaysShow;

    public Builder(Activity activity) {
        this.activity = activity;
    }

    public Builder setLabel(String label) {
        this.label = label;
        return this;
    }

    public Builder setOnGuideChangedListener(OnGuideChangedListener listener) {
        this.listener = listener;
        return this;
    }

    public Builder addGuidePage(GuidePage page) {
        pages.add(page);
        return this;
    }

    public Builder setShowCounts(int showCounts) {
        this.showCounts = showCounts;
        return this;
    }

    public Builder alwaysShow(boolean alwaysShow) {
        this.alwaysShow = alwaysShow;
        return this;
    }

    public Controller show() {
        Controller controller = new Controller(activity, label, pages, listener, showCounts, alwaysShow);
        controller.show();
        return controller;
    }
}
