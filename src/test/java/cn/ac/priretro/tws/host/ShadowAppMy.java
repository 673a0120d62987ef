/*
 * Replaces AppMy.onCreate. It first nulls the static singletons of androidx.startup and
 * WorkManager, empties FileProvider's path cache and restores the JVM's default uncaught handler.
 * It then creates every provider in the package info in initOrder order, and finally runs the
 * app's real onCreate, so the providers already exist when the app's own start-up code runs.
 */
package cn.ac.priretro.tws.host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.support.v4.content.FileProvider;

import androidx.startup.AppInitializer;
import androidx.work.impl.WorkManagerImpl;

import cn.ac.priretro.tws.AppMy;

import java.util.Arrays;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The host's part of process start-up under Robolectric: a device installs the manifest's content
 * providers (highest initOrder first) after the Application is attached and before its onCreate;
 * Robolectric installs none, so this does. Each test's Application is a new process, so the
 * libraries' process-wide state (androidx.startup, WorkManager, FileProvider's roots, the uncaught
 * exception handler that customactivityoncrash installs) starts empty first.
 */
@Implements(AppMy.class)
public class ShadowAppMy extends ShadowApplication {
    /**
     * Read once, when this class is initialised; restoring it later removes whatever handler an
     * earlier test's app installed.
     */
    private static final Thread.UncaughtExceptionHandler JVM_HANDLER = Thread.getDefaultUncaughtExceptionHandler();

    @RealObject
    private AppMy real;

    @Implementation
    protected void onCreate() throws Exception {
        // Nulled so androidx.startup and WorkManager build new instances bound to this test's app
        // instead of returning the previous one.
        ReflectionHelpers.setStaticField(AppInitializer.class, "sInstance", null);
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDelegatedInstance", null);
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDefaultInstance", null);
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        Thread.setDefaultUncaughtExceptionHandler(JVM_HANDLER);
        // Providers as this app's package info lists them.
        ProviderInfo[] providers = real.getPackageManager().getPackageInfo(real.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        // Highest initOrder first, so 10 comes before 0; Arrays.sort on objects is stable, so
        // equal orders keep their listed order.
        Arrays.sort(providers, (a, b) -> b.initOrder - a.initOrder);
        for (ProviderInfo info : providers) {
            // Each provider class is loaded by its name and created with its ProviderInfo, which
            // attaches the provider and calls its onCreate.
            Robolectric.buildContentProvider(Class.forName(info.name).asSubclass(ContentProvider.class)).create(info);
        }
        // Through @Direct this reaches AppMy's own onCreate; calling real.onCreate() would land in
        // this shadow again.
        reflector(Real.class, real).onCreate();
    }

    @ForType(AppMy.class)
    interface Real {
        @Direct
        void onCreate();
    }
}
