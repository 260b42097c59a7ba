/*
 * Stacks a 48dp CustomJifeiView above a small tip TextView and forwards the countdown calls to the
 * view. It adds two flags of its own: finished, which the caller sets and reads, and searchPage.
 * Only setSearchPage acts on these flags: it stops the countdown and, for a finished page, clears
 * the flag and empties the ring.
 */
package com.torteren.suimi.widget.remote;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A reading task's countdown (CustomJifeiView) with its tip. A page is counted once
 * (setFinishJfStatus(true)); back on the task's list page (setSearchPage(true)) the next page
 * counts from zero.
 */
public class CustomJfLayout extends LinearLayout {
    private final CustomJifeiView timer;
    private final TextView tip;
    private boolean finished;
    private boolean searchPage;

    public CustomJfLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Converts 48dp to pixels, so at density 3 the ring is 144 by 144.
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        timer = new CustomJifeiView(context);
        addView(timer, new LayoutParams(size, size));
        tip = new TextView(context);
        tip.setTextColor(Color.WHITE);
        // The semi-transparent black background keeps the white 12sp tip readable over the page.
        tip.setBackgroundColor(Color.parseColor("#99000000"));
        tip.setTextSize(12);
        addView(tip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setJfTimerType(int type) {
        timer.setTimerType(type);
    }

    public void setMaxTimerValue(int seconds) {
        timer.setMaxValue(seconds);
    }

    public void setCurTimerValue(int seconds) {
        timer.setCurValue(seconds);
    }

    public void setShowToastText(String text) {
        tip.setText(text);
    }

    public void setOnTimerOverListener(CustomJifeiView.IOnTimerOverListener listener) {
        timer.setListener(listener);
    }

    public void setFinishJfStatus(boolean finished) {
        // Only records the flag; it does not stop the countdown, which the caller does through
        // onStopTimerHandler.
        this.finished = finished;
    }

    public boolean getJfFinishFlag() {
        return finished;
    }

    /**
     * Starts a new grant of seconds without resetting the count, so earlier progress survives.
     */
    public void onStartDelayedTimerHandler(long tickMillis, int seconds) {
        timer.start(tickMillis, seconds);
    }

    public void onStopTimerHandler() {
        timer.stop();
    }

    public boolean isJfIng() {
        return timer.isCounting();
    }

    public boolean isSearchPage() {
        return searchPage;
    }

    public void setSearchPage(boolean searchPage) {
        this.searchPage = searchPage;
        // Entering the list page always stops counting. The count is zeroed only for a page marked
        // finished: an unfinished page at 12 of 30 stays at 12, while a finished page goes back to
        // 0 and finished becomes false. Passing false only records the flag.
        if (searchPage) {
            timer.stop();
            if (finished) {
                finished = false;
                timer.setCurValue(0);
            }
        }
    }
}
