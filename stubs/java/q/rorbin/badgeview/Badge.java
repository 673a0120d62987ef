package q.rorbin.badgeview;

import android.view.View;

/**
 * Stand-in for BadgeView's Badge (the library is not served): a small count or label shown at the
 * top end corner of a target view. The single-letter names are the ones the app's code calls.
 */
public interface Badge {

    /** Shows the number; 0 hides the badge. */
    Badge a(int badgeNumber);

    /** Shows the text; null or "" hides the badge. */
    Badge a(String badgeText);

    /** Called without arguments in the app's code; keeps the default look. */
    Badge a();

    /** Called without arguments in the app's code; keeps the default look. */
    Badge b();

    /** Shows the badge on the target. */
    Badge a(View target);

    Badge bindTarget(View target);
}
