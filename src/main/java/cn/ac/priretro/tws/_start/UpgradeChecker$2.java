package cn.ac.priretro.tws._start;

import cn.ac.priretro.app_base.base.BaseActivity;
import cn.ac.priretro.app_base.http.HttpCallback;

import org.json.JSONObject;

public final class UpgradeChecker$2 extends HttpCallback {
    final UpgradeChecker checker;

    public UpgradeChecker$2(UpgradeChecker checker1, BaseActivity activity) {
        super(activity);
        checker = checker1;
    }

    @Override
    public final void onSuccess(JSONObject response) throws Exception {
        UpgradeChecker.onVersionChecked(checker, response);
    }
}
