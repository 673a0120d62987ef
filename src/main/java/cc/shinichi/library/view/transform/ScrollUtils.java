/*
 * Sets a view's vertical scroll offset, using setScrollY from API 11 onward and the attached
 * animation's scrollTo path on older platforms.
 */
package cc.shinichi.library.view.transform;

import android.view.View;

public final class ScrollUtils {
    private ScrollUtils() {
    }

    public static void scrollVerticallyTo(View view, int y) {
        if (Rotate3dAnimation.LEGACY_SDK) {
            Rotate3dAnimation.attach(view).scrollToY(y);
        } else {
            view.setScrollY(y);
        }
    }
}
