/*
 * Drives CommentActivity against the ApiServer's data. One test checks the empty state, the 10-row
 * first page and loading the next page by pulling up. The other checks likes, the replies drawer,
 * writing a reply and reloading it. Each test opens the screen logged in as openid-1. Every action
 * is answered asynchronously, so the tests wait on adapter counts or view text with await.
 */
package com.torteren.suimi.activity.comment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.torteren.suimi.AppTestBase;
import com.torteren.suimi.R;
import com.torteren.suimi.community.TwoCommentViewHolder;
import com.torteren.suimi.community.UserCommentViewHolder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class CommentsTest extends AppTestBase {

    /**
     * logIn runs before the activity is built, so the stored openid is already there. setup() then
     * takes the activity through create, start and resume.
     */
    private CommentActivity open(String artId) {
        logIn("openid-1");
        return Robolectric.buildActivity(CommentActivity.class,
                new Intent(context(), CommentActivity.class).putExtra("artId", artId)).setup().get();
    }

    private static RecyclerView list(CommentActivity screen, int id) {
        return screen.findViewById(id);
    }

    /**
     * Opens the dialog with the write button, sends through it, and waits until the first-level
     * list has rowsAfter rows. The next write therefore starts only after the server has answered
     * this one.
     */
    private static void write(CommentActivity screen, String text, int rowsAfter) {
        screen.findViewById(R.id.web_art_detail_write).performClick();
        sendComment(screen, text);
        await(() -> list(screen, R.id.comment_one_listview).getAdapter().getItemCount() == rowsAfter);
    }

    /**
     * scrollToPosition only requests a layout. await runs the looper until the holder for that
     * position is bound, since rows off screen have no holder.
     */
    private static UserCommentViewHolder row(CommentActivity screen, int position) {
        RecyclerView list = list(screen, R.id.comment_one_listview);
        list.scrollToPosition(position);
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return (UserCommentViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void commentsArePagedAndAnArticleWithoutThemShowsTheEmptyLayout() {
        // Article 1016 has no comments after the reset, so the empty layout must show before the
        // first write.
        CommentActivity first = open("1016");
        await(() -> first.findViewById(R.id.ll_comment_list_data_empty).getVisibility() == View.VISIBLE);
        // Writes 评论1 through 评论11, each waiting for its own row, so the server stores them in that
        // order.
        for (int i = 1; i <= 11; i++) {
            write(first, "评论" + i, i);
        }

        // A second screen for the same article loads from the server. Only 10 of the 11 rows
        // arrive, newest first, so row 0 is the last one written.
        CommentActivity again = open("1016");
        RecyclerView list = list(again, R.id.comment_one_listview);
        await(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("评论11", row(again, 0).content.getText().toString());
        // Scrolling to row 9 and waiting until the list cannot scroll further down puts it at its
        // end. There, an upward drag on its parent is expected to fetch the next page.
        list.scrollToPosition(9);
        await(() -> !list.canScrollVertically(1));
        drag((View) list.getParent(), -400);
        // The second page holds the one remaining comment, the oldest, at position 10.
        await(() -> list.getAdapter().getItemCount() == 11);
        assertEquals("评论1", row(again, 10).content.getText().toString());
    }

    @Test
    public void repliesAndLikes() {
        // Article 1015 also starts empty, so the single written comment is row 0.
        CommentActivity screen = open("1015");
        write(screen, "好文章", 1);
        // The first like sets the count to 1 and the icon to ico_dianzan. getCreatedFromResId is
        // Robolectric's record of the resource a drawable was made from.
        row(screen, 0).likeLayout.performClick();
        await(() -> "1".equals(row(screen, 0).likeCount.getText().toString()));
        assertEquals(R.drawable.ico_dianzan, shadowOf(row(screen, 0).likeIcon.getDrawable()).getCreatedFromResId());
        // A second like on the same comment is refused with a toast saying the user has already
        // liked it.
        row(screen, 0).likeLayout.performClick();
        await(() -> "您已经赞过了".equals(ShadowToast.getTextOfLatestToast()));

        // Tapping the row opens the replies drawer. One second of looper time lets it finish
        // opening before visibility is checked, and a fresh comment shows the empty replies
        // layout.
        row(screen, 0).parentLayout.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.sliding_drawer_comment_list).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_comment_two_list_data_empty).getVisibility());
        // The drawer's write button sends a reply to the opened comment. The reply appears in the
        // drawer list, and the parent row's counter reads 1回复.
        screen.findViewById(R.id.web_art_detail_write_two).performClick();
        sendComment(screen, "同意");
        RecyclerView replies = list(screen, R.id.comment_two_user_comment_listview);
        await(() -> replies.getAdapter().getItemCount() == 1);
        await(() -> "1回复".equals(row(screen, 0).replyCount.getText().toString()));

        await(() -> replies.findViewHolderForAdapterPosition(0) != null);
        TwoCommentViewHolder reply = (TwoCommentViewHolder) replies.findViewHolderForAdapterPosition(0);
        assertEquals("同意", reply.content.getText().toString());
        // The holder is looked up again inside await, because the row may be rebound when the like
        // reply arrives.
        reply.likeLayout.performClick();
        await(() -> "1".equals(((TwoCommentViewHolder) replies.findViewHolderForAdapterPosition(0)).likeCount.getText().toString()));

        // Opened again, the drawer lists the stored reply.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back closes the drawer, and the looper time lets it finish closing before the row is
        // tapped again.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        row(screen, 0).parentLayout.performClick();
        await(() -> replies.getAdapter().getItemCount() == 1);
        // The drawer's nick field is expected to read 小米粒.
        assertEquals("小米粒", ((TextView) screen.findViewById(R.id.comment_two_user_nick)).getText().toString());
    }
}
