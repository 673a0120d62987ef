package com.yanyusong.y_divideritemdecoration;

/**
 * Stand-in for Y_DividerItemDecoration's Y_Divider (ProGuard name {@code b}): the line on each
 * side of one item, width in dp and colour. Built by {@link c}.
 */
public final class b {
    final float[] widthDp = new float[4];
    final int[] color = new int[4];

    static final int LEFT = 0;
    static final int TOP = 1;
    static final int RIGHT = 2;
    static final int BOTTOM = 3;
}
