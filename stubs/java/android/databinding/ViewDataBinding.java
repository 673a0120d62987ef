package android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the data binding runtime's base binding (the served runtime predates the API the
 * app's bindings use): finds the layout's views for a binding and runs its pending bindings on the
 * main thread after a rebind request.
 */
public abstract class ViewDataBinding {

    /** Layouts included with a binding of their own; none of the app's layouts has any. */
    public static class IncludedLayouts {
    }

    private final View root;

    protected ViewDataBinding(DataBindingComponent bindingComponent, View root) {
        this.root = root;
    }

    public abstract boolean hasPendingBindings();

    protected abstract void executeBindings();

    /** Marks the root as the view of this binding. */
    protected void setRootTag(View view) {
        // Sets the view's plain tag, where the library sets a keyed dataBinding tag.
        view.setTag(this);
    }

    /** Runs the pending bindings on the root's next frame. */
    protected void requestRebind() {
        // Posts a task on every call; the library coalesces requests behind a pending flag.
        root.post(() -> {
            if (hasPendingBindings()) {
                executeBindings();
            }
        });
    }

    /**
     * The layout's views by slot: slot 0 is the root, and each view whose id is in viewsWithIds
     * takes the slot mapped to that id.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
            IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        bindings[0] = root;
        mapViews(root, bindings, viewsWithIds);
        return bindings;
    }

    private static void mapViews(View view, Object[] bindings, SparseIntArray viewsWithIds) {
        int slot = viewsWithIds == null || view.getId() == View.NO_ID ? -1 : viewsWithIds.get(view.getId(), -1);
        if (slot > 0 && bindings[slot] == null) {
            bindings[slot] = view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                mapViews(group.getChildAt(i), bindings, viewsWithIds);
            }
        }
    }
}
