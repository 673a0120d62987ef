/*
 * Unlike BGA QRCode's scanner view, which drives the device camera, this view never opens a
 * camera: it only shows and decodes bitmaps passed to feedFrame, so nothing is ever scanned unless
 * a caller feeds frames.
 */
package cn.bingoogolapple.qrcode.core;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for BGA QRCode's scanner view (the library is not served). There is no camera here:
 * the "camera" shows the frames handed to {@link #feedFrame(String)} or {@link #feedFrame(Bitmap)}
 * (an image file or a bitmap, from a test or the start command) and, while it spots, decodes each
 * one. The single-letter names are the ones the app's code calls.
 */
public abstract class QRCodeView extends FrameLayout {

    /** What the scanner reports. */
    public interface a {
        /** A frame held a code with this text. */
        void a(String result);

        /** The camera could not be opened. */
        void a();
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ImageView preview;
    private final View scanRect;
    private a delegate;
    private boolean cameraOpen;
    private boolean spotting;

    public QRCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        preview = new ImageView(context);
        preview.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        GradientDrawable box = new GradientDrawable();
        box.setStroke((int) (2 * getResources().getDisplayMetrics().density), Color.GREEN);
        scanRect = new View(context);
        scanRect.setBackground(box);
        scanRect.setVisibility(GONE);
        int side = (int) (220 * getResources().getDisplayMetrics().density);
        addView(scanRect, new LayoutParams(side, side, Gravity.CENTER));
    }

    public void setDelegate(a delegate) {
        this.delegate = delegate;
    }

    /** Opens the camera; without the camera permission it reports the open error instead. */
    public void c() {
        if (getContext().checkCallingOrSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (delegate != null) {
                delegate.a();
            }
            return;
        }
        // Only a flag is set after the permission check; no camera is opened or previewed, unlike
        // the library's view.
        cameraOpen = true;
    }

    /** Starts looking for a code in the frames (opening the camera first when it is closed). */
    public void b() {
        if (!cameraOpen) {
            c();
        }
        spotting = cameraOpen;
    }

    /** Shows the scan frame over the preview. */
    public void e() {
        scanRect.setVisibility(VISIBLE);
    }

    /** Stops spotting and closes the camera. */
    public void d() {
        spotting = false;
        cameraOpen = false;
        scanRect.setVisibility(GONE);
        preview.setImageDrawable(null);
    }

    /** Closes the camera and drops the delegate. */
    public void f() {
        d();
        delegate = null;
    }

    /** The camera delivers the image in this file as its next frame. */
    public void feedFrame(String imagePath) throws IOException {
        try (InputStream in = new FileInputStream(imagePath)) {
            feedFrame(BitmapFactory.decodeStream(in));
        }
    }

    /**
     * The camera delivers this bitmap as its next frame: it is shown while the camera is open and,
     * while spotting, decoded; a found code stops spotting and goes to the delegate on the main
     * thread.
     */
    public void feedFrame(Bitmap frame) {
        if (!cameraOpen || frame == null) {
            return;
        }
        mainHandler.post(() -> preview.setImageBitmap(frame));
        if (!spotting) {
            return;
        }
        String result = processBitmapData(frame);
        if (result != null) {
            spotting = false;
            mainHandler.post(() -> {
                if (delegate != null) {
                    delegate.a(result);
                }
            });
        }
    }

    /** The text of the code in the frame, or null when there is none. */
    protected abstract String processBitmapData(Bitmap bitmap);
}
