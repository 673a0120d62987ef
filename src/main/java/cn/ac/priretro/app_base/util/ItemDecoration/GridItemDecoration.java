package cn.ac.priretro.app_base.util.ItemDecoration;

import android.content.Context;

import com.yanyusong.y_divideritemdecoration.Y_DividerItemDecoration;
import com.yanyusong.y_divideritemdecoration.b;
import com.yanyusong.y_divideritemdecoration.c;

public class GridItemDecoration extends Y_DividerItemDecoration {

    private int spanCount = 4; //几列
    private int lastColumn = 3;
    float currentSpacing = 0.f;
    private float dividerSize = 5f;
    private float spacing = dividerSize / spanCount; //平均每个item应该平分的边距
    private float edgeSpacing = dividerSize - spacing;

    public GridItemDecoration(Context context) {
        super(context);
    }


    @Override
    public final b a(int itemPosition) {
        b divider = null;
        if (itemPosition < spanCount) { //第一行
            if (itemPosition == 0) {
                divider = new c()
                        .b(edgeSpacing)
                        .a();
                currentSpacing = edgeSpacing;
            } else if (itemPosition == lastColumn) {
                divider = new c()
                        .a(edgeSpacing)
                        .a();
            } else {
                currentSpacing = dividerSize - currentSpacing;
                divider = new c()
                        .a(currentSpacing)
                        .b(edgeSpacing - currentSpacing)
                        .a();
                currentSpacing = edgeSpacing - currentSpacing;
            }
        } else {
            if (itemPosition % spanCount == 0) {//每行第一个
                divider = new c()
                        .b(edgeSpacing)
                        .a(0, dividerSize)
                        .a();
                currentSpacing = edgeSpacing;
            } else if (itemPosition % spanCount == lastColumn) {
                divider = new c()
                        .a(edgeSpacing)
                        .a(0, dividerSize)
                        .a();
            } else {
                currentSpacing = dividerSize - currentSpacing;
                divider = new c()
                        .a(currentSpacing)
                        .b(edgeSpacing - currentSpacing)
                        .a(0, dividerSize)
                        .a();
                currentSpacing = edgeSpacing - currentSpacing;
            }
        }
        return divider;
    }
}
