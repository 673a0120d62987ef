/*
 * Builds the profile screen: it shows the device id, a version label with an update badge, the
 * user type, the upload switch state, the certification state and a login or logout entry, and
 * sends each row's click to another screen or dialog. Views are bound and EventBus is registered
 * in onCreateView, and both are undone in onDestroyView, so the view fields are non-null only
 * between those two calls. onResume refreshes the state that screens opened from here can change,
 * while loadData fills in the version text. Logout deletes two local tables off the main thread,
 * then saves an empty user and finishes the host activity.
 */
package cn.ac.priretro.tws.my;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.ac.priretro.app_base.ServiceConfig;
import cn.ac.priretro.app_base.base.BaseActivity;
import cn.ac.priretro.app_base.base.BaseLazyFragment;
import cn.ac.priretro.app_base.bean.UserInfo;
import cn.ac.priretro.app_base.bean.event.CertIdEvent;
import cn.ac.priretro.app_base.database.AppComponent;
import cn.ac.priretro.app_base.enum_.DeviceType;
import cn.ac.priretro.app_base.http.HttpManager;
import cn.ac.priretro.app_base.util.DialogUtils;
import cn.ac.priretro.app_base.util.EnvConfigUtils;
import cn.ac.priretro.app_base.util.LocationUtils;
import cn.ac.priretro.app_base.util.img.ImgPreviewHelper;
import cn.ac.priretro.pcl_base.util.ActivityNavigator;
import cn.ac.priretro.pcl_base.util.ClickUtils;
import cn.ac.priretro.pcl_base.util.AppInfo;
import cn.ac.priretro.pcl_base.util.LocaleUtils;
import cn.ac.priretro.pcl_base.util.SettingsStore;
import cn.ac.priretro.pcl_base.util.SpUtils;
import cn.ac.priretro.pcl_base.util.StringUtils;
import cn.ac.priretro.pcl_base.util.Utils;
import cn.ac.priretro.pcl_base.util.ViewUtils;
import cn.ac.priretro.tws.R;
import cn.ac.priretro.tws._start.UpgradeChecker;
import cn.ac.priretro.tws.keepalive.KeepAliveManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import q.rorbin.badgeview.QBadgeView;

public class MyMainFragment extends BaseLazyFragment {

    /**
     * Holder returned by ButterKnife.bind; its unbind in onDestroyView nulls the view fields and
     * removes the click listeners.
     */
    Unbinder unbinder;

    @BindView(R.id.fakeStatusBar)
    View fakeStatusBar;

    @BindView(R.id.txt_deviceId)
    TextView txtDeviceId;

    @BindView(R.id.txt_versionTxt1)
    TextView txtVersionTxt1;

    @BindView(R.id.txt_versionTxt2)
    TextView txtVersionTxt2;

    @BindView(R.id.txt_typeName)
    TextView txtTypeName;

    @BindView(R.id.card_type)
    CardView cardType;

    /**
     * Bound to R.id.idcard_authTxt2; onResume and onEvent write to it, and both only ever set the
     * success text.
     */
    @BindView(R.id.idcard_authTxt2)
    TextView txtCertStatus;

    @BindView(R.id.txt_uploadStatus)
    TextView txtUploadStatus;

    @BindView(R.id.txt_login)
    TextView txtLogin;

    @BindView(R.id.txt_exit)
    TextView txtExit;

    public MyMainFragment() {
    }

    public static MyMainFragment newInstance() {
        return new MyMainFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the view is returned to the fragment framework, which
        // attaches it.
        final View view = inflater.inflate(R.layout.my_main, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Pairs with the unregister in onDestroyView; greenrobot EventBus throws if the same
        // subscriber registers twice without unregistering.
        EventBus.getDefault().register(this);

        return view;
    }

    @Override
    public final void initData() {
    }

    @Override
    public final void initViews(Bundle savedInstanceState) {
        ViewUtils.fitStatusBar(fakeStatusBar);
        // Needs the binding from onCreateView to have run, since it writes to bound views.
        txtDeviceId.setText(HttpManager.getUserInfo().getDeviceId());
    }

    @Override
    public final void loadData() {
        String versionText;
        // DEV and TEST show a fixed label, and every other service address shows
        // AppInfo.getVersionName().
        switch (ServiceConfig.serviceAddress) {
            case DEV:
                versionText = "\u5f00\u53d1\u7248200709_1736";
                break;
            case TEST:
                versionText = "\u6d4b\u8bd5\u7248200709_1736";
                break;
            default:
                versionText = AppInfo.getVersionName();
                break;
        }
        txtVersionTxt2.setText(versionText);

        int versionCode = EnvConfigUtils.getVersionCode();
        int latestVersionCode;

        // DEV and TEST read "version_new_test_code" and every other address reads
        // "version_new_code"; either key defaults to 0 when it was never stored.
        switch (ServiceConfig.serviceAddress) {
            case DEV:
            case TEST:
                latestVersionCode = SpUtils.get("version_new_test_code", 0);
                break;
            default:
                latestVersionCode = SpUtils.get("version_new_code", 0);
                break;
        }

        // Example: with installed code 11 and stored 12 a badge is made; with stored 11, or the
        // default 0, none is made. The badge is built with "New" and txtVersionTxt1 is passed to
        // the last chained call.
        if (latestVersionCode > versionCode){
            new QBadgeView(getContext()).a("New").a().a(txtVersionTxt1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Read on every resume, so the type, the "IsAllowUpload" state written by
        // UploadSettingsActivity and the login state show changes made while this fragment was
        // paused.
        DeviceType type = DeviceType.valueTo(HttpManager.getUserInfo().getStatus());
        txtTypeName.setText(type.getName());
        cardType.setCardBackgroundColor(ContextCompat.getColor(Utils.getApp(), type.colorRes));

        // Same key and default true as the checkbox in UploadSettingsActivity.
        if (SpUtils.get("IsAllowUpload", true)) {
            txtUploadStatus.setText(R.string.app_open);
        } else {
            txtUploadStatus.setText(R.string.app_closed);
        }

        // An empty phone counts as logged out: show login and hide logout, otherwise the reverse.
        if (HttpManager.isPhoneEmpty()){
            txtLogin.setVisibility(View.VISIBLE);
            txtExit.setVisibility(View.GONE);

        }else {
            txtLogin.setVisibility(View.GONE);
            txtExit.setVisibility(View.VISIBLE);
        }

        // Only value 1 changes the text; for any other value the label keeps what it already
        // shows.
        if (HttpManager.getUserInfo().getCertification() == 1){
            txtCertStatus.setText(R.string.my_main_cert_success);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering before unbind stops events from reaching txtCertStatus after the binder
        // has set it to null.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }

    @OnClick(R.id.linear_idcard_auth)
    public void onLinearIdCardAuthClicked() {
        // Value 0 opens the certification route, 1 opens the success screen, and any other value
        // does nothing.
        if (HttpManager.getUserInfo().getCertification() == 0){
            ARouter.getInstance()
                    .build("/My/Certification")
                    .navigation();
        }else if (HttpManager.getUserInfo().getCertification() == 1){
            ActivityNavigator.startActivity(CertificationSuccessActivity.class);
        }
    }

    @OnClick(R.id.linear_journey)
    public void onLinearJourneyClicked() {
        ActivityNavigator.startActivity(JourneyActivity.class);
    }

    @OnClick(R.id.layout_version)
    public void onLayoutVersionClicked() {
        // The cast assumes the host is a BaseActivity; silent is set false before the request is
        // built, and the callback gets the checker and its activity.
        UpgradeChecker upgradeChecker = new UpgradeChecker((BaseActivity) getActivity());
        upgradeChecker.silent = false;
        upgradeChecker.buildRequest().execute(new UpgradeChecker.VersionCheckCallback(upgradeChecker, upgradeChecker.activity));
    }

    @OnClick(R.id.linear_privacy)
    public void onLinearPrivacyClicked() {
        ARouter.getInstance()
                .build("/commpage/WebView")
                .withString("title", StringUtils.getString(R.string.my_main_privacy_title))
                .withString("url", "http://app.example:9998/privacy")
                .navigation();
    }

    @OnClick(R.id.linear_language)
    public void onLinearLanguageClicked() {

        // The dialog is built on ActivityNavigator's top activity, not on getActivity().
        new MaterialDialog.Builder(ActivityNavigator.getTopActivity())
                .items(R.array.settings_array_language_select)
                .itemsCallback((dialog, itemView, optionId, option) -> {
                    // optionId is the index in R.array.settings_array_language_select. Each branch
                    // applies a locale, sets the service language and stores 1 (Chinese) or 2
                    // (English) under "language"; any other index changes nothing.
                    switch (optionId) {
                        case 0:
                            // Follows the system: the system locale is applied with the last flag
                            // true, then the app's resulting locale is read back to choose the
                            // code.
                            LocaleUtils.applyLocale(Resources.getSystem().getConfiguration().locale, "", true);
                            Locale locale = Utils.getApp().getResources().getConfiguration().locale;

                            // Example: zh_TW matches on language "zh" and stores 1; en_GB matches
                            // none of the tests and stores 2.
                            if (Locale.CHINESE.equals(locale) || Locale.SIMPLIFIED_CHINESE.equals(locale)
                                    || Locale.TRADITIONAL_CHINESE.equals(locale) || "CN".equalsIgnoreCase(locale.getCountry())
                                    || "zh".equalsIgnoreCase(locale.getLanguage())) {
                                LocationUtils.setServiceLanguageChinese();
                                SettingsStore.getInstance().put("language", 1);
                            } else {
                                LocationUtils.setServiceLanguageEnglish();
                                SettingsStore.getInstance().put("language", 2);
                            }
                            break;
                        case 1:
                            LocaleUtils.applyLocale(Locale.SIMPLIFIED_CHINESE, "", false);
                            LocationUtils.setServiceLanguageChinese();
                            SettingsStore.getInstance().put("language", 1);
                            break;
                        case 2:
                            LocaleUtils.applyLocale(Locale.US, "", false);
                            LocationUtils.setServiceLanguageEnglish();
                            SettingsStore.getInstance().put("language", 2);
                            break;
                        default:
                            break;
                    }
                })
                .show();

    }

    @OnClick(R.id.linear_protection)
    public void onLinearProtectionClicked() {
        ImgPreviewHelper.previewImage("file:///android_asset/protection.jpg");
    }

    @OnClick(R.id.linear_batteryOptimization)
    public void onLinearBatteryOptimizationClicked() {
        ImgPreviewHelper.previewImage("file:///android_asset/battery_optimization.jpg");
    }

    @OnClick(R.id.img_qrcode)
    public void onImgQrcodeClicked(View view) {
        // Returns without navigating when ClickUtils.isValidClick rejects this view with 1000L.
        if (!ClickUtils.isValidClick(view, 1000L)) {
            return;
        }
        ARouter.getInstance()
                .build("/My/MyQrcode")
                .navigation();
    }

    @OnClick(R.id.layout_uploadSettings)
    public void onLayoutUploadSettingsClicked() {
        ActivityNavigator.startActivity(UploadSettingsActivity.class);
    }

    @OnClick(R.id.linear_feedback)
    public void onLayoutFeedbackClicked() {
        ARouter.getInstance()
                .build("/My/Feedback")
                .navigation();
    }

    /**
     * Runs only while registered, between onCreateView and onDestroyView; a false isCert leaves
     * the text as it is.
     */
    @Subscribe
    public void onEvent(CertIdEvent event) {
        if (event.isCert()) {
            txtCertStatus.setText(R.string.my_main_cert_success);
        }
    }

    @OnClick(R.id.txt_login)
    public void onTxtLoginClicked() {
        ARouter.getInstance()
                .build("/Login/Login")
                .withBoolean("isGetToken", true)
                .navigation();
    }

    @OnClick(R.id.txt_exit)
    public void onTxtExitClicked() {
        // logout runs only when the confirm action of this dialog fires.
        DialogUtils.showConfirmDialog(getActivity(),"确定要注销账号吗？注销后设备中的接触记录等数据会被清除",
                () -> logout());
    }

    private void logout(){
        // Assumes the host is a BaseActivity; the running dialog stays up until onLogoutFinished
        // dismisses it.
        BaseActivity activity = (BaseActivity) getActivity();
        activity.showRunningDialog();
        Utils.runInBackground(new Utils.BackgroundTask((Utils.Callback<Boolean>) result -> onLogoutFinished(activity,result)){
            @Override
            public final Object doInBackground() {
                try{
                    // Deletes every LocationBean and MeetDeviceBean row; an exception is printed
                    // and the task still returns true.
                    AppComponent.getInstance().daoSession.getLocationBeanDao().deleteAll();
                    AppComponent.getInstance().daoSession.getMeetDeviceBeanDao().deleteAll();
                    // Sleeps 1000 ms after the deletes, so the callback runs no sooner than one
                    // second after they finish.
                    Thread.sleep(1000L);
                }catch (Exception e){
                    e.printStackTrace();
                }

                return true;
            }
        });
    }

    /**
     * Static, so it acts only on the activity passed in; result is not read. The order is: dismiss
     * the dialog, stop KeepAliveManager, save an empty UserInfo, then finish the activity.
     */
    private static void onLogoutFinished(BaseActivity activity, Boolean result) {
        activity.dismissRunningDialog();
        KeepAliveManager.stop();
        HttpManager.saveUser(new UserInfo());
        activity.finish();
    }
}
