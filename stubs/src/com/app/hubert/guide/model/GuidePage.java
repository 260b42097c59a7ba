package com.app.hubert.guide.model;

import android.app.Activity;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/** Stand-in (see NewbieGuide): one guide screen, its highlighted views and their guides. */
public class GuidePage {
    private final List<View> views = new ArrayList<>();
    private final List<HighlightOptions> options = new ArrayList<>();
    private int backgroundColor = 0xB2000000;
    private Animation enterAnimation;
    private Animation exitAnimation;
    private boolean everywhereCancelable = true;

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    public GuidePage addHighLightWithOptions(View view, HighlightOptions highlightOptions) {
        views.add(view);
        options.add(highlightOptions);
        return this;
    }

    public GuidePage setBackgroundColor(int color) {
        backgroundColor = color;
        return this;
    }

    public GuidePage setEnterAnimation(Animation animation) {
        enterAnimation = animation;
        return this;
    }

    public GuidePage setExitAnimation(Animation animation) {
        exitAnimation = animation;
        return this;
    }

    public GuidePage setEverywhereCancelable(boolean cancelable) {
        everywhereCancelable = cancelable;
        return this;
    }

    /**
     * The page's layer over the activity's content: each guide layout beside its view. A tap on
     * a highlighted view calls its listener and closes the page; elsewhere it closes the page when
     * the page is cancelable everywhere.
     */
    public FrameLayout build(Activity activity, final Runnable close) {
        final FrameLayout layer = new FrameLayout(activity);
        // Fills the whole layer with the background colour and leaves no clear hole around the
        // highlighted views, unlike NewbieGuide, which draws the highlight areas see-through.
        layer.setBackgroundColor(backgroundColor);
        int[] origin = new int[2];
        activity.findViewById(android.R.id.content).getLocationInWindow(origin);
        final List<Rect> bounds = new ArrayList<>();
        for (int i = 0; i < views.size(); i++) {
            int[] at = new int[2];
            views.get(i).getLocationInWindow(at);
            Rect rect = new Rect(at[0] - origin[0], at[1] - origin[1], at[0] - origin[0] + views.get(i).getWidth(),
                    at[1] - origin[1] + views.get(i).getHeight());
            bounds.add(rect);
            RelativeGuide relative = options.get(i).relativeGuide;
            if (relative != null) {
                View guide = LayoutInflater.from(activity).inflate(relative.layout, layer, false);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                // Any gravity other than TOP puts the guide below the view here, while
                // NewbieGuide's RelativeGuide can also place it LEFT or RIGHT of the highlight.
                if (relative.gravity == Gravity.TOP) {
                    params.gravity = Gravity.BOTTOM;
                    params.bottomMargin = activity.findViewById(android.R.id.content).getHeight() - rect.top + relative.padding;
                } else {
                    params.topMargin = rect.bottom + relative.padding;
                }
                layer.addView(guide, params);
            }
        }
        layer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() != MotionEvent.ACTION_UP) {
                    return true;
                }
                for (int i = 0; i < bounds.size(); i++) {
                    if (bounds.get(i).contains((int) event.getX(), (int) event.getY())) {
                        close.run();
                        if (options.get(i).onClickListener != null) {
                            options.get(i).onClickListener.onClick(views.get(i));
                        }
                        return true;
                    }
                }
                if (everywhereCancelable) {
                    if (exitAnimation != null) {
                        layer.startAnimation(exitAnimation);
                    }
                    close.run();
                }
                return true;
            }
        });
        if (enterAnimation != null) {
            layer.startAnimation(enterAnimation);
        }
        return layer;
    }
}
