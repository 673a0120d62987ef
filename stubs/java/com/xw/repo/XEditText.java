/*
 * No clear button here, unlike the library's XEditText, which shows one while it has focus and
 * text.
 */
package com.xw.repo;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * Stand-in for XEditText (the library is not served): an EditText with the trimmed text, a
 * setter that leaves the cursor at the end, and a focus listener that takes only the new state.
 */
public class XEditText extends AppCompatEditText {

    public interface OnXFocusChangeListener {
        void onFocusChange(boolean hasFocus);
    }

    private OnXFocusChangeListener xFocusChangeListener;

    public XEditText(Context context) {
        super(context);
    }

    public XEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public String getTextTrimmed() {
        return getText() == null ? "" : getText().toString().trim();
    }

    public void setTextEx(CharSequence text) {
        setText(text);
        setSelection(length());
    }

    public void setOnXFocusChangeListener(OnXFocusChangeListener listener) {
        this.xFocusChangeListener = listener;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (xFocusChangeListener != null) {
            xFocusChangeListener.onFocusChange(focused);
        }
    }
}
