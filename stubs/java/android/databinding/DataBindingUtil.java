package android.databinding;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Stand-in for the data binding runtime's entry point (the served runtime predates the API the
 * app's bindings use): sets an activity's layout and returns the binding of its root.
 */
public final class DataBindingUtil {

    private static DataBinderMapper mapper;

    private DataBindingUtil() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        if (mapper == null) {
            mapper = new DataBinderMapperImpl();
        }
        // Binds only the content view's last child, where the library binds all the children that
        // were added.
        return (T) mapper.getDataBinder(null, content.getChildAt(content.getChildCount() - 1), layoutId);
    }
}
