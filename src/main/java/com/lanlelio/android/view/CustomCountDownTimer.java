/*
 * Runs a countdown on a resend-code button. Each tick disables the TextView, greys it and shows
 * the whole seconds left. On finish it restores the clickable blue "获取验证码" label.
 */
package com.lanlelio.android.view;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.widget.TextView;

public class CustomCountDownTimer extends CountDownTimer {
    private TextView btnSend;


    public CustomCountDownTimer(long millisInFuture, long countDownInterval, TextView btn) {
        super(millisInFuture, countDownInterval);
        this.btnSend = btn;

    }

    @Override
    @SuppressLint("ResourceAsColor")
    public void onTick(long millisUntilFinished) {
        //设置不可点击
        btnSend.setClickable(false);
        // Integer division drops the fraction, so 59,800 ms left shows "59s".
        btnSend.setText(millisUntilFinished / 1000 + "s后重新获取");
        //设置按钮为灰色，这时是不能点击的
        btnSend.setTextColor(0xffb3b3b3);

    }

    @Override
    public void onFinish() {
        btnSend.setText("获取验证码");
        //设置可点击
        btnSend.setClickable(true);
        btnSend.setTextColor(0xff388AFF);//设置按钮文字颜色
        this.cancel();
    }
}
