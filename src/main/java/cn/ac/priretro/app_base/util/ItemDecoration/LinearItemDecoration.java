package cn.ac.priretro.app_base.util.ItemDecoration;

import android.content.Context;
import android.graphics.Color;

import com.yanyusong.y_divideritemdecoration.Y_DividerItemDecoration;
import com.yanyusong.y_divideritemdecoration.b;
import com.yanyusong.y_divideritemdecoration.c;

public class LinearItemDecoration extends Y_DividerItemDecoration {

    private float dividerSize = 5f;
    private int dividerColor = Color.TRANSPARENT; //画笔颜色

    public LinearItemDecoration(Context context) {
        super(context);
    }


    //获取分割线
    @Override
    public final b a(int itemPosition) {
        b divider;
        if (itemPosition == 0) {
            divider = new c().a();

        } else {
            divider = new c()
                    .a(dividerColor, dividerSize)//分割线颜色
                    .a();
        }
        return divider;
    }
}
