/*
 * A Glide module that sends GlideUrl loads through an OkHttp client instead of Glide's default
 * network loader.
 */
package cn.ac.priretro.tws;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;

import java.io.InputStream;

public class MyAppGlideModule extends AppGlideModule {
    @Override
    public final void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // 设置 Glide 的默认网络组件，此处替换成我们使用了大图预览功能库的 OkHttp 客户端
        super.registerComponents(context, glide, registry);
        // replace removes the existing GlideUrl-to-InputStream loaders, so every URL load uses
        // this OkHttp factory and the client returned by the call passed in.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(cc.shinichi.library.a.b.a.c.a()));
    }
}
