/*
 * A form button that shows and edits a date, date-time, time or year-month value as formatted
 * text, with the button text as the only stored value. getDateTime parses that text with the
 * format for the current type, and setDateTime formats a Date back into it, so the picker confirm
 * callbacks and loadFrom all pass through setDateTime. A click opens a picker chosen by type: a
 * platform DatePickerDialog or TimePickerDialog, or a MaterialDialog around an inflated layout for
 * date-time and year-month. The open dialog is kept in a field and dismissed on detach. As an
 * AutoFormItem it reads and writes a JSON object under its key, converting to saveFormat on save
 * when one is set.
 */
package cn.ac.priretro.app_base.view;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import cn.ac.priretro.app_base.R;
import cn.ac.priretro.pcl_base.auto_form.AutoFormItem;
import cn.ac.priretro.pcl_base.util.DateUtil;
import cn.ac.priretro.pcl_base.util.JsonUtils;
import cn.ac.priretro.pcl_base.util.StringUtils;
import cn.ac.priretro.pcl_base.util.Utils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 日期选择button组件。
 */
public class AfDate extends AppCompatButton implements AutoFormItem {
    /**
     * 支持的控件类型。<br/>
     * 1-date：占位符yyyy-mm-dd;<br/>
     * 2-datetime: 占位符：yyyy-MM-dd HH:mm;<br/>
     * 3-time:占位符：HH:mm;<br/>
     * 4-month: 占位符：yyyy-mm
     */
    private static final int CONTROL_TYPE_DATE = 1;
    private static final int CONTROL_TYPE_DATETIME = 2;
    private static final int CONTROL_TYPE_TIME = 3;
    private static final int CONTROL_TYPE_MONTH = 4;
    /**
     * 最小日期
     */
    public long minDate;
    /**
     * 最大日期
     */
    public long maxDate;
    /**
     * Each holds the last dialog of its kind that showPicker opened, replaced on every click, so
     * onDetachedFromWindow can dismiss whatever is still showing.
     */
    public DatePickerDialog datePickerDialog;
    TimePickerDialog timePickerDialog;
    MaterialDialog materialDialog;
    /**
     * 是否允许点击清空字段的按钮
     */
    private boolean clearable = true;
    /**
     * 控件的字段名称
     */
    private String key;
    /**
     * 控件的校验规则
     */
    private int check;
    /**
     * 检查出错时，错误提示信息的前缀
     */
    private String checkHintPre;
    /**
     * 控件类型
     */
    private int type = CONTROL_TYPE_DATE;
    /**
     * 控件显示的时间信息的格式
     */
    private String timeFormat = "HH:mm";
    /**
     * 控件显示的日期信息的格式
     */
    private String dateFormat = "yyyy-MM-dd";
    /**
     * 保存时的格式
     */
    private String saveFormat;

    /**
     * A no-op listener that lets the negative button appear; the dialog closes on the press and
     * the text is left as it was.
     */
    private static void onCancelTime(DialogInterface dialogInterface, int i) {
        // do nothing;
    }

    private static void onCancelDate(DialogInterface dialogInterface, int i) {
        // do nothing;
    }

    /**
     * Only the base button is set up: no attributes are read and no click listener is installed,
     * so type stays date, no default hint is set and a click opens no picker.
     */
    public AfDate(Context context) {
        super(context);
    }

    public AfDate(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AfDate);
        key = a.getString(R.styleable.AfDate_af_key);
        // check falls back to -1 when the layout gives no af_check.
        check = a.getInt(R.styleable.AfDate_af_check, -1);
        checkHintPre = a.getString(R.styleable.AfDate_af_check_hint_pre);
        type = a.getInt(R.styleable.AfDate_af_type, CONTROL_TYPE_DATE);

        String temp = a.getString(R.styleable.AfDate_af_time_format);
        if (!StringUtils.isEmpty(temp))
            timeFormat = temp;

        // The yyyy-MM default applies only to the month type and only when no af_date_format is
        // given; an explicit format always wins.
        temp = a.getString(R.styleable.AfDate_af_date_format);
        if (!StringUtils.isEmpty(temp))
            dateFormat = temp;
        else if (type == CONTROL_TYPE_MONTH) dateFormat = "yyyy-MM";

        // Without af_save_format, saveFormat stays null and getAfValue returns the display text
        // unchanged.
        temp = a.getString(R.styleable.AfDate_af_save_format);
        if (!StringUtils.isEmpty(temp))
            saveFormat = temp;
        a.recycle();

        setOnClickListener(this::showPicker);

        // A hint from the layout is kept; a default hint is written only when none was given, and
        // it is blanked again if the view starts disabled.
        if (StringUtils.isEmpty(getHint())) {
            switch (type) {
                case CONTROL_TYPE_DATE:
                    setHint("选择日期");
                    break;
                case CONTROL_TYPE_DATETIME:
                    setHint("选择日期和时间");
                    break;
                case CONTROL_TYPE_TIME:
                    setHint("选择时间");
                    break;
                case CONTROL_TYPE_MONTH:
                    setHint("选择年月");
                    break;
                default:
                    break;
            }
            if (!isEnabled())
                setHint("");
        }
    }

    /**
     * As with the one-argument constructor, no attributes are read and no click listener is
     * installed.
     */
    public AfDate(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (datePickerDialog != null) {
            datePickerDialog.dismiss();
            datePickerDialog = null;
        }
        if (timePickerDialog != null) {
            timePickerDialog.dismiss();
            timePickerDialog = null;
        }
        if (materialDialog != null) {
            materialDialog.dismiss();
            materialDialog = null;
        }
    }

    /**
     * Each branch seeds a Calendar from the current text, or from the current moment when
     * getDateTime returns null (for example when the text is empty), so the picker opens on the
     * shown value.
     */
    private void showPicker(View v) {
        if (type == CONTROL_TYPE_DATE) {
            // 显示日期选择控件
            Date date = getDateTime();
            if (date == null)
                date = new Date();
            Calendar c = Calendar.getInstance(Locale.CHINA);
            c.setTime(date);

            datePickerDialog = new DatePickerDialog(getContext(), this::onDateSet, c.get(Calendar.YEAR),
                    c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
            // A bound of 0 or less means unbounded; the bounds are applied only in the date
            // branch.
            if (maxDate > 0) datePickerDialog.getDatePicker().setMaxDate(maxDate);
            if (minDate > 0) datePickerDialog.getDatePicker().setMinDate(minDate);

            datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, Utils.getApp().getString(R.string.app_cancel), AfDate::onCancelDate);
            // clearable is read on every click, so setAfhasClear takes effect the next time a
            // picker opens.
            if (clearable)
                datePickerDialog.setButton(DialogInterface.BUTTON_NEUTRAL, Utils.getApp().getString(R.string.app_clear), this::clearDate);
            datePickerDialog.show();
        } else if (type == CONTROL_TYPE_TIME) {
            // 显示时间选择控件
            Date date = getDateTime();
            if (date == null)
                date = new Date();
            Calendar c = Calendar.getInstance(Locale.CHINA);
            c.setTime(date);

            // This dialog is created with a 12-hour clock, while the date-time panel below uses a
            // 24-hour one.
            timePickerDialog = new TimePickerDialog(getContext(), this::onTimeSet,
                    c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), false);
            timePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, Utils.getApp().getString(R.string.app_cancel), AfDate::onCancelTime);
            if (clearable)
                timePickerDialog.setButton(DialogInterface.BUTTON_NEUTRAL, Utils.getApp().getString(R.string.app_clear), this::clearTime);
            timePickerDialog.show();
        } else if (type == CONTROL_TYPE_DATETIME) {
            // 显示日期时间选择控件
            Date date = getDateTime();
            if (date == null)
                date = new Date();
            final Calendar c = Calendar.getInstance(Locale.CHINA);
            c.setTime(date);

            // The date-time dialog has two header texts that act as tabs, switching between a date
            // picker and a time picker in the same view.
            View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.af_date_datetime, null);
            final DatePicker datePicker = dialogView.findViewById(R.id.datePicker);
            final TimePicker timePicker = dialogView.findViewById(R.id.timePicker);
            CheckedTextView txtTitleDate = dialogView.findViewById(R.id.txt_title_date);
            CheckedTextView txtTitleTime = dialogView.findViewById(R.id.txt_title_time);

            timePicker.setVisibility(View.GONE); //默认显示日期选择界面
            timePicker.setIs24HourView(true);// 24小时制

            // Both headers show the seed value before the user changes anything.
            refreshTexts(txtTitleDate, txtTitleTime, c);
            txtTitleDate.setOnClickListener((View view) -> showDatePanel(txtTitleDate, datePicker, txtTitleTime, timePicker, view));
            txtTitleTime.setOnClickListener((View view) -> showTimePanel(txtTitleDate, datePicker, txtTitleTime, timePicker, view));

            // c is shared by all the lambdas below: panel changes write into it and refresh the
            // headers, and the confirm handler writes into it once more and formats it.
            datePicker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH),
                    (DatePicker view, int year, int monthOfYear, int dayOfMonth) -> onDatePanelChanged(c, txtTitleDate, txtTitleTime, view, year, monthOfYear, dayOfMonth));

            timePicker.setCurrentHour(c.get(Calendar.HOUR_OF_DAY));
            timePicker.setCurrentMinute(c.get(Calendar.MINUTE));
            timePicker.setOnTimeChangedListener((TimePicker view, int hourOfDay, int minute) -> onTimePanelChanged(c, txtTitleDate, txtTitleTime, view, hourOfDay, minute));

            // This dialog shows the clear button whatever clearable holds.
            materialDialog = new MaterialDialog.Builder(getContext())
                    .customView(dialogView, false)
                    .positiveText(R.string.app_confirm)
                    .onPositive((MaterialDialog dialog, DialogAction which) -> onDateTimeConfirm(c, datePicker, timePicker, dialog, which))
                    .negativeText(R.string.app_cancel)
                    .neutralText(R.string.app_clear)
                    .onNeutral((MaterialDialog dialog, DialogAction which) -> onDateTimeClear(dialog, which))
                    .show();
        } else if (type == CONTROL_TYPE_MONTH) {
            // 显示年月选择控件
            Date date = getDateTime();
            if (date == null)
                date = new Date();
            final Calendar c = Calendar.getInstance(Locale.CHINA);
            c.setTime(date);

            View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.af_date_year_month, null);
            final DatePicker datePicker = dialogView.findViewById(R.id.datePicker);
            TextView txtTitleDate = dialogView.findViewById(R.id.txt_title_date);

            // The day column is hidden so only year and month are picked; the day still goes into
            // c, and a format such as yyyy-MM leaves it out of the text.
            hideDayField(datePicker);
            txtTitleDate.setText(DateUtil.format(c.getTime(), new SimpleDateFormat(dateFormat, Locale.getDefault())));

            datePicker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH),
                    (DatePicker view, int year, int monthOfYear, int dayOfMonth) -> onYearMonthChanged(c, txtTitleDate, view, year, monthOfYear, dayOfMonth));

            materialDialog = new MaterialDialog.Builder(getContext())
                    .customView(dialogView, false)
                    .positiveText(R.string.app_confirm)
                    .onPositive((MaterialDialog dialog, DialogAction which) -> onYearMonthConfirm(c, datePicker, dialog, which))
                    .negativeText(R.string.app_cancel)
                    .neutralText(R.string.app_clear)
                    .onNeutral((MaterialDialog dialog, DialogAction which) -> onYearMonthClear(dialog, which))
                    .show();
        }
    }

    /**
     * Disabling blanks the hint; enabling again does not bring it back.
     */
    @Override
    public void setEnabled(boolean enabled) {
        if (!enabled)
            setHint("");

        super.setEnabled(enabled);
    }

    @Override
    public String getAfKey() {
        return key;
    }

    /**
     * Returns "" for empty text. Otherwise, with saveFormat set, the text is parsed with the
     * display format and formatted again; for example, type time, timeFormat HH:mm, saveFormat
     * HHmm and text "09:30" give "0930".
     */
    @Override
    public String getAfValue() {
        String dateStr = getText().toString().trim();
        if (StringUtils.isEmpty(dateStr))
            return "";

        if (StringUtils.isEmpty(saveFormat))
            return dateStr;

        return DateUtil.format(parseDateText(dateStr), new SimpleDateFormat(saveFormat, Locale.getDefault()));
    }

    /**
     * The incoming string is parsed with the display format for the type, not with saveFormat.
     */
    @Override
    public void setAfValue(String date) {
        setDateTime(date);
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

    /**
     * Stores getAfValue under key, so saveFormat applies here when set.
     */
    @Override
    public final void saveTo(JSONObject jdoc) {
        JsonUtils.put(jdoc, key, getAfValue());
    }

    /**
     * setEnabled(false) also blanks the hint.
     */
    @Override
    public final void loadAndLock(JSONObject jdoc) {
        loadFrom(jdoc);
        setEnabled(false);
    }

    @Override
    public final void loadFrom(JSONObject jdoc) {
        setAfValue(JsonUtils.getString(jdoc, key));
    }

    /**
     * Returns null for empty text.
     */
    public Date getDateTime() {
        return parseDateText(getText().toString());
    }

    /**
     * The pattern follows type: date and month use dateFormat, date-time joins dateFormat and
     * timeFormat with a space (by default "yyyy-MM-dd HH:mm"), and time uses timeFormat alone; any
     * other type gives null.
     */
    private Date parseDateText(String s) {
        if (StringUtils.isEmpty(s))
            return null;

        switch (type) {
            case CONTROL_TYPE_DATE:
            case CONTROL_TYPE_MONTH:
                return DateUtil.parse(s, new SimpleDateFormat(dateFormat, Locale.getDefault()));
            case CONTROL_TYPE_DATETIME:
                return DateUtil.parse(s, new SimpleDateFormat(dateFormat + ' ' + timeFormat, Locale.getDefault()));
            case CONTROL_TYPE_TIME:
                return DateUtil.parse(s, new SimpleDateFormat(timeFormat, Locale.getDefault()));
            default:
                return null;
        }
    }

    /**
     * 设置日期
     *
     * @param dateStr 字符串日期，如yyyy-mm-dd
     */
    public void setDateTime(String dateStr) {
        // An empty string parses to null, which clears the text; the clear handlers rely on this.
        setDateTime(parseDateText(dateStr));
    }

    /**
     * A null date clears the text. For a type outside the four constants formatDate stays "", so
     * the text is cleared as well.
     */
    public void setDateTime(Date date) {
        String formatDate = "";
        if (date == null) {
            setText(formatDate);
            return;
        }

        switch (type) {
            case CONTROL_TYPE_DATE:
            case CONTROL_TYPE_MONTH:
                formatDate = DateUtil.format(date, new SimpleDateFormat(dateFormat, Locale.getDefault()));
                break;
            case CONTROL_TYPE_DATETIME:
                formatDate = DateUtil.format(date, new SimpleDateFormat(dateFormat + ' ' + timeFormat, Locale.getDefault()));
                break;
            case CONTROL_TYPE_TIME:
                formatDate = DateUtil.format(date, new SimpleDateFormat(timeFormat, Locale.getDefault()));
                break;
        }
        setText(formatDate);
    }

    /**
     * The Calendar starts at the current moment and set(year, month, day) keeps its hour and
     * minute; monthOfYear is zero-based, as DatePicker gives it, and only the date part reaches
     * the text.
     */
    private void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
        Calendar c = Calendar.getInstance(Locale.CHINA);
        c.set(year, monthOfYear, dayOfMonth);

        setDateTime(c.getTime());
    }

    /**
     * Writes the text directly rather than going through setDateTime.
     */
    private void clearDate(DialogInterface dialog, int which) {
        setText("");
    }

    /**
     * The date part is today; only hour and minute come from the picker, and only timeFormat is
     * shown.
     */
    private void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hourOfDay);
        c.set(Calendar.MINUTE, minute);

        setDateTime(c.getTime());
    }

    private void clearTime(DialogInterface dialog, int which) {
        setText("");
    }

    /**
     * Checked state marks the active tab; v is not used.
     */
    private static void showDatePanel(CheckedTextView txtTitleDate, DatePicker datePicker, CheckedTextView txtTitleTime, TimePicker timePicker, View v) {
        txtTitleDate.setChecked(true);
        datePicker.setVisibility(View.VISIBLE);
        txtTitleTime.setChecked(false);
        timePicker.setVisibility(View.GONE);
    }

    private static void showTimePanel(CheckedTextView txtTitleDate, DatePicker datePicker, CheckedTextView txtTitleTime, TimePicker timePicker, View v) {
        txtTitleDate.setChecked(false);
        datePicker.setVisibility(View.GONE);
        txtTitleTime.setChecked(true);
        timePicker.setVisibility(View.VISIBLE);
    }

    /**
     * Keeps the shared calendar in step with the date panel so the headers show the pending value.
     */
    private void onDatePanelChanged(Calendar c, CheckedTextView txtTitleDate, CheckedTextView txtTitleTime, DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, monthOfYear);
        c.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        refreshTexts(txtTitleDate, txtTitleTime, c);
    }

    private void onTimePanelChanged(Calendar c, CheckedTextView txtTitleDate, CheckedTextView txtTitleTime, TimePicker view, int hourOfDay, int minute) {
        c.set(Calendar.HOUR_OF_DAY, hourOfDay);
        c.set(Calendar.MINUTE, minute);

        refreshTexts(txtTitleDate, txtTitleTime, c);
    }

    /**
     * Reads year, month, day, hour and minute straight from both pickers, overwriting c, then
     * formats it; seconds left from the seed date are dropped by an HH:mm format.
     */
    private void onDateTimeConfirm(Calendar c, DatePicker datePicker, TimePicker timePicker, MaterialDialog dialog, DialogAction which) {
        c.set(Calendar.YEAR, datePicker.getYear());
        c.set(Calendar.MONTH, datePicker.getMonth());
        c.set(Calendar.DAY_OF_MONTH, datePicker.getDayOfMonth());

        c.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
        c.set(Calendar.MINUTE, timePicker.getCurrentMinute());

        setDateTime(c.getTime());
    }

    /**
     * Passing "" goes through parseDateText to null, which clears the text.
     */
    private void onDateTimeClear(MaterialDialog dialog, DialogAction which) {
        setDateTime("");
    }

    /**
     * The two headers are formatted separately, with dateFormat and timeFormat.
     */
    private void refreshTexts(CheckedTextView txtTitleDate, CheckedTextView txtTitleTime, Calendar c) {
        txtTitleDate.setText(DateUtil.format(c.getTime(), new SimpleDateFormat(dateFormat, Locale.getDefault())));
        txtTitleTime.setText(DateUtil.format(c.getTime(), new SimpleDateFormat(timeFormat, Locale.getDefault())));
    }

    /**
     * Updates the shared calendar and the single header as the year or month scrolls.
     */
    private void onYearMonthChanged(final Calendar c, TextView txtTitleDate, DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, monthOfYear);
        c.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        txtTitleDate.setText(DateUtil.format(c.getTime(), new SimpleDateFormat(dateFormat, Locale.getDefault())));
    }

    /**
     * Copies the picker values into c before formatting, as in the date-time confirm handler.
     */
    private void onYearMonthConfirm(Calendar c, DatePicker datePicker, MaterialDialog dialog, DialogAction which) {
        c.set(Calendar.YEAR, datePicker.getYear());
        c.set(Calendar.MONTH, datePicker.getMonth());
        c.set(Calendar.DAY_OF_MONTH, datePicker.getDayOfMonth());

        setDateTime(c.getTime());
    }

    private void onYearMonthClear(MaterialDialog dialog, DialogAction which) {
        setDateTime("");
    }

    /**
     * On API 21 and above it looks up the system view id "day" and hides that view inside the
     * picker. Below that it hides the view held in a field named mDaySpinner or mDayPicker, found
     * by reflection. Any exception is printed and ignored, leaving the day column visible.
     */
    private static void hideDayField(DatePicker datePicker) {
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                // Android 5.0上的处理
                int resourceId = Resources.getSystem().getIdentifier("day", "id", "android");
                if (resourceId != 0) {
                    View dayPicker = datePicker.findViewById(resourceId);
                    if (dayPicker != null) {
                        dayPicker.setVisibility(View.GONE);
                    }
                }

            } else {
                // Android 5.0以下的处理
                Field[] datePickerFields = datePicker.getClass().getDeclaredFields();
                for (Field datePickerField : datePickerFields) {
                    if ("mDaySpinner".equals(datePickerField.getName()) || ("mDayPicker").equals(datePickerField.getName())) {
                        datePickerField.setAccessible(true);
                        // If the field read fails, dayPicker stays a plain Object, the cast below
                        // throws, and the outer catch handles it.
                        Object dayPicker = new Object();
                        try {
                            dayPicker = datePickerField.get(datePicker);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                        ((View) dayPicker).setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Controls only the date and time dialogs; the date-time and year-month dialogs always show a
     * clear button.
     */
    public void setAfhasClear(boolean hasClear) {
        this.clearable = hasClear;
    }
}
