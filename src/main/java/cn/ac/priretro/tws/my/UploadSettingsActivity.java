/*
 * Lets the user switch data upload on or off and stores the choice under "IsAllowUpload", which
 * MyMainFragment reads on resume; turning it on needs a phone number, and without one a dialog
 * offers the login screen.
 */
package cn.ac.priretro.tws.my;

import android.os.Bundle;
import android.widget.CheckedTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ac.priretro.app_base.base.BaseActivity;
import cn.ac.priretro.app_base.http.HttpManager;
import cn.ac.priretro.pcl_base.util.SpUtils;
import cn.ac.priretro.pcl_base.util.StringUtils;
import cn.ac.priretro.tws.R;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.launcher.ARouter;

public class UploadSettingsActivity extends BaseActivity {

    @BindView(R.id.checktxt_allow)
    CheckedTextView checktxtAllow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_upload_settings);
        ButterKnife.bind(this);
        initToolbar(R.id.toolbar, getString(R.string.my_main_upload_data));
        // The default true matches MyMainFragment, so an unset key shows as allowed.
        checktxtAllow.setChecked(SpUtils.get("IsAllowUpload", true));
    }


    @OnClick(R.id.txt_privacy)
    public void onTxtPrivacyClicked() {
        ARouter.getInstance()
                .build("/commpage/WebView")
                .withString("title", StringUtils.getString(R.string.login_privacy))
                .withString("url", "http://app.example:9998/privacy")
                .navigation();
    }

    @OnClick(R.id.checktxt_allow)
    public void onChecktxtAllowClicked() {

        // CheckedTextView does not toggle itself on click, so the state is flipped by hand.
        // Turning off is always allowed, and turning on only when isPhoneEmpty is false. Example:
        // an unchecked box with no phone opens the dialog and stays unchecked.
        if (checktxtAllow.isChecked()  || ! HttpManager.isPhoneEmpty()) {

            checktxtAllow.setChecked(!checktxtAllow.isChecked());
            // Stores the state read back after the flip.
            SpUtils.put("IsAllowUpload", checktxtAllow.isChecked());
        } else {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            builder.content(R.string.my_upload_settings_login_dialog_content);
            builder.positiveText(R.string.my_upload_settings_login_dialog_btnlogin);
            // The positive button opens the same login route as MyMainFragment's login entry, with
            // isGetToken true; cancel only closes the dialog.
            builder.onPositive((dialog, which) -> {
                    ARouter.getInstance()
                            .build("/Login/Login")
                            .withBoolean("isGetToken", true)
                            .navigation();
            });
            builder.negativeText(R.string.app_cancel);
            builder.negativeColorRes(R.color.app_text_2);
            builder.show();
        }
    }
}
