/*
 * Shows the cached user's name, card description and ID number in three text views bound by
 * ButterKnife, under a toolbar titled from a string resource.
 */
package cn.ac.priretro.tws.my;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.ac.priretro.app_base.base.BaseActivity;
import cn.ac.priretro.app_base.bean.UserInfo;
import cn.ac.priretro.app_base.http.HttpManager;
import cn.ac.priretro.pcl_base.util.StringUtils;
import cn.ac.priretro.tws.R;

/**
 * Description: 认证记录，显示缓存用户的姓名、证件类别和证件号码
 */
public class CertificationSuccessActivity extends BaseActivity {

    @BindView(R.id.txt_cert_record_name)
    TextView recordName;
    @BindView(R.id.txt_cert_record_type)
    TextView recordType;
    @BindView(R.id.txt_cert_record_id_num)
    TextView recordNum;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_cert_success);
        // Binding must follow setContentView, because the bound views are looked up in that
        // layout.
        ButterKnife.bind(this);
        initToolbar(R.id.toolbar, StringUtils.getString(R.string.my_cert_record_title));

        // Read once at creation, so changes to the cached user are not shown while this screen
        // stays open.
        UserInfo userInfo = HttpManager.getUserInfo();
        recordName.setText(userInfo.getName());
        recordType.setText(userInfo.getCardDesc());
        recordNum.setText(userInfo.getIdCardNumber());
    }
}
