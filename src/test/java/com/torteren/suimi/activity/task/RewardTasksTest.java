/*
 * Tests the reward task flow: UserDoTaskActivity lists today's tasks from the URL in its "reqUrl"
 * extra, and the first task opens UnionWebListActivity, whose web view counts the article pages
 * read and pays at the third. The @Before step stores a login and a phone token before any screen
 * is built. readPage acts as a reader: it loads a page, tells the web client the page started, and
 * taps three times, running the main looper three seconds after each tap so a countdown can
 * finish. After the task screen is destroyed, the test checks the server recorded one closed task
 * and that the Mine tab shows the raised gold.
 */
package com.torteren.suimi.activity.task;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.torteren.suimi.AppTestBase;
import com.torteren.suimi.R;
import com.torteren.suimi.activity.main.MainActivity;
import com.torteren.suimi.activity.task.remote.UnionWebListActivity;
import com.torteren.suimi.community.FuliTaskViewHolder;
import com.torteren.suimi.utils.PreferenceUtils;
import com.tencent.smtt.sdk.WebView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RewardTasksTest extends AppTestBase {

    @Before
    public void logInWithToken() {
        logIn("openid-1");
        // Stored next to the login so every test starts with both the user and the token.
        PreferenceUtils.put(context(), "sp_phone1_token", "token-1");
    }

    private UserDoTaskActivity taskList() {
        UserDoTaskActivity screen = Robolectric.buildActivity(UserDoTaskActivity.class,
                new Intent(context(), UserDoTaskActivity.class).putExtra("reqUrl", server.baseUrl() + "/ssy/task/list")).setup().get();
        RecyclerView list = screen.findViewById(R.id.fuli_task_today_listview);
        // Waits for the adapter, both tasks and row 1 to be laid out, so row can return non-null
        // holders for positions 0 and 1.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(1) != null);
        return screen;
    }

    private static FuliTaskViewHolder row(UserDoTaskActivity screen, int position) {
        // Returns null for a row not laid out; tests use only positions 0 and 1, which taskList
        // waited for.
        return (FuliTaskViewHolder) ((RecyclerView) screen.findViewById(R.id.fuli_task_today_listview)).findViewHolderForAdapterPosition(position);
    }

    /**
     * Takes a plain Activity so the same helper reads labels on the task screens and on
     * MainActivity.
     */
    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void taskListShowsTodaysIncomeAndTheTasks() {
        UserDoTaskActivity screen = taskList();
        assertEquals("0金币", text(screen, R.id.fuli_task_today_income));
        assertEquals("每日完成任务领金币", text(screen, R.id.fuli_task_today_msg));
        assertEquals("阅读资讯3篇", row(screen, 0).getNameText().getText().toString());
        // Progress starts at 0 of the 3 pages this task needs.
        assertEquals("0/3", row(screen, 0).getProgressText().getText().toString());
        assertEquals("100金币", row(screen, 0).getRewardText().getText().toString());
        assertEquals("已领取", row(screen, 1).getRewardText().getText().toString());
    }

    /** The user opens an article of the task and taps it until its countdown has run. */
    private static void readPage(WebView web, String url) {
        // The underlying Android WebView is needed to reach its Robolectric shadow and the client
        // the activity installed.
        android.webkit.WebView page = (android.webkit.WebView) web.getView();
        web.loadUrl(url);
        // Robolectric's WebView does not call its client when loading, so the page start is
        // reported to that client by hand.
        shadowOf(page).getWebViewClient().onPageStarted(page, url, null);
        for (int tap = 0; tap < 3; tap++) {
            // Each tap gets its own down time, taken from the current uptime.
            long now = SystemClock.uptimeMillis();
            page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
            // Three taps of three seconds each run nine seconds of main-looper time per page.
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        }
    }

    @Test
    public void aTaskCountsEachPageAndPaysAtTheLast() {
        UserDoTaskActivity screen = taskList();
        row(screen, 0).getItemLayout().performClick();
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(UnionWebListActivity.class.getName(), opened.getComponent().getClassName());

        ActivityController<UnionWebListActivity> controller = Robolectric.buildActivity(UnionWebListActivity.class, opened).setup();
        UnionWebListActivity task = controller.get();
        WebView web = task.findViewById(R.id.union_user_task_webview_list);
        // The progress tip is the second child of the task's progress view.
        TextView tip = (TextView) ((android.view.ViewGroup) task.findViewById(R.id.union_user_task_jfview_list)).getChildAt(1);
        String list = server.baseUrl() + "/ssy/art/list.html";
        // Articles 1001 and 1002 are read with the list page in between; each one moves the tip to
        // page/3.
        for (int page = 1; page <= 2; page++) {
            readPage(web, server.baseUrl() + "/ssy/art/100" + page + ".html");
            String counted = "已完成" + page + "/3篇，加油！";
            await(() -> counted.equals(tip.getText().toString()));
            readPage(web, list);
        }
        // The reward notice shows for about a second, maybe while the taps run the clock on.
        List<String> notices = new ArrayList<>();
        ((android.view.ViewGroup) task.findViewById(android.R.id.content)).setOnHierarchyChangeListener(new android.view.ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                TextView notice = child.findViewById(R.id.layout_jifei_text);
                if (notice != null) {
                    notices.add(notice.getText().toString());
                }
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        // The third article completes the task.
        readPage(web, server.baseUrl() + "/ssy/art/1003.html");
        // The progress view is hidden once the third page has been counted.
        await(() -> task.findViewById(R.id.union_user_task_jfview_list).getVisibility() == View.GONE);
        await(() -> notices.contains("获得奖励:100金币"));

        controller.pause().stop().destroy();
        // Destroying the task screen leads the server to record one closed task, whose key starts
        // with the user and task ids.
        await(() -> server.closedTasks().size() == 1);
        assertTrue(server.closedTasks().get(0).startsWith("openid-1/t1/"));

        // The Mine tab, shown again, has the reward in its gold.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("tab", "4")).setup().get();
        await(() -> "1300元".equals(text(main, R.id.mine_user_jinbi)));
    }
}
