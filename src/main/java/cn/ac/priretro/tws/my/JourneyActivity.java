/*
 * Shows three carrier entries. A tap opens the app's web view route with that carrier's title and
 * a journey URL ending in the carrier key.
 */
package cn.ac.priretro.tws.my;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ac.priretro.pcl_base.util.StringUtils;
import cn.ac.priretro.app_base.base.BaseActivity;
import cn.ac.priretro.tws.R;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Description: 行程查询，每个运营商一块，点击后在应用的网页页面打开该运营商的行程查询页
 */
public class JourneyActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_journey);
        ButterKnife.bind(this);
        initToolbar(R.id.toolbar, StringUtils.getString(R.string.my_journey_title));
    }

    @OnClick({R.id.view_YiDong, R.id.view_LianTong, R.id.view_DianXin})
    public void onViewClicked(View view) {
        int title;
        String carrier;
        // Maps the tapped view to a title resource and a path key. Any id other than the first two
        // falls through to the third carrier, so view_DianXin gives the key dianxin.
        switch (view.getId()) {
            case R.id.view_YiDong:
                title = R.string.my_journey_yidong;
                carrier = "yidong";
                break;
            case R.id.view_LianTong:
                title = R.string.my_journey_liantong;
                carrier = "liantong";
                break;
            default:
                title = R.string.my_journey_dianxin;
                carrier = "dianxin";
                break;
        }
        // The page opens through the /commpage/WebView route, with title and url passed as string
        // extras, rather than by starting an activity class directly.
        ARouter.getInstance()
                .build("/commpage/WebView")
                .withString("title", StringUtils.getString(title))
                .withString("url", "http://app.example:9998/journey/" + carrier)
                .navigation();
    }
}
