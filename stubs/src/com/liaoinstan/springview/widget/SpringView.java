package com.liaoinstan.springview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Stand-in for SpringView (com.liaoinstan.springview), which no registry serves: a frame around
 * one scrolling child. Pulling down past the child's top calls onRefresh, pulling up past its end
 * calls onLoadmore, while the header or footer shows; callFresh calls onRefresh, and
 * onFinishFreshAndLoad puts the child back.
 */
public class SpringView extends FrameLayout {

    public enum Type {OVERLAP, FOLLOW}

    public enum Give {BOTH, TOP, BOTTOM, NONE}

    public interface OnFreshListener {
        void onRefresh();

        void onLoadmore();
    }

    private Type type = Type.FOLLOW;
    private Give give = Give.BOTH;
    private OnFreshListener listener;
    private View header;
    private View footer;
    private float downY;
    private boolean dragging;

    public SpringView(Context context) {
        super(context);
    }

    public SpringView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The type is stored but never read, unlike SpringView, where OVERLAP and FOLLOW move the
     * header differently.
     */
    public void setType(Type type) {
        this.type = type;
    }

    public void setGive(Give give) {
        this.give = give;
    }

    public void setListener(OnFreshListener listener) {
        this.listener = listener;
    }

    public void setHeader(View header) {
        this.header = replace(this.header, header, Gravity.TOP);
    }

    public void setFooter(View footer) {
        this.footer = replace(this.footer, footer, Gravity.BOTTOM);
    }

    private View replace(View old, View view, int gravity) {
        if (old != null) {
            removeView(old);
        }
        view.setVisibility(GONE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != header && getChildAt(i) != footer) {
                return getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Only calls onRefresh, without showing the header or moving the content, unlike SpringView,
     * which pulls the header into view first.
     */
    public void callFresh() {
        if (listener != null) {
            listener.onRefresh();
        }
    }

    public void onFinishFreshAndLoad() {
        View content = content();
        if (content != null) {
            content.setTranslationY(0);
        }
        if (header != null) {
            header.setVisibility(GONE);
        }
        if (footer != null) {
            footer.setVisibility(GONE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        View content = content();
        if (content == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = event.getY() - downY;
            boolean pullDown = dy > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                    && !content.canScrollVertically(-1) && (give == Give.BOTH || give == Give.TOP);
            boolean pullUp = dy < -ViewConfiguration.get(getContext()).getScaledTouchSlop()
                    && !content.canScrollVertically(1) && (give == Give.BOTH || give == Give.BOTTOM);
            dragging = pullDown || pullUp;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View content = content();
        if (content == null) {
            return false;
        }
        float dy = event.getY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                content.setTranslationY(dy / 2);
                View shown = dy > 0 ? header : footer;
                if (shown != null) {
                    shown.setVisibility(VISIBLE);
                }
                return true;
            case MotionEvent.ACTION_UP:
                dragging = false;
                float threshold = 40 * getResources().getDisplayMetrics().density;
                if (listener != null && dy / 2 > threshold) {
                    listener.onRefresh();
                } else if (listener != null && -dy / 2 > threshold) {
                    listener.onLoadmore();
                } else {
                    onFinishFreshAndLoad();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                onFinishFreshAndLoad();
                return true;
        }
        return false;
    }
}
