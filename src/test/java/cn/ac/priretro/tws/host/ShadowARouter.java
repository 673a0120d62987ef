/*
 * Clears the static flags in ARouter, _ARouter and InterceptorServiceImpl, empties Warehouse and
 * installs a fresh executor, and only then runs ARouter's real init. Because the flags are cleared
 * first, the real init loads routes and interceptors again for this test's Application instead of
 * returning early.
 */
package cn.ac.priretro.tws.host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Application;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import com.alibaba.android.arouter.launcher.ARouter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

/**
 * The host's part of ARouter under Robolectric: each test's Application is a new process, so
 * ARouter.init forgets the last test's init (and its routes, providers, interceptors and thread pool) first.
 */
@Implements(ARouter.class)
public class ShadowARouter {

    @Implementation
    protected static void init(Application application) throws Exception {
        ReflectionHelpers.setStaticField(ARouter.class, "hasInit", false);
        ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "hasInit", false);
        ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.core.InterceptorServiceImpl"), "interceptorHasInit", false);
        ReflectionHelpers.callStaticMethod(Class.forName("com.alibaba.android.arouter.core.Warehouse"), "clear");
        // a new process has a new pool: an earlier test's navigations still waiting must not hold this one's
        int threads = Runtime.getRuntime().availableProcessors() + 1;
        // With 4 processors this makes 5 threads. Core size equals maximum size, idle threads end
        // after 30 s, and at most 64 tasks can wait; beyond that, the default policy rejects new
        // tasks.
        ARouter.setExecutor(new ThreadPoolExecutor(threads, threads, 30L, TimeUnit.SECONDS, new ArrayBlockingQueue<>(64), task -> {
            Thread thread = new Thread(task, "ARouter");
            // Daemon threads cannot keep the JVM alive after the last test.
            thread.setDaemon(true);
            return thread;
        }));
        // Through @Direct this reaches ARouter's own init; calling ARouter.init here would enter
        // this shadow again and recurse.
        reflector(Real.class).init(application);
    }

    @ForType(ARouter.class)
    interface Real {
        @Static
        @Direct
        void init(Application application);
    }
}
