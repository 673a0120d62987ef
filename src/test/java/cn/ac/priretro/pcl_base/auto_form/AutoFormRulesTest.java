/*
 * Builds a small form in code and checks AutoFormHelper, which collects fields from the view tree
 * by their af_key. Each field has an af_check flag and a hint prefix, which validate() joins into
 * the messages for failed fields. toJson() saves values by key. fillFrom() writes the given keys
 * back, and the fields it fills become disabled.
 */
package cn.ac.priretro.pcl_base.auto_form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import cn.ac.priretro.app_base.view.AfDate;
import cn.ac.priretro.pcl_base.R;
import cn.ac.priretro.pcl_base.auto_form.view.AfEditText;
import cn.ac.priretro.pcl_base.auto_form.view.AfSpinner;
import cn.ac.priretro.pcl_base.auto_form.view.AfTextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The auto-form rules the report forms rest on: check flags and their messages, saving, filling and locking. */
@RunWith(RobolectricTestRunner.class)
public class AutoFormRulesTest {
    private Activity activity;
    private AutoFormHelper form;

    /**
     * Every field gets the same bound names X,Y and values 1,2. Only the spinner's behaviour here
     * depends on them: it defaults to value 1.
     */
    private AttributeSet attrs(String key, String check, String hint) {
        return Robolectric.buildAttributeSet().addAttribute(R.attr.af_key, key).addAttribute(R.attr.af_check, check)
                .addAttribute(R.attr.af_check_hint_pre, hint).addAttribute(R.attr.af_bind_names, "X,Y")
                .addAttribute(R.attr.af_bind_values, "1,2").build();
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        LinearLayout nested = new LinearLayout(activity);
        // The text field is placed in a nested layout, so the helper must search below the root's
        // direct children.
        nested.addView(new AfTextView(activity, attrs("a", "1", "A")));
        root.addView(nested);
        root.addView(new AfEditText(activity, attrs("n", "10", "N")));
        root.addView(new AfSpinner(activity, attrs("s", "0", "S")));
        root.addView(new AfDate(activity, attrs("d", "0", "D")));
        // This field has no attributes and no key, so it is left out of validation and toJson;
        // that is why four entries are saved, not five.
        root.addView(new AfTextView(activity));
        form = new AutoFormHelper(root);
    }

    @Test
    public void checkFlagsGiveOneMessagePerFailedField() {
        String empty = activity.getString(R.string.pclbase_af_check_nonempty);
        String positive = activity.getString(R.string.pclbase_af_check_positive_num);
        // At first only a, with check flag 1, fails. Its message has a space after the prefix,
        // while n's message (flag 10) is joined without one.
        assertEquals("A " + empty, form.validate());
        form.setValue("a", " x ");
        // Flag 10 accepts an empty value or any positive number, including fractions such as 0.5.
        for (String ok : new String[]{"", "12", "0.5"}) {
            form.setValue("n", ok);
            assertEquals(ok, "", form.validate());
        }
        // Zero, a negative number and text that is not a number all fail flag 10.
        for (String bad : new String[]{"0", "-1", "abc"}) {
            form.setValue("n", bad);
            assertEquals(bad, "N" + positive, form.validate());
        }
        form.setValue("a", "");
        // With both fields failing, both messages appear in one result.
        assertTrue(form.validate().contains("A " + empty) && form.validate().contains("N" + positive));
    }

    @Test
    public void savesByKeyAndFillsAndLocksOnlyTheKeysGiven() throws Exception {
        form.setValue("a", " x ");
        // The value " x " is saved trimmed as "x". The spinner is saved as its first bound value,
        // "1", and the empty date field is saved as "".
        JSONObject saved = form.toJson();
        assertEquals(4, saved.length());
        assertEquals("x", saved.getString("a"));
        assertEquals("1", saved.getString("s"));
        assertEquals("", saved.getString("d"));

        // Only the keys given are filled, and they are locked. The date keeps only its date part.
        // a is absent from the object, so it keeps "x" and stays enabled.
        form.fillFrom(new JSONObject().put("s", "2").put("d", "2026-01-02 10:00:00").put("n", "7"));
        assertEquals("2", form.findItem("s").getAfValue());
        assertEquals("2026-01-02", form.findItem("d").getAfValue());
        assertEquals("x", form.findItem("a").getAfValue());
        assertFalse(((View) form.findItem("s")).isEnabled());
        assertFalse(((View) form.findItem("n")).isEnabled());
        assertTrue(((View) form.findItem("a")).isEnabled());

        // "9" is not among the spinner's bound values, so the spinner ends up on the first value,
        // "1", not on the filled "2".
        form.setValue("s", "9");
        assertEquals("1", form.findItem("s").getAfValue());
    }
}
