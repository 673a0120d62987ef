/*
 * Connects MyMainFragment to its inflated layout. The constructor looks up each view by id, writes
 * ten view fields into the fragment, and installs click listeners that call the fragment's handler
 * methods. Views that only carry a click handler are kept in private fields so unbind can detach
 * their listeners later. unbind may run once; afterwards the fragment's view fields are null, and
 * a second call throws.
 */
package cn.ac.priretro.tws.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ac.priretro.tws.R;

public class MyMainFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses it to detect a repeated call.
     */
    private MyMainFragment target;

    /**
     * Kept only so unbind can remove its listener; txtLogin is both a field and a click target, so
     * one lookup serves both.
     */
    private View txtLoginView;

    private View txtExitView;

    private View idCardAuthView;

    private View journeyView;

    private View versionView;

    private View privacyView;

    private View languageView;

    private View protectionView;

    private View batteryOptimizationView;

    private View qrcodeView;

    private View uploadSettingsView;

    private View feedbackView;

    @UiThread
    public MyMainFragment_ViewBinding(final MyMainFragment target, View source) {
        this.target = target;

        // ButterKnife's findRequiredView throws IllegalStateException naming the field when the id
        // is not in the layout, so a renamed id fails at bind time instead of at first use.
        target.fakeStatusBar = Utils.findRequiredView(source, R.id.fakeStatusBar, "field 'fakeStatusBar'");
        // findRequiredViewAsType also casts the view and fails with the description string when it
        // is not a TextView.
        target.txtDeviceId = Utils.findRequiredViewAsType(source, R.id.txt_deviceId, "field 'txtDeviceId'", TextView.class);
        target.txtVersionTxt1 = Utils.findRequiredViewAsType(source, R.id.txt_versionTxt1, "field 'txtVersionTxt1'", TextView.class);
        target.txtVersionTxt2 = Utils.findRequiredViewAsType(source, R.id.txt_versionTxt2, "field 'txtVersionTxt2'", TextView.class);
        target.txtTypeName = Utils.findRequiredViewAsType(source, R.id.txt_typeName, "field 'txtTypeName'", TextView.class);
        target.cardType = Utils.findRequiredViewAsType(source, R.id.card_type, "field 'cardType'", CardView.class);
        target.txtCertStatus = Utils.findRequiredViewAsType(source, R.id.idcard_authTxt2, "field 'txtCertStatus'", TextView.class);

        target.txtUploadStatus = Utils.findRequiredViewAsType(source, R.id.txt_uploadStatus, "field 'txtUploadStatus'", TextView.class);
        // The description names both the field and the method because this one view supplies both.
        View view = Utils.findRequiredView(source, R.id.txt_login, "field 'txtLogin' and method 'onTxtLoginClicked'");
        target.txtLogin = Utils.castView(view, R.id.txt_login, "field 'txtLogin'", TextView.class);
        txtLoginView = view;
        // DebouncingOnClickListener ignores clicks, on any view using it, until the main thread
        // re-enables them after the previous click, so a quick double tap reaches the handler
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View source) {
                target.onTxtLoginClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.txt_exit, "field 'txtExit' and method 'onTxtExitClicked'");
        target.txtExit = Utils.castView(view, R.id.txt_exit, "field 'txtExit'", TextView.class);
        txtExitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View source) {
                target.onTxtExitClicked();
            }
        });
        // From here on the views are click targets only and have no fragment field.
        view = Utils.findRequiredView(source, R.id.linear_idcard_auth, "method 'onLinearIdCardAuthClicked'");
        idCardAuthView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View source) {
                target.onLinearIdCardAuthClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.linear_journey, "method 'onLinearJourneyClicked'");
        journeyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View source) {
                target.onLinearJourneyClicked();
            }
        });

        view = Utils.findRequiredView(source, R.id.layout_version, "method 'onLayoutVersionClicked'");
        versionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View source) {
                target.onLayoutVersionClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.linear_privacy, "method 'onLinearPrivacyClicked'");
        privacyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View source) {
                target.onLinearPrivacyClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.linear_language, "method 'onLinearLanguageClicked'");
        languageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View source) {
                target.onLinearLanguageClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.linear_protection, "method 'onLinearProtectionClicked'");
        protectionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View source) {
                target.onLinearProtectionClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.linear_batteryOptimization, "method 'onLinearBatteryOptimizationClicked'");
        batteryOptimizationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View source) {
                target.onLinearBatteryOptimizationClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.img_qrcode, "method 'onImgQrcodeClicked'");
        qrcodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View source) {
                // source here is doClick's own parameter, the clicked view, which the fragment
                // needs for its click-interval check; every other handler takes no argument.
                target.onImgQrcodeClicked(source);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_uploadSettings, "method 'onLayoutUploadSettingsClicked'");
        uploadSettingsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View source) {
                target.onLayoutUploadSettingsClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.linear_feedback, "method 'onLayoutFeedbackClicked'");
        feedbackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View source) {
                target.onLayoutFeedbackClicked();
            }
        });
    }

    @Override
    @CallSuper
    public final void unbind() {
        MyMainFragment target = this.target;
        // target is cleared on the first call, so any repeated unbind lands here and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // After this, any use of these fields in the fragment sees null.
        target.fakeStatusBar = null;
        target.txtDeviceId = null;
        target.txtVersionTxt1 = null;
        target.txtVersionTxt2 = null;
        target.txtTypeName = null;
        target.cardType = null;
        target.txtCertStatus = null;

        target.txtUploadStatus = null;
        target.txtLogin = null;
        target.txtExit = null;

        // Removing each listener drops its reference to the fragment through target.
        txtLoginView.setOnClickListener(null);
        txtLoginView = null;
        txtExitView.setOnClickListener(null);
        txtExitView = null;
        idCardAuthView.setOnClickListener(null);
        idCardAuthView = null;
        journeyView.setOnClickListener(null);
        journeyView = null;

        versionView.setOnClickListener(null);
        versionView = null;
        privacyView.setOnClickListener(null);
        privacyView = null;
        languageView.setOnClickListener(null);
        languageView = null;
        protectionView.setOnClickListener(null);
        protectionView = null;
        batteryOptimizationView.setOnClickListener(null);
        batteryOptimizationView = null;
        qrcodeView.setOnClickListener(null);
        qrcodeView = null;
        uploadSettingsView.setOnClickListener(null);
        uploadSettingsView = null;
        feedbackView.setOnClickListener(null);
        feedbackView = null;
    }
}
