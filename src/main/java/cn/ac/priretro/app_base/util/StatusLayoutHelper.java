package cn.ac.priretro.app_base.util;

import android.view.View;

public final class StatusLayoutHelper {
    public static me.bakumon.statuslayoutmanager.library.StatusLayoutManager createStatusLayout(View view, final Runnable retryAction) {
        me.bakumon.statuslayoutmanager.library.StatusLayoutManager.a builder = new me.bakumon.statuslayoutmanager.library.StatusLayoutManager.a(view);
        builder.k = true;
        builder.v = new me.bakumon.statuslayoutmanager.library.a() {
            @Override
            public final void a() {
                if (retryAction != null) retryAction.run();
            }

            @Override
            public final void b() {
                if (retryAction != null) retryAction.run();
            }
        };
        return new me.bakumon.statuslayoutmanager.library.StatusLayoutManager(builder);
    }
}
