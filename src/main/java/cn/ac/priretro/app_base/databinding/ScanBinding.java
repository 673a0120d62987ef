/*
 * Binding for the scan layout. The public constructor walks the root with mapBindings, putting the
 * root layout at index 0 and the view with id zxingview at index 1, then hands the array to the
 * private constructor. The layout has no variables, so the dirty flag only records whether the
 * initial bind is still pending, and executeBindings just clears it.
 */
package cn.ac.priretro.app_base.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import cn.ac.priretro.app_base.R;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

public final class ScanBinding extends AbstractScanBinding {
    /**
     * The field starts with every bit set and the constructor then sets it to 1; any non-zero
     * value makes hasPendingBindings return true.
     */
    private long dirtyFlags = -1L;
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    @NonNull
    private final LinearLayout rootLayout;

    static {
        viewsWithIds.put(R.id.zxingview, 1);
    }

    private ScanBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (ZXingView) bindings[1]);
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the layout tag that the mapper matched on, then setRootTag associates this
        // binding with the root view.
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        synchronized (this) {
            this.dirtyFlags = 1L;
        }

        // Schedules executeBindings, which clears the flag; until it runs, hasPendingBindings
        // reports true.
        this.requestRebind();
    }

    public ScanBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, includes, viewsWithIds));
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
