package cc.shinichi.library;

import android.content.Context;
import android.content.Intent;

import cc.shinichi.library.bean.ImageInfo;
import cc.shinichi.library.view.ImagePreviewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for ImagePreview's entry point (the library is not served): one preview at a time,
 * set up on the shared instance and shown full screen by {@link ImagePreviewActivity}. The
 * single-letter names are the ones the app's code calls.
 */
public class ImagePreview {

    private static final ImagePreview INSTANCE = new ImagePreview();

    private Context context;
    /** The images, in order. */
    public List<ImageInfo> b;
    /** Index of the image shown first. */
    public int c;
    /** Folder name for saved images; the stand-in viewer saves none. */
    public String d;

    /** The shared instance. */
    public static ImagePreview a() {
        return INSTANCE;
    }

    /** Starts a new preview from this context: the images and index of the last one are cleared. */
    public ImagePreview a(Context context) {
        this.context = context;
        b = new ArrayList<>();
        c = 0;
        return this;
    }

    /** The images by address (a URL or a local path), each as both small and full image. */
    public ImagePreview a(List<String> urls) {
        b = new ArrayList<>();
        for (String url : urls) {
            ImageInfo info = new ImageInfo();
            info.setThumbnailUrl(url);
            info.setOriginUrl(url);
            b.add(info);
        }
        return this;
    }

    /** Shows the preview. */
    public void c() {
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
