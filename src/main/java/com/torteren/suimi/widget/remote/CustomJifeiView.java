/*
 * Drives the countdown with one Runnable on a main-thread Handler. start grants a number of
 * seconds as credit and posts the first tick. Each tick spends one credit, adds one to curValue
 * and redraws, and the chain ends when curValue reaches maxValue or the credit runs out. Either
 * ending clears counting and calls the listener with the timer type and a flag saying which ending
 * it was. stop removes any pending tick, so two chains never run at once.
 */
package com.torteren.suimi.widget.remote;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * The countdown of a reading task: a ring that fills as the seconds counted reach the seconds
 * needed. Each start grants some seconds of counting (one per tick); when they run out the count
 * pauses until the next start. When the count reaches the maximum, or a start's seconds run out
 * first, IOnTimerOverListener.onTimerOver tells whether the page is complete.
 */
public class CustomJifeiView extends View {

    public interface IOnTimerOverListener {
        void onTimerOver(int maxJfType, boolean jfComp);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Bound to the main looper, so ticks and the listener run on the UI thread whichever thread
     * called start.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int timerType;
    private int maxValue;
    private int curValue;
    /**
     * Seconds left in the current grant; start sets it and each tick spends one.
     */
    private int credit;
    /**
     * The delay between ticks, also used before the first one.
     */
    private long tickMillis;
    private boolean counting;
    private IOnTimerOverListener listener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            credit--;
            curValue++;
            invalidate();
            // Worked trace: with maxValue 30 and curValue 28, start(1000, 5) ticks once a second.
            // The first tick reaches 29 with credit 4; the second reaches 30 with credit 3 and
            // ends with onTimerOver(type, true). The maximum is checked first, so when both limits
            // are hit on the same tick the page counts as complete.
            if (curValue >= maxValue) {
                counting = false;
                if (listener != null) {
                    listener.onTimerOver(timerType, true);
                }
            } else if (credit <= 0) {
                counting = false;
                if (listener != null) {
                    listener.onTimerOver(timerType, false);
                }
            } else {
                // Re-posts itself only while neither limit is reached, so each tick schedules at
                // most one more.
                handler.postDelayed(this, tickMillis);
            }
        }
    };

    public CustomJifeiView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6 * context.getResources().getDisplayMetrics().density);
    }

    void setTimerType(int timerType) {
        this.timerType = timerType;
    }

    void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    /**
     * Sets the count without touching a running chain, so any ticks continue from the new value.
     */
    void setCurValue(int curValue) {
        this.curValue = curValue;
        invalidate();
    }

    void setListener(IOnTimerOverListener listener) {
        this.listener = listener;
    }

    /** Counts one second every tickMillis, at most seconds times, starting after tickMillis. */
    void start(long tickMillis, int seconds) {
        // Clears any pending tick first, so calling start while counting replaces the old grant
        // instead of running a second chain.
        stop();
        this.tickMillis = tickMillis;
        credit = seconds;
        // A grant of 0 or less, or a count already at the maximum, posts nothing: counting stays
        // false and the listener is not called.
        if (credit > 0 && curValue < maxValue) {
            counting = true;
            handler.postDelayed(tick, tickMillis);
        }
    }

    void stop() {
        handler.removeCallbacks(tick);
        counting = false;
    }

    boolean isCounting() {
        return counting;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth();
        // Insetting by the full stroke width keeps the stroke, which is centred on the oval's
        // outline, inside the view.
        RectF ring = new RectF(inset, inset, getWidth() - inset, getHeight() - inset);
        paint.setColor(Color.parseColor("#DDDDDD"));
        canvas.drawOval(ring, paint);
        paint.setColor(Color.parseColor("#FE6F61"));
        // The sweep is 360 degrees times the capped ratio, so curValue 15 of 30 draws 180 degrees
        // clockwise from the top. A count above the maximum draws a full ring, and a maximum of 0
        // or less draws no arc instead of dividing by zero.
        canvas.drawArc(ring, -90, maxValue <= 0 ? 0 : 360f * Math.min(curValue, maxValue) / maxValue, false, paint);
    }
}
