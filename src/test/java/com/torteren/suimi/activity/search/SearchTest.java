/*
 * Tests SearchActivity: searching with pull-up paging, results that open the article page, and a
 * history kept through DbManager that holds each term once, newest first, whose entries can be
 * deleted one by one or all together. open logs in, empties the stored history and starts the
 * screen with two hot words in the "hotwordBean" extra, so each test begins with no history.
 * searchFor types a term, presses the search button and waits for an exact result count.
 */
package com.torteren.suimi.activity.search;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torteren.suimi.AppTestBase;
import com.torteren.suimi.R;
import com.torteren.suimi.activity.web.WebDetailsActivity;
import com.torteren.suimi.db.manager.DbManager;
import com.torteren.suimi.net.response.SearchHotResponseEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SearchTest extends AppTestBase {

    private ActivityController<SearchActivity> open() {
        logIn("openid-1");
        // The history assertions below rely on the stored history being empty after this call.
        DbManager.getInstance().deleteSearchHistory(null);
        // Gson fills the bean from JSON whose keys match its hotword and hot_word fields.
        SearchHotResponseEntity.DatasBean hot = new Gson().fromJson(
                "{\"hotword\":[{\"hot_word\":\"手机\"},{\"hot_word\":\"旅游\"}]}", SearchHotResponseEntity.DatasBean.class);
        return Robolectric.buildActivity(SearchActivity.class,
                new Intent(context(), SearchActivity.class).putExtra("hotwordBean", hot)).setup();
    }

    private static RecyclerView results(SearchActivity screen) {
        return screen.findViewById(R.id.search_result_listview);
    }

    private static void searchFor(SearchActivity screen, String text, int rows) {
        ((EditText) screen.findViewById(R.id.et_search_ak)).setText(text);
        screen.findViewById(R.id.tv_search_btn).performClick();
        // The count must match exactly; e.g. "新闻" fills one page of ten.
        await(() -> results(screen).getAdapter().getItemCount() == rows);
    }

    private static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        // A holder exists only for rows laid out on screen, so the list scrolls there first.
        list.scrollToPosition(position);
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position);
    }

    /** A tap on the input's clear icon: back to the hot words and the history. */
    private static void clearInput(SearchActivity screen) {
        View input = screen.findViewById(R.id.et_search_ak);
        // A lone ACTION_UP at x = width - 1, y = 1 lands at the input's right edge, where its
        // clear icon is.
        input.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, input.getWidth() - 1, 1, 0));
    }

    @Test
    public void searchPagesStartsNewQueriesAtTheirFirstPageAndOpensResults() {
        SearchActivity screen = open().get();
        searchFor(screen, "新闻", 10);
        RecyclerView list = results(screen);
        list.scrollToPosition(9);
        await(() -> !list.canScrollVertically(1));
        drag((View) list.getParent(), -400);
        // The pull-up loads the second page, 10 + 10 = 20 rows.
        await(() -> list.getAdapter().getItemCount() == 20);

        // Six titles hold 手机; a new query after paging still gets its first page.
        searchFor(screen, "手机", 6);
        // An empty query leaves the six results in place, so the wait still sees 6 rows.
        searchFor(screen, "", 6);
        assertEquals("手机视频第2期", ((TextView) holder(list, 0).itemView.findViewById(R.id.item_article_big_title)).getText().toString());

        holder(list, 2).itemView.performClick();
        Intent article = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebDetailsActivity.class.getName(), article.getComponent().getClassName());
        // The tapped row's article id is passed to the detail screen as "loadArtId".
        assertEquals("1021", article.getStringExtra("loadArtId"));
    }

    @Test
    public void historyKeepsEachSearchOnceAndCanBeCleared() {
        ActivityController<SearchActivity> controller = open();
        SearchActivity screen = controller.get();
        searchFor(screen, "旅游", 4);
        searchFor(screen, "新闻", 10);
        searchFor(screen, "旅游", 4);
        // Searching "旅游" again stores it once and puts it first: ["旅游", "新闻"].
        assertEquals(Arrays.asList("旅游", "新闻"), DbManager.getInstance().getAllSearchHistory());

        clearInput(screen);
        // Clearing the input brings back the layout holding the hot words and history.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.nsv_search_layout).getVisibility());
        RecyclerView history = screen.findViewById(R.id.rv_search_history);
        await(() -> history.getAdapter().getItemCount() == 2);

        // Position 1 holds the older term "新闻"; tapping it reruns that search, fills the field and
        // moves it to the front.
        holder(history, 1).itemView.findViewById(R.id.item_ll_search_history_layout).performClick();
        await(() -> results(screen).getAdapter().getItemCount() == 10);
        assertEquals("新闻", ((EditText) screen.findViewById(R.id.et_search_ak)).getText().toString());
        assertEquals(Arrays.asList("新闻", "旅游"), DbManager.getInstance().getAllSearchHistory());

        clearInput(screen);
        // Row 1 is now "旅游", which its delete icon removes from the stored history.
        holder(history, 1).itemView.findViewById(R.id.item_search_history_delete_image).performClick();
        assertEquals(Arrays.asList("新闻"), DbManager.getInstance().getAllSearchHistory());
        screen.findViewById(R.id.tv_search_clear_history_data).performClick();
        assertEquals(0, DbManager.getInstance().getAllSearchHistory().size());
        // With the history empty the clear-all label shows the no-history message.
        assertEquals("暂无历史搜索记录", ((TextView) screen.findViewById(R.id.tv_search_clear_history_data)).getText().toString());
    }
}
