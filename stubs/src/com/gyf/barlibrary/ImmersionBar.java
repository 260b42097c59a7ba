package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;

/**
 * Stand-in for ImmersionBar (com.gyf.barlibrary), which no registry serves: colours the status
 * bar of an activity. Only the members the app calls.
 */
public class ImmersionBar {
    private final Activity activity;
    private int color;
    private boolean darkFont;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    /** The colour resource, blended with black by alpha (0 keeps the colour as it is). */
    public ImmersionBar statusBarColor(int colorRes, float alpha) {
        int c = ContextCompat.getColor(activity, colorRes);
        float keep = 1f - alpha;
        color = Color.argb(Color.alpha(c) == 0 ? 0 : 255, (int) (Color.red(c) * keep),
                (int) (Color.green(c) * keep), (int) (Color.blue(c) * keep));
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean darkFont) {
        this.darkFont = darkFont;
        return this;
    }

    public void init() {
        // The status bar only takes the colour from API 21 up here, unlike ImmersionBar, which
        // also tints it on API 19.
        if (Build.VERSION.SDK_INT >= 21) {
            activity.getWindow().setStatusBarColor(color);
        }
        if (Build.VERSION.SDK_INT >= 23) {
            int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
            flags = darkFont ? flags | 0x2000 : flags & ~0x2000; // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            activity.getWindow().getDecorView().setSystemUiVisibility(flags);
        }
    }

    /**
     * Does nothing in this stub, unlike ImmersionBar, which releases what it kept for the
     * activity.
     */
    public void destroy() {
    }
}
