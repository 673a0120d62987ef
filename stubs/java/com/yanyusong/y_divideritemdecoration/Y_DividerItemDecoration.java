/*
 * Offsets are the dp widths that a(int) returns, times screen density, rounded (0.5 dp at density
 * 3: 1.5 + 0.5 gives 2 px); onDraw paints those strips, skipping colour 0 and empty ones, and a
 * null result means no offset.
 */
package com.yanyusong.y_divideritemdecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Stand-in for Y_DividerItemDecoration (not served on Maven Central): each item gets the lines
 * that {@link #a(int)} (getDivider) returns for its adapter position, as offsets, and the
 * coloured ones are drawn.
 */
public abstract class Y_DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final float density;
    private final Paint paint = new Paint();

    public Y_DividerItemDecoration(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * getDivider: the lines around the item at this position
     */
    public abstract b a(int itemPosition);

    private int px(b divider, int side) {
        return (int) (divider.widthDp[side] * density + 0.5f);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        b divider = position == RecyclerView.NO_POSITION ? null : a(position);
        if (divider == null) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        outRect.set(px(divider, b.LEFT), px(divider, b.TOP), px(divider, b.RIGHT), px(divider, b.BOTTOM));
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            b divider = position == RecyclerView.NO_POSITION ? null : a(position);
            if (divider == null) continue;
            int left = child.getLeft(), top = child.getTop(), right = child.getRight(), bottom = child.getBottom();
            draw(canvas, divider.color[b.LEFT], left - px(divider, b.LEFT), top, left, bottom);
            draw(canvas, divider.color[b.TOP], left - px(divider, b.LEFT), top - px(divider, b.TOP), right + px(divider, b.RIGHT), top);
            draw(canvas, divider.color[b.RIGHT], right, top, right + px(divider, b.RIGHT), bottom);
            draw(canvas, divider.color[b.BOTTOM], left - px(divider, b.LEFT), bottom, right + px(divider, b.RIGHT), bottom + px(divider, b.BOTTOM));
        }
    }

    private void draw(Canvas canvas, int color, int left, int top, int right, int bottom) {
        if (color == 0 || left >= right || top >= bottom) return;
        paint.setColor(color);
        canvas.drawRect(left, top, right, bottom, paint);
    }
}
