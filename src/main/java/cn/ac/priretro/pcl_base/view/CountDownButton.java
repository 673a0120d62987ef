/*
 * A button that shows a per-second countdown in place of its label and then restores it, sharing
 * its fields with CountDownButtonTimer in the same package. The timer writes the remaining seconds
 * through formatString on each tick. When it finishes, it clears isCounting, calls resetText and
 * runs onFinishListener. Nothing in this class starts a countdown: originalText, countDownTimer
 * and isCounting are public fields that outside code sets.
 */
package cn.ac.priretro.pcl_base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import cn.ac.priretro.pcl_base.R;

public class CountDownButton extends AppCompatButton {

    public String originalText;
    Runnable onFinishListener;
    public CountDownTimer countDownTimer;
    public boolean isCounting = false;
    /**
     * Defaults to 60. Only the two-argument constructor replaces it from XML, so views built with
     * the other constructors keep 60 until setSecondInFuture is called.
     */
    public long secondInFuture = 60;
    String formatString;
    public CountDownButton(Context context) {
        super(context);
    }

    public CountDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.CountDownButton);
        // The attribute is read as an int, so the long default is narrowed for the lookup.
        secondInFuture = attributes.getInt(R.styleable.CountDownButton_cdb_secondInFuture, (int) secondInFuture);
        // Stays null when cdb_format is absent; the timer then shows the bare seconds.
        formatString = attributes.getString(R.styleable.CountDownButton_cdb_format);
        attributes.recycle();
    }

    public CountDownButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Turns the button back on and puts back whatever originalText holds, so originalText must be
     * set before a countdown starts.
     */
    final void resetText() {
        setEnabled(true);
        setText(originalText);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops a running countdown when the view leaves the window, so the timer no longer writes
        // text into a detached view and onFinishListener never runs.
        if(isCounting) {
            resetText();
            if(countDownTimer != null) {
                countDownTimer.cancel();
            }
            isCounting = false;
        }
    }

    public void setOnFinishListener(Runnable onFinishListener) {
        this.onFinishListener = onFinishListener;
    }

    public long getSecondInFuture() {
        return secondInFuture;
    }

    public void setSecondInFuture(long secondInFuture) {
        this.secondInFuture = secondInFuture;
    }

    public String getFormatString() {
        return formatString;
    }

    public void setFormatString(String formatString) {
        this.formatString = formatString;
    }
}
