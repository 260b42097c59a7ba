/*
 * Draws separators in a RecyclerView. getItemOffsets reserves a strip after every child, and
 * onDraw paints that same strip grey. Both read the same orientation and size, so the drawn line
 * always matches the reserved gap. Every row gets one, the last row included.
 */
package com.torteren.suimi.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A thin grey line between the rows of a list (orientation as LinearLayoutManager's).
 */
public class MyDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int orientation;
    private final int size;

    public MyDividerItemDecoration(Context context, int orientation) {
        this.orientation = orientation;
        // Thickness is the display density truncated to an int, with a minimum of 1 pixel: density
        // 2.75 gives 2 px, and 0.75 gives 1 px.
        this.size = Math.max(1, (int) context.getResources().getDisplayMetrics().density);
        // An opaque light grey (alpha FF).
        paint.setColor(0xFFEEEEEE);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Any orientation other than LinearLayoutManager.VERTICAL is handled as horizontal.
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == LinearLayoutManager.VERTICAL) {
                // Fills exactly the gap reserved below the child, from its left edge to its right
                // edge. The horizontal branch fills the gap to the child's right, from top to
                // bottom.
                canvas.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + size, paint);
            } else {
                canvas.drawRect(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom(), paint);
            }
        }
    }
}
