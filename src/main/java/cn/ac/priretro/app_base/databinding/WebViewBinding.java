/*
 * Binding for the web view activity layout. mapBindings fills a four-slot array: the root
 * CoordinatorLayout goes at index 0 and the views with ids rootView, progressBar and webView go at
 * 1 to 3. The private constructor casts these and passes them up in the base class's argument
 * order. With no variables, the dirty flag only tracks the one initial bind that requestRebind
 * schedules and executeBindings clears.
 */
package cn.ac.priretro.app_base.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import cn.ac.priretro.app_base.R;

public final class WebViewBinding extends AbstractWebViewBinding {
    /**
     * The field starts with every bit set and the constructor then sets it to 1; any non-zero
     * value counts as a pending bind.
     */
    private long dirtyFlags = -1L;
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    @NonNull
    private final CoordinatorLayout coordinatorLayout;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.rootView, 1);
        viewsWithIds.put(R.id.progressBar, 2);
        viewsWithIds.put(R.id.webView, 3);
    }

    private WebViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot indexes come from viewsWithIds: slot 2 is the progress bar and slot 1 the rootView
        // LinearLayout, passed in the base constructor's order rather than in id order.
        super(bindingComponent, root, (ProgressBar) bindings[2], (LinearLayout) bindings[1], (WebView) bindings[3]);
        this.coordinatorLayout = (CoordinatorLayout) bindings[0];
        // Clears the layout tag used for the mapper lookup before setRootTag associates this
        // binding with the root view.
        this.coordinatorLayout.setTag(null);
        this.setRootTag(root);
        synchronized (this) {
            this.dirtyFlags = 1L;
        }

        this.requestRebind();
    }

    public WebViewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }
}
