/*
 * A spinner whose options are built from comma-separated name and value attributes, paired by
 * index into JSONObjects with "Name" and "Value" keys and shown by the inner OptionAdapter. The
 * form value is the selected option's value, and setting a value selects the option holding it.
 * Text size, color and gravity read from the standard attributes style both the closed view and
 * its rows. Adapters passed in from outside are dropped, so the constructor's options are the only
 * ones.
 */
package cn.ac.priretro.pcl_base.auto_form.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatSpinner;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import cn.ac.priretro.pcl_base.R;
import cn.ac.priretro.pcl_base.auto_form.AutoFormItem;
import cn.ac.priretro.pcl_base.util.DensityUtil;
import cn.ac.priretro.pcl_base.util.JsonUtils;
import cn.ac.priretro.pcl_base.util.StringUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AfSpinner extends AppCompatSpinner implements AutoFormItem {

    public AfSpinner(Context context) {
        super(context);
    }

    private String key;
    private int check;
    private String checkHintPre;
    /**
     * These are option labels; bindValues holds the matching values in the same order.
     */
    private String bindNames;
    private String bindValues;
    private String bindCode;
    private boolean addEmpty;

    @Override
    public String getAfKey() {
        return key;
    }

    @Override
    public String getAfValue() {
        // With no adapter the spinner reports no selection, so an empty string is returned instead
        // of using a null adapter.
        int position = getSelectedItemPosition();
        if (position >= 0) {
            OptionAdapter adapter = (OptionAdapter) getAdapter();
            return adapter.valueAt(position);
        } else {
            return "";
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
        this.setEnabled(false);
    }

    @Override
    final public void loadFrom(JSONObject dataBind) {
        setAfValue(JsonUtils.getString(dataBind, this.key));
    }

    /**
     * A value of 0 means unset; the adapter applies each of these only when non-zero.
     */
    private int textSize = 0;
    private int textColor = 0;
    private int gravity = 0;
    /**
     * The constructor reads indices 0, 1 and 2 of this array, so this order must stay.
     */
    private static final int[] textAttrs = new int[]{
        android.R.attr.textSize,
        android.R.attr.textColor,
        android.R.attr.gravity };

    @SuppressLint("ResourceType")
    public AfSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AfSpinner);
        key = typedArray.getString(R.styleable.AfSpinner_af_key);
        check = typedArray.getInt(R.styleable.AfSpinner_af_check, -1);
        checkHintPre = typedArray.getString(R.styleable.AfSpinner_af_check_hint_pre);
        bindNames = typedArray.getString(R.styleable.AfSpinner_af_bind_names);
        bindValues = typedArray.getString(R.styleable.AfSpinner_af_bind_values);
        bindCode = typedArray.getString(R.styleable.AfSpinner_af_bind_code);
        addEmpty = typedArray.getBoolean(R.styleable.AfSpinner_af_is_add_empty, true);
        boolean enabled = typedArray.getBoolean(R.styleable.AfSpinner_af_enabled, true);
        typedArray.recycle();
        this.setEnabled(enabled);

        TypedArray a = context.obtainStyledAttributes(attrs, textAttrs);
        // This is in pixels, which is why getView applies it with COMPLEX_UNIT_PX.
        textSize = a.getDimensionPixelSize(0, 0);
        textColor = a.getColor(1, 0);
        gravity = a.getInt(2, 0);
        a.recycle();

        try {
            // Without both lists no adapter is set, and getAfValue and setAfValue take their
            // no-adapter paths.
            if (StringUtils.isEmpty(bindNames) || StringUtils.isEmpty(bindValues)) return;

            String[] cNames = bindNames.split(",");
            String[] cValues = bindValues.split(",");
            List<JSONObject> options = new ArrayList<>();

            // Example: names "Yes,No" with values "1,0" give {Name: Yes, Value: 1} and {Name: No,
            // Value: 0}. Extra values are ignored; fewer values than names throw, the catch prints
            // it, and no adapter is set.
            for (int i = 0; i < cNames.length; i++) {
                JSONObject opt = new JSONObject();
                JsonUtils.put(opt, "Name", cNames[i]);
                JsonUtils.put(opt, "Value", cValues[i]);
                options.add(opt);
            }

            OptionAdapter adapter = new OptionAdapter(getContext(), options);
            adapter.nameKey = "Name";
            adapter.valueKey = "Value";
            adapter.textColor = textColor;
            adapter.textSize = textSize;
            // This calls super because this class's own setAdapter discards its argument.
            super.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public AfSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Gives the same result as getAfValue.
     */
    public String getValue() {
        int position = getSelectedItemPosition();
        if (position >= 0) {
            OptionAdapter adapter = (OptionAdapter) getAdapter();
            return adapter.valueAt(position);
        } else {
            return "";
        }
    }

    public String getName() {
        // Reads the label from the selected view, which getView fills as a TextView.
        return getSelectedView() == null ? "" : ((TextView) getSelectedView()).getText().toString();
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        try {
            // Updates the adapter's own copy and redraws. With no adapter the exception is printed
            // and only the field changes.
            OptionAdapter oa = (OptionAdapter) getAdapter();
            oa.textColor = textColor;
            oa.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setAfValue(String value) {
        OptionAdapter adapter = (OptionAdapter) getAdapter();
        // A null value or a missing adapter leaves the selection as it is.
        if (value == null || adapter == null) return;
        // positionOf returns 0 for an unknown value, so such a value selects the first option.
        int foundIndex = adapter.positionOf(value);
        setSelection(foundIndex, true);
    }

    /** Options are set up from the af_bind_* attributes; external adapters are ignored. */
    @Deprecated
    @Override
    public void setAdapter(SpinnerAdapter adapter) {
    }

    /**
     * This is an inner class. getView uses its own copies of text color and size but reads gravity
     * from the enclosing spinner. Items are read by key when they are JSONObjects and through
     * getters otherwise.
     */
    public final class OptionAdapter extends BaseAdapter {
        public OptionAdapter(Context context, List<?> objects) {
            this.context = context;
            this.items = objects;
        }

        private Context context;
        private List<?> items;
        String valueKey;
        String nameKey;
        public int textSize;
        public int textColor;

        @Override
        final public int getCount() {
            return items.size();
        }

        /**
         * A linear scan over the options. Both a missing value and a read error give 0, and value
         * must not be null.
         */
        final public int positionOf(String value) {
            try {
                for (int i = 0; i < items.size(); i++) {
                    if (value.equals(readValue(i))) return i;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }

        @Override
        final public Object getItem(int position) {
            return items.get(position);
        }

        /**
         * Returns "" when the value cannot be read.
         */
        final public String valueAt(int position) {
            try {
                return readValue(position);
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }

        @Override
        final public long getItemId(int position) {
            // Every item reports id 0.
            return 0;
        }

        @Override
        @SuppressLint("InflateParams")
        final public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context)
                    .inflate(android.R.layout.simple_spinner_item, null);
            }
            TextView tv = convertView.findViewById(android.R.id.text1);
            // Padding is cleared, and zero color, size or gravity leave the layout's defaults.
            tv.setPadding(0, 0, 0, 0);
            if (this.textColor != 0) tv.setTextColor(this.textColor);
            if (this.textSize != 0) tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize);
            if (gravity != 0) tv.setGravity(gravity);
            try {
                String text = readName(position);
                String tag = readValue(position);
                tv.setText(text);
                // The tag keeps the option value next to the shown name.
                tv.setTag(tag);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }

        @Override
        @SuppressLint("InflateParams")
        final public View getDropDownView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context)
                    .inflate(android.R.layout.simple_spinner_dropdown_item, null);
            }
            CheckedTextView tv = convertView.findViewById(android.R.id.text1);
            // Each drop-down row is at least 40dp tall, converted to pixels.
            tv.setMinimumHeight(DensityUtil.dp2px(40.0F));
            try {
                String text = readName(position);
                String tag = readValue(position);
                tv.setText(text);
                tv.setTag(tag);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }

        // JSONObject items are read by key, other items through their "get" + key getter
        private String readValue(int position) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
            if (items.get(position) instanceof JSONObject) {
                return JsonUtils.getString((JSONObject) items.get(position), valueKey);
            } else {
                // Example: valueKey "id" becomes "Id" and getId is invoked. The field keeps the
                // capitalized form, which later calls leave unchanged.
                valueKey = Character.toUpperCase(valueKey.charAt(0)) + valueKey.substring(1);
                Method getVal = items.get(position).getClass().getMethod("get" + valueKey);
                return String.valueOf(getVal.invoke(items.get(position)));
            }
        }

        private String readName(int position) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
            if (items.get(position) instanceof JSONObject) {
                return JsonUtils.getString((JSONObject) items.get(position), nameKey);
            } else {
                // The name key is capitalized the same way, so nameKey "label" calls getLabel.
                nameKey = Character.toUpperCase(nameKey.charAt(0)) + nameKey.substring(1);
                Method getNme = items.get(position).getClass().getMethod("get" + nameKey);
                return String.valueOf(getNme.invoke(items.get(position)));
            }
        }
    }
}
