/*
 * Drives the Mine tab of MainActivity under Robolectric for a user logged in through the base
 * class, reading its labels by view id and tapping its bottom menu rows by adapter position. The
 * @Before step opens the activity on that tab and waits for the nickname, so every test starts
 * with the user's data already bound. Started activities are popped from the activity's shadow in
 * the order they were started, so each tap must be followed by its own getNextStartedActivity read
 * before the next tap.
 */
package com.torteren.suimi.activity.fragment;

import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torteren.suimi.AppTestBase;
import com.torteren.suimi.R;
import com.torteren.suimi.activity.CollectArticeListActivity;
import com.torteren.suimi.activity.history.ReadHistoryActivity;
import com.torteren.suimi.activity.main.MainActivity;
import com.torteren.suimi.activity.web.DoWebViewActivity;
import com.torteren.suimi.db.manager.DbManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MineTabTest extends AppTestBase {
    /**
     * A fresh activity for each test, built by openMine.
     */
    private MainActivity main;

    @Before
    public void openMine() {
        logIn("openid-1");
        // setup() runs create, start and resume; the "tab" extra "4" opens the activity on the
        // Mine tab instead of the home tab.
        main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("tab", "4")).setup().get();
        // The nickname shows only once the user data has been bound, so the other labels read by
        // the tests are filled by then.
        await(() -> "小米粒".equals(text(R.id.mine_user_nick)));
    }

    private String text(int id) {
        TextView view = main.findViewById(id);
        // Returns null when the id is not in the current hierarchy, so await conditions can poll
        // before the view exists instead of throwing.
        return view == null ? null : view.getText().toString();
    }

    private void tapMenu(int position) {
        RecyclerView menu = main.findViewById(R.id.mine_bottom_menu_listview);
        // A RecyclerView row has no holder until it has been laid out, so the helper waits for it
        // before reading it.
        await(() -> menu.findViewHolderForAdapterPosition(position) != null);
        RecyclerView.ViewHolder row = menu.findViewHolderForAdapterPosition(position);
        // Menu rows use two layouts; when the first parent id is absent the row's type3 parent
        // takes the click instead.
        View item = row.itemView.findViewById(R.id.item_mine_menu_parent);
        (item != null ? item : row.itemView.findViewById(R.id.item_mine_menu_type3_parent)).performClick();
    }

    @Test
    public void showsTheUser() {
        assertEquals("Y11111", text(R.id.mine_user_invite_code));
        assertEquals("1200元", text(R.id.mine_user_jinbi));
        assertEquals("4.00元", text(R.id.mine_user_lingqian));
        // The expected minutes are computed from DbManager's read time for today's date in
        // yyyy-MM-dd form; integer division drops the remainder, so 150000 ms shows as 150000 /
        // 60000 = 2, "2分钟".
        long today = DbManager.getInstance().getTodayReadTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()));
        assertEquals((today / 60000) + "分钟", text(R.id.mine_user_today_read_times));

    }

    @Test
    public void menuItemsOpenWhatTheirTypeNames() {
        tapMenu(0);
        // getNextStartedActivity removes the intent it returns, so the next tap's intent is the
        // next one read.
        assertEquals(CollectArticeListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tapMenu(1);
        Intent history = shadowOf(main).getNextStartedActivity();
        assertEquals(ReadHistoryActivity.class.getName(), history.getComponent().getClassName());
        // Building the history screen from the captured intent checks that it starts with the
        // extras the Mine tab put in.
        Robolectric.buildActivity(ReadHistoryActivity.class, history).setup();
        tapMenu(6);
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(DoWebViewActivity.class.getName(), link.getComponent().getClassName());
        // The help row opens the web screen with a page on the base class's server, passed in the
        // "loadUrl" extra.
        assertEquals(server.baseUrl() + "/ssy/art/help.html", link.getStringExtra("loadUrl"));

        tapMenu(2);
        // Row 2 leads to a file named "tg" in the app's external downloads directory; the test
        // passes only once that file has content.
        File file = new File(main.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "tg");
        await(() -> file.length() > 0);
    }

    @Test
    public void shareButtonsAskTheServerWhatToShare() {
        main.findViewById(R.id.mine_center_menu_share_wx_layout).performClick();
        // The chooser appears only after an asynchronous step, and peek polls for it without
        // removing it, so the next line still reads it.
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The shared text sits in the chooser's inner EXTRA_INTENT; passing it as the assert
        // message shows the actual text on failure.
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared, shared.startsWith("一起来读新闻。查看详情>>>") && shared.endsWith("/ssy/art/invite.html"));

        main.findViewById(R.id.mine_center_menu_share_qq_layout).performClick();
        // The QQ button's share request fails here, so the toast for failed share parameters is
        // expected instead of a chooser.
        await(() -> "获取分享参数失败，请重新分享".equals(ShadowToast.getTextOfLatestToast()));
    }
}
