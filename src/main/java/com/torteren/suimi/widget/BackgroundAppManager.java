/*
 * Derives foreground and background changes by counting activities between onActivityStarted and
 * onActivityStopped; the other lifecycle callbacks do nothing. Listeners are called synchronously,
 * in the order they were added, and cannot be removed. The object sees events only after it is
 * registered as the application's ActivityLifecycleCallbacks.
 */
package com.torteren.suimi.widget;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells its listeners when the app comes to the foreground (its first activity starts) and when
 * it goes to the background (its last started activity stops).
 */
public class BackgroundAppManager implements Application.ActivityLifecycleCallbacks {

    public interface Listener {
        void onBecameForeground();

        void onBecameBackground();
    }

    private final List<Listener> listeners = new ArrayList<>();
    /**
     * Holds the number of activities started and not yet stopped.
     */
    private int started;

    public static BackgroundAppManager init(Application application) {
        return new BackgroundAppManager();
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment tests the old value, so going from 0 to 1 fires onBecameForeground.
        // When one screen opens another, the new one starts before the old one stops, so the count
        // goes 1, 2, 1 and no event fires.
        if (started++ == 0) {
            for (Listener listener : listeners) {
                listener.onBecameForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The started > 0 guard stops a stop without a matching start from driving the count
        // negative. Such a stop can come from an activity started before this object was
        // registered. Only the step from 1 to 0 fires onBecameBackground.
        if (started > 0 && --started == 0) {
            for (Listener listener : listeners) {
                listener.onBecameBackground();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
