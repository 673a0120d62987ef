/*
 * Binds UploadSettingsActivity's checkbox field and installs two debounced click listeners: the
 * checkbox calls onChecktxtAllowClicked and the privacy text calls onTxtPrivacyClicked. unbind
 * reverses all of this and may run only once.
 */
package cn.ac.priretro.tws.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckedTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ac.priretro.tws.R;

public class UploadSettingsActivity_ViewBinding implements Unbinder {
    private UploadSettingsActivity target;

    private View checkAllowView;

    private View privacyView;

    @UiThread
    public UploadSettingsActivity_ViewBinding(final UploadSettingsActivity target, View source) {
        this.target = target;

        // One lookup fills the checktxtAllow field and also carries its click handler; a missing
        // id or a view of the wrong type throws IllegalStateException here.
        View view = Utils.findRequiredView(source, R.id.checktxt_allow, "field 'checktxtAllow' and method 'onChecktxtAllowClicked'");
        target.checktxtAllow = Utils.castView(view, R.id.checktxt_allow, "field 'checktxtAllow'", CheckedTextView.class);
        checkAllowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View source) {
                target.onChecktxtAllowClicked();
            }
        });

        // The privacy text has no field, and its view is kept only so unbind can clear the
        // listener.
        view = Utils.findRequiredView(source, R.id.txt_privacy, "method 'onTxtPrivacyClicked'");
        privacyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View source) {
                target.onTxtPrivacyClicked();
            }
        });

    }

    @Override
    @CallSuper
    public final void unbind() {
        UploadSettingsActivity target = this.target;
        // target is cleared on the first call, so a second unbind throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.checktxtAllow = null;

        // Clearing the listeners drops their reference to the activity.
        checkAllowView.setOnClickListener(null);
        checkAllowView = null;

        privacyView.setOnClickListener(null);
        privacyView = null;
    }
}
