/*
 * Inflates the splash layout under the app theme and checks two of its texts, one fixed and one
 * from string resources.
 */
package cn.ac.priretro.tws;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)

public class LayoutInflateTest {

    @Test
    public void splashLayoutInflatesWithItsBoundViews() {
        Application app = RuntimeEnvironment.getApplication();
        // The theme is set first so theme attributes used by the layout resolve when inflating
        // from the application context.
        app.setTheme(R.style.AppTheme);
        View root = LayoutInflater.from(app).inflate(R.layout.splash, null);
        assertEquals("Skip", ((TextView) root.findViewById(R.id.txt_skip)).getText().toString());
        assertEquals(app.getString(R.string.splash_start), ((TextView) root.findViewById(R.id.btn_start)).getText().toString());
    }
}
