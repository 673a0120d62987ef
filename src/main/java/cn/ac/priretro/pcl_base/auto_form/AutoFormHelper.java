/*
 * Collects the keyed AutoFormItem views under a host view once, at construction, into an ordered
 * map, and then drives them as one form. toJson has each item write itself into a shared
 * JSONObject, fillFrom loads and disables the items whose keys a data object holds, and validate
 * turns each item's check flags into messages. Views added after construction are never seen.
 */
package cn.ac.priretro.pcl_base.auto_form;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import cn.ac.priretro.pcl_base.R;
import cn.ac.priretro.pcl_base.util.JsonUtils;
import cn.ac.priretro.pcl_base.util.RegexUtil;
import cn.ac.priretro.pcl_base.util.StringUtils;
import cn.ac.priretro.pcl_base.util.Utils;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public final class AutoFormHelper {

    /**
     * This runs after the field initializer below, so views already exists when the walk fills it.
     */
    public AutoFormHelper(android.view.View hostView) {
        collectViews(hostView);
    }

    /**
     * Entries are in depth-first, child-index order. A repeated key replaces the earlier view but
     * keeps the first position.
     */
    public Map<String, AutoFormItem> views = new LinkedHashMap<>();

    private void collectViews(View hostView) {
        try {
            // An item that is also a ViewGroup is taken whole, so its children are not searched.
            if (hostView instanceof AutoFormItem) {
                AutoFormItem afItem = (AutoFormItem) hostView;
                if (StringUtils.isEmpty(afItem.getAfKey())) return;
                this.views.put(afItem.getAfKey(), afItem);
            } else if (hostView instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) hostView;
                for (int i = 0; i < viewGroup.getChildCount(); ++i) {
                    collectViews(viewGroup.getChildAt(i));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final AutoFormItem findItem(String key) {
        return views.get(key);
    }

    public final JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        for (Map.Entry<String, AutoFormItem> pair : this.views.entrySet()) {
            AutoFormItem item = pair.getValue();
            item.saveTo(jsonObject);
        }
        return jsonObject;
    }

    /** 根据 json-databind 填充并锁定控件 */
    public final void fillFrom(JSONObject dataBind) {
        if (dataBind == null) return;
        for (Map.Entry<String, AutoFormItem> pair : this.views.entrySet()) {
            AutoFormItem item = pair.getValue();
            // Items whose key is absent keep their values and stay enabled.
            if (!JsonUtils.has(dataBind, item.getAfKey())) continue;
            item.loadAndLock(dataBind);
        }
    }

    public final void setValue(String key, String value) {
        AutoFormItem item = findItem(key);
        if (item != null) {
            item.setAfValue(value);
        } else {
            Log.i("AutoFormHelper", "未找到key为[" + key + "]的控件");
        }
    }

    public final String validate() {
        StringBuilder responseText = new StringBuilder();
        for (Map.Entry<String, AutoFormItem> entry : this.views.entrySet()) {
            AutoFormItem item = entry.getValue();
            int check = item.getAfCheck();
            // Zero or negative flags, including the -1 attribute default, mean no checks.
            if (check <= 0) continue;
            String hintPre = item.getAfCheckHintPre();
            String val = item.getAfValue();
            boolean hasError = false;
            // The decimal digits act as switches read from the right: 1 requires a value, 10
            // requires a positive number, and 11 requires both.
            String flags = String.valueOf(check);

            // last digit of the check flags: value must not be empty
            if ('1' == flags.charAt(flags.length() - 1) && StringUtils.isEmpty(val)) {
                hasError = true;
                StringUtils.append(responseText, hintPre + " " + Utils.getApp().getString(R.string.pclbase_af_check_nonempty));
            }
            // second-to-last digit of the check flags: value must be a positive number
            if (!StringUtils.isEmpty(val) && !hasError) {
                if (flags.length() >= 2 && '1' == flags.charAt(flags.length() - 2)
                    && !RegexUtil.isMatch("^[1-9]\\d*\\.\\d*|0\\.\\d*[1-9]\\d*$", val)
                    && !RegexUtil.isMatch("^[1-9]\\d*$", val)) {
                    StringUtils.append(responseText, hintPre + Utils.getApp().getString(R.string.pclbase_af_check_positive_num));
                }
            }
        }
        // Messages are appended only on failure, so an empty string means every item passed.
        return responseText.toString();
    }

}
