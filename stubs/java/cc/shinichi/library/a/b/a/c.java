package cc.shinichi.library.a.b.a;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Part of the ImagePreview stand-in: the OkHttp client the viewer loads images with, which the
 * app also hands to Glide. {@code a()} is the name the app's code calls. The library's client also
 * reports download progress to its viewer; nothing here reads progress, so this one does not.
 */
public final class c {

    private static OkHttpClient client;

    private c() {
    }

    public static synchronized OkHttpClient a() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }
}
