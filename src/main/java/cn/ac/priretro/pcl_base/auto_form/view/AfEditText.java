/*
 * An XEditText whose form value is its text, read through getTextTrimmed and written through
 * setTextEx. Its key, check flags and hint prefix come from layout attributes, and loadAndLock
 * fills the field and then disables it.
 */
package cn.ac.priretro.pcl_base.auto_form.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import cn.ac.priretro.pcl_base.R;
import cn.ac.priretro.pcl_base.auto_form.AutoFormItem;
import cn.ac.priretro.pcl_base.util.JsonUtils;

import com.xw.repo.XEditText;

import org.json.JSONObject;

public class AfEditText extends XEditText implements AutoFormItem {

    public AfEditText(Context context) {
        super(context);
    }

    /**
     * Only the two-argument constructor sets these; the other constructors leave a null key and
     * check 0.
     */
    private String key;
    private int check;
    private String checkHintPre;

    public AfEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AfEditText);
        key = typedArray.getString(R.styleable.AfEditText_af_key);
        // This is -1 when the attribute is absent, meaning no validation.
        check = typedArray.getInt(R.styleable.AfEditText_af_check, -1);
        checkHintPre = typedArray.getString(R.styleable.AfEditText_af_check_hint_pre);
        typedArray.recycle();
    }

    public AfEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public String getAfKey() {
        return key;
    }

    @Override
    public String getAfValue() {
        return getTextTrimmed();
    }

    @Override
    public void setAfValue(String value) {
        setTextEx(value);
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
        // Disabling after the load leaves the loaded text visible but no longer editable.
        this.setEnabled(false);
    }

    @Override
    final public void loadFrom(JSONObject dataBind) {
        setAfValue(JsonUtils.getString(dataBind, this.key));
    }
}
