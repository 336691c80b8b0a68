/*
 * Drives a countdown on the TextView used as the SMS code button. While running, each tick
 * disables the button and shows the seconds left. When finished, it restores the retry text and
 * re-enables the button; nothing happens until the caller invokes start().
 */
package com.ellaren.qyhq.util;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取短信验证码按钮的倒计时
 */
public class TimeCountUtil extends CountDownTimer {

    private TextView mButton;

    public TimeCountUtil(long millisInFuture, long countDownInterval, TextView button) {
        super(millisInFuture, countDownInterval);
        this.mButton = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mButton.setEnabled(false);
        mButton.setClickable(false);
        // Adding 999 before dividing rounds up, so 59400 ms shows 60 and a tick never shows 0.
        mButton.setText((millisUntilFinished + 999) / 1000 + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        mButton.setText("重新获取验证码");
        mButton.setEnabled(true);
        mButton.setClickable(true);
    }
}
