/*
 * Checks that time spent with an activity in the foreground is added to today's read time in the
 * database: once by the minute tick, and again on going to the background, without counting the
 * same time twice.
 */
package com.torteren.suimi.db;

import com.torteren.suimi.AppTestBase;
import com.torteren.suimi.activity.login.LoginActivity;
import com.torteren.suimi.db.manager.DbManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;

import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

public class ReadTimeTest extends AppTestBase {

    @Test
    public void foregroundTimeIsStoredOnceForToday() {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        // The stored total can already hold time from earlier runs, so both checks are made
        // relative to it.
        long before = DbManager.getInstance().getTodayReadTime(today);

        // The minute tick stores 60000; going to the background adds only the real time after
        // the tick (1 s here), not the whole time in the foreground (2 s).
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        sleep(1000);
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals(before + 60000, DbManager.getInstance().getTodayReadTime(today));
        sleep(1000);

        controller.pause().stop();
        // The delta allows 400 ms either way around 61000 for real sleeps and scheduling.
        assertEquals(before + 61000, DbManager.getInstance().getTodayReadTime(today), 400);
    }
}
