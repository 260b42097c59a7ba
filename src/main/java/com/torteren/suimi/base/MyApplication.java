/*
 * Sets up the process and holds shared state. onCreate publishes the application as appContext,
 * initializes xUtils, the mTencent and mWXApi handles and crash reporting. It then tracks
 * foreground and background through BackgroundAppManager, registered as activity lifecycle
 * callbacks. Foreground time for the current date is summed in milliseconds in the TodayReadTime
 * table: entering the foreground reads the stored total and schedules a minute tick, and each tick
 * adds 60000 ms. Going to the background adds the time since the last tick or entry and cancels
 * the tick. The push and guide fields are plain static holders.
 */
package com.torteren.suimi.base;

import android.content.Context;
import android.os.Handler;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.torteren.suimi.R;
import com.torteren.suimi.db.manager.DbManager;
import com.torteren.suimi.widget.BackgroundAppManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.xutils.x;

public class MyApplication extends MultiDexApplication {
    private static Context appContext;
    private static MyApplication myApplication;
    public static IWXAPI mWXApi;
    public static Tencent mTencent;
    private static int mGuideArtInfo;

    // 消息推送的网址
    private static String jgPushUrl;

    // 消息推送类型
    private static String jgPushType;

    // 判断是否需要进入推送网页
    private static int isNeedEnterPushWeb;

    // 当前app是否在后台运行
    public static boolean isOnBack;

    // 进入前台时间
    private static long enterFAppTimes;

    // 进入后台时间
    private static long enterBAppTimes;

    // 今日累计时长
    private static long currentAppTimes;

    // 监听应用前后台切换
    private BackgroundAppManager backgroundAppManager;

    /**
     * Created with the application, so it is bound to the main thread's looper; the minute tick
     * runs there.
     */
    Handler handler = new Handler();

    /**
     * Minute tick: it re-reads the stored total, adds one minute and writes it back, then
     * reschedules itself until onBecameBackground removes it. Example: with 120000 stored at
     * entry, the tick writes 180000 and moves enterFAppTimes to now. A switch to the background 30
     * s later adds 30000, storing 210000.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd",
                    Locale.CHINA);

            currentAppTimes = DbManager.getInstance().getTodayReadTime(dateFormat.format(new java.util.Date()));

            currentAppTimes = currentAppTimes + 60000;

            DbManager.getInstance().updateTodayReadTime(dateFormat.format(new java.util.Date()), currentAppTimes);
            // The ticked minute is stored; going to the background adds only the time after it.
            enterFAppTimes = System.currentTimeMillis();

            handler.postDelayed(this, 60000);

        }
    };


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        fix();
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static MyApplication getMyApplication() {
        return myApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any other setup, since getAppContext() returns null until this line runs.
        appContext = this;
        myApplication = this;
        // xUtils has to be initialized before DbConfig opens the database through x.getDb, which
        // happens on the first DbManager use in the listener below.
        x.Ext.init(this);
        x.Ext.setDebug(false);

        try {
            getString(R.string.app_channel);
        } catch (Exception e) {
            e.printStackTrace();
        }

        registerWX();

        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);

        backgroundAppManager = BackgroundAppManager.init(this);
        backgroundAppManager.addListener(new BackgroundAppManager.Listener() {
            @Override
            public void onBecameForeground() {
                isOnBack = false;

                try {
                    Log.i("SSKX", "切换到前台");
                    enterFAppTimes = System.currentTimeMillis();

                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd",
                            Locale.CHINA);

                    // For a date not yet stored, this call also inserts a zero row, so later
                    // updates from the tick and onBecameBackground have a row to change.
                    currentAppTimes = DbManager.getInstance().getTodayReadTime(dateFormat.format(new java.util.Date()));

                    // The first tick comes a full minute after entry; a shorter stay is counted
                    // only by onBecameBackground.
                    handler.postDelayed(runnable, 60000);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onBecameBackground() {
                isOnBack = true;
                try {
                    Log.i("SSKX", "切换到后台");

                    enterBAppTimes = System.currentTimeMillis();
                    // Time since foreground entry or the last tick, whichever came later, because
                    // each tick moves enterFAppTimes forward.
                    long currentTimes = (enterBAppTimes - enterFAppTimes);
                    currentAppTimes = currentAppTimes + currentTimes;

                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd",
                            Locale.CHINA);

                    DbManager.getInstance().updateTodayReadTime(dateFormat.format(new java.util.Date()), currentAppTimes);

                    // Reset so nothing carries over; onBecameForeground reloads the total from the
                    // database.
                    currentAppTimes = 0;
                    enterFAppTimes = 0;
                    enterBAppTimes = 0;

                    handler.removeCallbacks(runnable);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // Registered as activity lifecycle callbacks, so foreground and background switches are
        // judged from activity events.
        registerActivityLifecycleCallbacks(backgroundAppManager);
    }

    private void registerWX() {
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        mWXApi = WXAPIFactory.createWXAPI(this, getString(R.string.wx_id), true);
        mWXApi.registerApp(getString(R.string.wx_id));
    }


    public static int getGuideArtInfo() {
        return mGuideArtInfo;
    }

    public static void setGuideArtInfo(int mGuideArtInfo) {
        MyApplication.mGuideArtInfo = mGuideArtInfo;
    }

    public static String getJgPushUrl() {
        return jgPushUrl;
    }

    public static void setJgPushUrl(String jgPushUrl) {
        MyApplication.jgPushUrl = jgPushUrl;
    }

    public static String getJgPushType() {
        return jgPushType;
    }

    public static void setJgPushType(String jgPushType) {
        MyApplication.jgPushType = jgPushType;
    }

    public static int getIsNeedEnterPushWeb() {
        return isNeedEnterPushWeb;
    }

    public static void setIsNeedEnterPushWeb(int isNeedEnterPushWeb) {
        MyApplication.isNeedEnterPushWeb = isNeedEnterPushWeb;
    }

    private void fix() {
    }
}
