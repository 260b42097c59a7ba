/*
 * Covers the collected-articles screen: collecting articles from their detail pages, listing them
 * ten per page with pull-up paging, the toast when a later page holds nothing, a pull while
 * offline, and the empty layout for a user with no collections. collect goes through
 * WebDetailsActivity's collect button and waits for its success toast, so each article is stored
 * before the next one is collected.
 */
package com.torteren.suimi.activity.search;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torteren.suimi.AppTestBase;
import com.torteren.suimi.R;
import com.torteren.suimi.activity.CollectArticeListActivity;
import com.torteren.suimi.activity.web.WebDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class CollectionsTest extends AppTestBase {

    /** Collects the article on its page, as the user does. */
    private void collect(String artId) {
        WebDetailsActivity page = Robolectric.buildActivity(WebDetailsActivity.class, article(artId)).setup().get();
        // Every collect shows the same success text, so the toast is reset first to make the wait
        // depend on this click's toast.
        ShadowToast.reset();
        page.findViewById(R.id.web_art_detail_collect).performClick();
        await(() -> "收藏文章成功!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void collectedArticlesAreListedAndPaged() {
        logIn("openid-1");
        // Ids 1001 to 1011 give eleven collected articles, one more than the first page of ten.
        for (int id = 1001; id <= 1011; id++) {
            collect(String.valueOf(id));
        }
        CollectArticeListActivity screen = Robolectric.buildActivity(CollectArticeListActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.collect_articel_listview);
        await(() -> list.getAdapter().getItemCount() == 10);
        await(() -> list.findViewHolderForAdapterPosition(0) != null);
        // The first row's title is read through the left-image layout's title id.
        assertEquals("足球新闻第11篇：今日足球要闻",
                ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_article_left_title)).getText().toString());
        list.scrollToPosition(9);
        await(() -> !list.canScrollVertically(1));
        drag((View) list.getParent(), -400);
        // The second page brings the eleventh article, 10 + 1 = 11 rows.
        await(() -> list.getAdapter().getItemCount() == 11);

        // Page 2 was the last: the next pull asks for page 3, which holds nothing new.
        list.scrollToPosition(10);
        // The footer of the previous pull must have slid back, translation 0, before a new pull-up
        // is counted.
        await(() -> list.getTranslationY() == 0 && !list.canScrollVertically(1));
        // Reset so an older toast cannot satisfy the wait below.
        ShadowToast.reset();
        drag((View) list.getParent(), -400);
        await(() -> "暂时没有更新,快去文章里收藏吧".equals(ShadowToast.getTextOfLatestToast()));
        // The empty page leaves the row count unchanged.
        assertEquals(11, list.getAdapter().getItemCount());

        // Offline, the pull shows the network hint and the footer goes back.
        shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        drag((View) list.getParent(), -400);
        // Asserted right after the drag without waiting: offline, the list is back at translation
        // 0 by the time the drag returns.
        assertEquals(0, list.getTranslationY(), 0);
    }

    @Test
    public void nothingCollectedShowsTheEmptyLayout() {
        // This user has collected nothing, so the list request yields no rows.
        logIn("openid-2");
        CollectArticeListActivity screen = Robolectric.buildActivity(CollectArticeListActivity.class).setup().get();
        await(() -> screen.findViewById(R.id.collect_data_empty_layout).getVisibility() == View.VISIBLE);
    }
}
