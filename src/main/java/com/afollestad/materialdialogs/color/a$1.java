package com.afollestad.materialdialogs.color;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Runs later, after the dialog exists, to focus a view and raise the soft keyboard for it.
 */
public final class a$1 implements Runnable {
    final MaterialDialog val$a;
    final MaterialDialog.Builder val$b;

    public a$1(MaterialDialog dialog, MaterialDialog.Builder builder) {
        this.val$a = dialog;
        this.val$b = builder;
    }

    @Override
    public final void run() {
        // Focus comes first because showSoftInput only acts on the view holding input focus.
        this.val$a.getInputEditText().requestFocus();
        InputMethodManager imm = (InputMethodManager) this.val$b.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The service may be unavailable. In that case the keyboard is simply not requested.
        if (imm != null) {
            imm.showSoftInput(this.val$a.getInputEditText(), InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
