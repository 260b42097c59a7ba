/*
 * Exercises the home and video tabs of MainActivity: the channel pager and its lists, paging by
 * pull-up, pull-down refresh and its rate limit, the binding of recycled picture rows, the channel
 * popup and the search icon. Each test gets its own logged-in activity from openMain, which
 * closeMain tears down. The helpers look up the RecyclerView of the pager's current page again on
 * every poll, because the page fragments and their views appear asynchronously, and awaitRows
 * returns only once the adapter holds an exact row count.
 */
package com.torteren.suimi.activity.main;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.torteren.suimi.AppTestBase;
import com.torteren.suimi.R;
import com.torteren.suimi.feed.ArticleLeftViewHolder;
import com.torteren.suimi.feed.ArticleOneViewHolder;
import com.torteren.suimi.feed.ArticleThreeViewHolder;
import com.torteren.suimi.feed.TopFloatViewHolder;
import com.torteren.suimi.feed.VideoListViewHolder;
import com.torteren.suimi.net.response.SearchHotResponseEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainTabsTest extends AppTestBase {
    /**
     * Kept so closeMain can run pause, stop and destroy on the same activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void openMain() {
        logIn("openid-1");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    @After
    public void closeMain() {
        controller.pause().stop().destroy();
    }

    /** The list of the pager's current page. */
    private RecyclerView list(int pagerId, int listId) {
        ViewPager pager = main.findViewById(pagerId);
        // Returns null while the pager has no adapter or no pages, so an await condition keeps
        // polling instead of throwing.
        if (pager == null || pager.getAdapter() == null || pager.getAdapter().getCount() == 0) {
            return null;
        }
        // Asks the adapter for the fragment at the current item; its view is null until that
        // fragment has created it.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        return page.getView() == null ? null : (RecyclerView) page.getView().findViewById(listId);
    }

    private RecyclerView awaitRows(int pagerId, int listId, int rows) {
        // The count must match exactly, so a list that grows past the target in one step never
        // satisfies the condition.
        await(() -> list(pagerId, listId) != null && list(pagerId, listId).getAdapter().getItemCount() == rows);
        return list(pagerId, listId);
    }

    private static String tip(RecyclerView list) {
        // The tip label sits in the page view two levels above the list, so this depends on that
        // nesting in the page layout.
        View page = (View) list.getParent().getParent();
        return ((TextView) page.findViewById(R.id.zq_content_engine_toast)).getText().toString();
    }

    /**
     * Collects texts depth-first, a view's own text before its children's, so the channel
     * indicator yields its tab titles in child order.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        // The instanceof test is in the loop condition, so a leaf view skips the loop entirely.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    private static void scrollToEnd(RecyclerView list) {
        // Scrolls to the last adapter position, e.g. position 10 of 11 rows.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // canScrollVertically(1) turns false only at the bottom, which must be reached before a
        // pull-up counts as loading more.
        await(() -> !list.canScrollVertically(1));
    }

    @Test
    public void homeListsAChannelPagesAndRefreshes() {
        // Eleven rows are the header row at position 0 and ten articles.
        RecyclerView list = awaitRows(R.id.zq_viewpager, R.id.zq_content_listview, 11);
        assertEquals(Arrays.asList("推荐", "科技", "财经", "体育"), texts(main.findViewById(R.id.zq_magic_indicator)));
        assertTrue(list.findViewHolderForAdapterPosition(0) instanceof TopFloatViewHolder);
        // The newest article (M_TL_PR) has the image on the left; the next (M_TT_PF) one image.
        assertTrue(list.findViewHolderForAdapterPosition(1) instanceof ArticleLeftViewHolder);
        assertTrue(list.findViewHolderForAdapterPosition(2) instanceof ArticleOneViewHolder);
        assertEquals("美食新闻第16篇：今日美食要闻", ((ArticleLeftViewHolder) list.findViewHolderForAdapterPosition(1)).title.getText().toString());

        scrollToEnd(list);
        // A negative drag on the list's parent pulls up at the end and loads six more articles, 11
        // + 6 = 17 rows.
        drag((View) list.getParent(), -400);
        awaitRows(R.id.zq_viewpager, R.id.zq_content_listview, 17);

        list.scrollToPosition(0);
        await(() -> !list.canScrollVertically(-1));
        drag((View) list.getParent(), 400);
        // A pull-down this soon after the first load is refused and only the too-fast tip is
        // shown.
        await(() -> tip(list).equals("刷新太快了，请等会在刷新吧"));

        // Waiting past a second and running the main looper lets the refresh through; it adds ten
        // articles, 17 + 10 = 27, at the top, so position 1 is again a left-image article.
        sleep(1100);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        drag((View) list.getParent(), 400);
        awaitRows(R.id.zq_viewpager, R.id.zq_content_listview, 27);
        assertEquals("系统推荐了10条更新", tip(list));
        assertTrue(list.findViewHolderForAdapterPosition(1) instanceof ArticleLeftViewHolder);
    }

    @Test
    public void aRecycledThreePictureRowShowsOnlyItsOwnPictures() {
        RecyclerView list = awaitRows(R.id.zq_viewpager, R.id.zq_content_listview, 11);
        // Row 4 (1013) has three pictures, row 9 (1008) two, in the same three-picture layout.
        list.scrollToPosition(4);
        await(() -> list.findViewHolderForAdapterPosition(4) != null);
        ArticleThreeViewHolder holder = (ArticleThreeViewHolder) list.findViewHolderForAdapterPosition(4);
        // Waiting for the third picture first proves it was set, so the null checked after
        // rebinding shows the bind cleared it.
        await(() -> holder.image3.getDrawable() != null);
        // Binds row 9's data into row 4's holder, as recycling does.
        list.getAdapter().bindViewHolder(holder, 9);
        await(() -> holder.image2.getDrawable() != null);
        assertNull(holder.image3.getDrawable());
    }

    @Test
    public void channelPopupMovesThePager() {
        awaitRows(R.id.zq_viewpager, R.id.zq_content_listview, 11);
        main.findViewById(R.id.image_pop_select_art_channel).performClick();
        // The popup is the most recently added window, so it is the last window view.
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        View popup = windows.get(windows.size() - 1);
        RecyclerView grid = popup.findViewById(R.id.rv_pop_listview);
        // One cell per channel, four in all, matching the indicator's titles.
        await(() -> grid.getChildCount() == 4);

        TextView cell = grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_pop_load_more_type);
        assertEquals("财经", cell.getText().toString());
        cell.performClick();
        assertEquals(2, ((ViewPager) main.findViewById(R.id.zq_viewpager)).getCurrentItem());
        // Tapping a cell dismisses the popup, which detaches its view from any parent.
        assertEquals(null, popup.getParent());
    }

    @Test
    public void videoTabListsVideosAndPages() {
        main.findViewById(R.id.main_tab_video).performClick();
        // The video list has no header row, so position 0 already holds a video.
        RecyclerView list = awaitRows(R.id.view_pager_video, R.id.video_content_listview, 10);
        assertTrue(list.findViewHolderForAdapterPosition(0) instanceof VideoListViewHolder);
        assertEquals("股市视频第12期", ((VideoListViewHolder) list.findViewHolderForAdapterPosition(0)).title.getText().toString());

        scrollToEnd(list);
        drag((View) list.getParent(), -400);
        // A pull-up at the end adds two videos, 10 + 2 = 12.
        awaitRows(R.id.view_pager_video, R.id.video_content_listview, 12);
    }

    @Test
    public void retappingTheTabScrollsToTopAndRefreshes() {
        RecyclerView list = awaitRows(R.id.zq_viewpager, R.id.zq_content_listview, 11);
        scrollToEnd(list);
        // Waits past the refresh limit so the tab tap is not refused.
        sleep(1100);
        main.findViewById(R.id.main_tab_home).performClick();
        // Tapping the tab already shown refreshes the list: 11 + 10 = 21 rows.
        awaitRows(R.id.zq_viewpager, R.id.zq_content_listview, 21);
        // A first visible position of 0 shows the list was also scrolled back to the top.
        assertEquals(0, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void searchIconOpensSearchWithTheHotWords() {
        awaitRows(R.id.zq_viewpager, R.id.zq_content_listview, 11);
        main.findViewById(R.id.main_toolbar_search).performClick();
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals("com.torteren.suimi.activity.search.SearchActivity", search.getComponent().getClassName());
        // The hot words travel to the search screen as the serializable "hotwordBean" extra; its
        // first word is checked.
        SearchHotResponseEntity.DatasBean hot = (SearchHotResponseEntity.DatasBean) search.getSerializableExtra("hotwordBean");
        assertEquals("手机", hot.getHotword().get(0).getHot_word());
    }
}
