package com.yanyusong.y_divideritemdecoration;

import android.graphics.Color;

/**
 * Stand-in for Y_DividerItemDecoration's Y_DividerBuilder (ProGuard name {@code c}):
 * a(float) = transparent left line of that width (dp), b(float) = transparent right line,
 * a(int, float) = top line of that colour and width, a() = create.
 */
public final class c {
    private final b divider = new b();

    public c a(float widthDp) {
        return side(b.LEFT, Color.TRANSPARENT, widthDp);
    }

    public c b(float widthDp) {
        return side(b.RIGHT, Color.TRANSPARENT, widthDp);
    }

    public c a(int color, float widthDp) {
        return side(b.TOP, color, widthDp);
    }

    public b a() {
        return divider;
    }

    private c side(int side, int color, float widthDp) {
        divider.color[side] = color;
        divider.widthDp[side] = widthDp;
        return this;
    }
}
