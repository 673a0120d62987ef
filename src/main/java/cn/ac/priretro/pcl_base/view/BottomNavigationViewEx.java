/*
 * A BottomNavigationView subclass whose methods use the public setters to turn off label scaling,
 * label hiding and the horizontal shift of items, plus direct access to the item views.
 */
package cn.ac.priretro.pcl_base.view;

import android.content.Context;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.bottomnavigation.LabelVisibilityMode;
import android.support.design.widget.BottomNavigationView;
import android.util.AttributeSet;

import cn.ac.priretro.pcl_base.R;

/**
 * 可关闭切换动画与位移模式的BottomNavigationView
 */
public class BottomNavigationViewEx extends BottomNavigationView {

    public BottomNavigationViewEx(Context context) {
        super(context);
    }

    public BottomNavigationViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomNavigationViewEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 选中与未选中的文字一样大，选中时不再缩放
     */
    public void disableAnimation() {
        // Giving both states the same text appearance removes the size difference that makes a
        // label grow when selected.
        setItemTextAppearanceActive(R.style.TextAppearance_AppCompat_Caption);
        setItemTextAppearanceInactive(R.style.TextAppearance_AppCompat_Caption);
    }

    /**
     * 始终显示所有标签
     */
    public void disableShiftingMode() {
        // LABELED shows every label whatever the item count, in place of the shifting mode that
        // hides unselected labels.
        setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
    }

    /**
     * 选中项不再水平位移
     */
    public void disableItemShiftingMode() {
        setItemHorizontalTranslationEnabled(false);
    }

    public BottomNavigationItemView[] getBottomNavigationItemViews() {
        // Relies on the first child being the BottomNavigationMenuView, since the cast throws
        // ClassCastException otherwise. Items come back in menu order, one per child, so four menu
        // items give an array of length four.
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) getChildAt(0);
        BottomNavigationItemView[] items = new BottomNavigationItemView[menuView.getChildCount()];
        for (int i = 0; i < items.length; i++) {
            items[i] = (BottomNavigationItemView) menuView.getChildAt(i);
        }
        return items;
    }
}
