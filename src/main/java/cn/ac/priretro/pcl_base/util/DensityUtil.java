/*
 * Converts dp to whole pixels for the current display.
 */
package cn.ac.priretro.pcl_base.util;

public final class DensityUtil {

    private DensityUtil() {
    }

    public static int dp2px(float dp) {
        // Adding 0.5 rounds positive results: 10.3 dp at density 1.5 is 15.45, which gives 15.
        return (int) (dp * Utils.getApp().getResources().getDisplayMetrics().density + 0.5f);
    }
}
