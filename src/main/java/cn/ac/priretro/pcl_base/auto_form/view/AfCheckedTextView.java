/*
 * A checked text view whose form value is a stored string, shown as the checked state, with "true"
 * or "1" meaning checked. Its key, check flags and hint prefix come from layout attributes, and
 * save and load go through JsonUtils under that key.
 */
package cn.ac.priretro.pcl_base.auto_form.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatCheckedTextView;
import android.util.AttributeSet;

import cn.ac.priretro.pcl_base.R;
import cn.ac.priretro.pcl_base.auto_form.AutoFormItem;
import cn.ac.priretro.pcl_base.util.JsonUtils;

import org.json.JSONObject;

public class AfCheckedTextView extends AppCompatCheckedTextView implements AutoFormItem {

    public AfCheckedTextView(Context context) {
        super(context);
    }

    /**
     * Only the two-argument constructor sets these; the other constructors leave a null key and
     * check 0.
     */
    private String key;
    private int check;
    private String checkHintPre;

    public AfCheckedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AfCheckedTextView);
        key = typedArray.getString(R.styleable.AfCheckedTextView_af_key);
        // This is -1 when the attribute is absent, which validation treats as no checks.
        check = typedArray.getInt(R.styleable.AfCheckedTextView_af_check, -1);
        checkHintPre = typedArray.getString(R.styleable.AfCheckedTextView_af_check_hint_pre);
        typedArray.recycle();
    }

    public AfCheckedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public String getAfKey() {
        return key;
    }

    @Override
    public String getAfValue() {
        // Returns the string last set rather than the checked state, so calling setChecked alone
        // does not change it.
        return this.value;
    }

    private String value;

    @Override
    public void setAfValue(String value) {
        this.value = value;
        // Any other string, null included, unchecks the view.
        if ("true".equals(value) || "1".equals(value)) {
            setChecked(true);
        } else {
            setChecked(false);
        }
    }

    @Override
    public int getAfCheck() {
        return check;
    }

    @Override
    public void setAfCheck(int check) {
        this.check = check;
    }

    @Override
    public String getAfCheckHintPre() {
        return checkHintPre;
    }

    @Override
    final public void saveTo(JSONObject jsonObject) {
        JsonUtils.put(jsonObject, this.key, getAfValue());
    }

    @Override
    final public void loadAndLock(JSONObject dataBind) {
        loadFrom(dataBind);
        // Loading before disabling leaves the shown value fixed against further input.
        this.setEnabled(false);
    }

    @Override
    final public void loadFrom(JSONObject dataBind) {
        this.setAfValue(JsonUtils.getString(dataBind, key));
    }
}
