/*
 * A Robolectric test that grants the camera permission, starts ScanActivity and feeds a frame
 * containing a QR code into its scanner view. It then checks that the decoded text arrives through
 * EventBus and that the activity is finishing. The test instance registers itself as the
 * subscriber, so onScanFinish stores the code it receives.
 */
package cn.ac.priretro.app_base.commpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.ac.priretro.app_base.R;
import cn.ac.priretro.app_base.bean.event.ScanFinishEvent;
import cn.bingoogolapple.qrcode.core.QRCodeView;

@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest {
    private String scanned;

    @Subscribe
    public void onScanFinish(ScanFinishEvent event) {
        scanned = event.getCode();
    }

    @Test
    public void aCodeInTheCameraFrameIsPostedAndTheScreenCloses() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        EventBus.getDefault().register(this);
        ScanActivity activity = Robolectric.setupActivity(ScanActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the camera opens 100 ms after resume
        // The 240 by 240 matrix is copied pixel by pixel into a bitmap of the same size, black for
        // set modules and white elsewhere, so the frame holds only the code.
        BitMatrix code = new QRCodeWriter().encode("TWS-42", BarcodeFormat.QR_CODE, 240, 240);
        Bitmap frame = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) frame.setPixel(x, y, code.get(x, y) ? Color.BLACK : Color.WHITE);
        }
        ((QRCodeView) activity.findViewById(R.id.zxingview)).feedFrame(frame);
        // Runs the main-looper work queued by the frame, so the event is posted and finish is
        // called before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        // Unregistering before the asserts removes this instance from the default EventBus even
        // when an assert then fails.
        EventBus.getDefault().unregister(this);
        assertEquals("TWS-42", scanned);
        assertTrue(activity.isFinishing());
    }
}
