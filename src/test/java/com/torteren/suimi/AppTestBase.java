package com.torteren.suimi;

import android.content.Context;

import com.torteren.suimi.base.MyApplication;
import com.torteren.suimi.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import server.ApiServer;

import static org.junit.Assert.fail;

/** Starts the server stand-in with its data as shipped and runs the app under Robolectric. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ApiServer server;

    @Before
    public void startServer() {
        server = ApiServer.start();
        server.reset();
    }

    protected static Context context() {
        return MyApplication.getAppContext();
    }

    protected static void logIn(String openid) {
        PreferenceUtils.put(context(), "sp_login1_user_name", openid);
    }

    /** Runs the main looper until the condition holds: replies arrive on xUtils' threads. */
    protected static void await(BooleanSupplier condition) {
        for (int i = 0; i < 1000; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("timed out");
    }
}
