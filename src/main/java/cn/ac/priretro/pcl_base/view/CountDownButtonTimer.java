package cn.ac.priretro.pcl_base.view;

import android.os.CountDownTimer;

public final class CountDownButtonTimer extends CountDownTimer {
    final CountDownButton button;

    public CountDownButtonTimer(CountDownButton button, long millisInFuture) {
        // Ticks once every 1000 ms until millisInFuture runs out.
        super(millisInFuture, 1000L);
        this.button = button;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // Shows whole seconds left, e.g. 59500 ms gives 59. The format needs one integer
        // specifier; without a format the bare number is shown.
        button.setText(String.format(button.formatString == null ? "%d" : button.formatString, millisUntilFinished / 1000L));
    }

    @Override
    public final void onFinish() {
        // Cleared before the reset and the listener, so the listener sees an idle button.
        button.isCounting = false;
        button.resetText();
        if(button.onFinishListener != null) {
            button.onFinishListener.run();
        }
    }
}
