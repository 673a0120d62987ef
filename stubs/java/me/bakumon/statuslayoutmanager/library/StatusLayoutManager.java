package me.bakumon.statuslayoutmanager.library;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Stand-in for StatusLayoutManager (the library is not served; members under the ProGuard names
 * the app calls): puts a loading (a()), empty (b()) or error (c()) view in the content view's place
 * in its parent; field a puts the content back.
 */
public class StatusLayoutManager {
    public final ReplaceLayoutHelper a;
    private final a builder;
    private View loadingLayout;
    private View emptyLayout;
    private View errorLayout;

    public StatusLayoutManager(a builder) {
        this.builder = builder;
        this.a = new ReplaceLayoutHelper(builder.contentLayout);
    }

    public void a() {
        if (loadingLayout == null) {
            FrameLayout layout = new FrameLayout(context());
            layout.addView(new ProgressBar(context()),
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            loadingLayout = layout;
        }
        a.show(loadingLayout);
    }

    public void b() {
        if (emptyLayout == null) {
            emptyLayout = statusLayout("No data", false);
        }
        a.show(emptyLayout);
    }

    public void c() {
        if (errorLayout == null) {
            errorLayout = statusLayout("Loading failed", true);
        }
        a.show(errorLayout);
    }

    private Context context() {
        return builder.contentLayout.getContext();
    }

    /** A centred text, with a retry button under it when the builder's k asks for one. */
    private View statusLayout(String text, final boolean error) {
        LinearLayout layout = new LinearLayout(context());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        TextView textView = new TextView(context());
        textView.setText(text);
        layout.addView(textView);
        if (builder.k) {
            Button retry = new Button(context());
            retry.setText("Retry");
            retry.setOnClickListener(view -> {
                if (builder.v == null) {
                    return;
                }
                if (error) {
                    builder.v.b();
                } else {
                    builder.v.a();
                }
            });
            layout.addView(retry);
        }
        return layout;
    }

    /** The builder: the content view, k = the empty and error views show a retry button, v = its listener. */
    public static class a {
        final View contentLayout;
        public boolean k;
        public me.bakumon.statuslayoutmanager.library.a v;

        public a(View contentLayout) {
            this.contentLayout = contentLayout;
        }
    }

    /** Swaps views in the content view's place; a() puts the content view back. */
    public static class ReplaceLayoutHelper {
        private final View contentLayout;
        private View current;

        ReplaceLayoutHelper(View contentLayout) {
            this.contentLayout = contentLayout;
            this.current = contentLayout;
        }

        public void a() {
            show(contentLayout);
        }

        void show(View view) {
            ViewGroup parent = (ViewGroup) current.getParent();
            if (view == current || parent == null) {
                return;
            }
            int index = parent.indexOfChild(current);
            ViewGroup.LayoutParams params = current.getLayoutParams();
            parent.removeViewAt(index);
            parent.addView(view, index, params);
            current = view;
        }
    }
}
