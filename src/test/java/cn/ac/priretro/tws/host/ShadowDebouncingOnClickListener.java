/*
 * Makes every ButterKnife-bound click call its handler directly, with no shared enabled flag
 * involved.
 */
package cn.ac.priretro.tws.host;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * The host's part for ButterKnife under Robolectric: a click blocks all bound clicks until a posted
 * runnable re-enables them, in a static flag. On a device each test's app is a new process; here a
 * test that ends before that runnable runs would leave every later test's clicks blocked, so a click
 * goes straight to its handler.
 */
@Implements(DebouncingOnClickListener.class)
public class ShadowDebouncingOnClickListener {

    @RealObject
    private DebouncingOnClickListener real;

    @Implementation
    public void onClick(View v) {
        // doClick is the bound handler; calling it directly skips checking and resetting the
        // static flag, so two quick clicks both reach it.
        real.doClick(v);
    }
}
