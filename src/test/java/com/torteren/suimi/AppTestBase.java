/*
 * A base for Robolectric tests that drive real screens against the local ApiServer. Before each
 * test, the server is started and reset and EventBus's default instance is dropped. Subclasses use
 * the helpers to log in, open an article, wait for asynchronous replies, send a comment through
 * the dialog and drag a view. Every check that depends on a server reply goes through await, which
 * alternates advancing the main looper with short real sleeps.
 */
package com.torteren.suimi;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.torteren.suimi.activity.web.WebDetailsActivity;
import com.torteren.suimi.base.MyApplication;
import com.torteren.suimi.utils.PreferenceUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.ApiServer;

import static org.junit.Assert.fail;

/** Starts the server stand-in with its data as shipped and runs the app under Robolectric. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Set anew before each test. article reads its baseUrl, so that helper only works after
     * startServer has run.
     */
    protected ApiServer server;

    @Before
    public void startServer() throws ReflectiveOperationException {
        // reset puts the data back each time, so comments written by one test are gone in the
        // next.
        server = ApiServer.start();
        server.reset();
        // Robolectric leaves earlier tests' screens alive: a fresh default EventBus keeps their
        // subscribers from answering this test's events.
        Field instance = EventBus.class.getDeclaredField("defaultInstance");
        // defaultInstance is private in EventBus, hence the reflection. With the field null, the
        // next EventBus.getDefault() creates a new bus.
        instance.setAccessible(true);
        // The field is static, so no target object is needed.
        instance.set(null, null);
    }

    /**
     * The application context, available once Robolectric has created MyApplication for the test.
     */
    protected static Context context() {
        return MyApplication.getAppContext();
    }

    /** The article page's intent, with the extras that a list row gives it. */
    protected Intent article(String artId) {
        // For example, artId 1016 loads baseUrl + /ssy/art/1016.html. The reward extras are fixed
        // at 10 金币, and artVideo and showTopAd are both "0".
        return new Intent(context(), WebDetailsActivity.class)
                .putExtra("loadUrl", server.baseUrl() + "/ssy/art/" + artId + ".html").putExtra("loadArtId", artId)
                .putExtra("shareDesc", "阅读可得").putExtra("sharePrice", "10").putExtra("shareUnit", "金币")
                .putExtra("artVideo", "0").putExtra("showTopAd", "0");
    }

    /**
     * Writes the openid under sp_login1_user_name in the app's preferences file. Tests call it
     * before building a screen, so the value is already stored when the screen reads it.
     */
    protected static void logIn(String openid) {
        PreferenceUtils.put(context(), "sp_login1_user_name", openid);
    }

    /**
     * Runs the main looper, 10 ms of its clock a step, until the condition holds: replies arrive
     * on xUtils' threads.
     */
    protected static void await(BooleanSupplier condition) {
        // Runs at most 1000 rounds of 10 ms of looper time plus 10 ms of real sleep. A condition
        // that never holds therefore fails after 10 s of looper clock and at least 10 s of wall
        // time.
        for (int i = 0; i < 1000; i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            // The condition is checked only after a looper step, so even one that already holds
            // costs one round.
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // The real sleep gives the background threads time to deliver their replies before
                // the next looper step.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // fail throws an AssertionError with the message "timed out", ending the test.
        fail("timed out");
    }

    /** Types into the comment dialog the screen shows and sends it. */
    protected static void sendComment(FragmentActivity screen, String text) {
        // Runs pending main-looper work first, so the dialog fragment's transaction has committed
        // and findFragmentByTag can see it. The tag commentDialog must match the one the screen
        // uses when it shows the dialog.
        ShadowLooper.idleMainLooper();
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("commentDialog");
        ((EditText) dialog.getDialog().findViewById(R.id.dialog_comment_input)).setText(text);
        // performClick runs CommentDialog's send handler, so an empty or blank text is refused
        // there exactly as it would be for a user.
        dialog.getDialog().findViewById(R.id.dialog_comment_send).performClick();
    }

    protected static void sleep(long millis) {
        // Wraps an interrupt in an unchecked exception, so tests need no throws clause.
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A finger pulling the view down (dy above 0) or up (dy below 0) from its middle. */
    protected static void drag(View view, float dy) {
        // Coordinates are relative to the view, and the finger starts at its centre.
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves of dy/10 each, 10 ms apart. With dy -400 the finger passes centre-40,
        // centre-80 and so on to centre-400, then lifts 20 ms after the last move at the full
        // distance.
        for (int step = 1; step <= 10; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 10, MotionEvent.ACTION_MOVE, x, y + dy * step / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
    }
}
