/*
 * A CountDownTimer that drives a resend button. Each tick disables the button and shows the whole
 * seconds left. When the timer finishes, the button is enabled again and the no-code entry may be
 * shown.
 */
package com.brabenor.wpt.wptnative.view.defineview;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

/**
 * 验证码重发按钮的倒计时：计时中按钮不可点并显示剩余秒数，结束后恢复"重新发送"。
 * notCodeView 是"收不到验证码"的语音入口，它的 tag 存着区号，只有 86 才在结束后显示。
 */
public class CountDownButton extends CountDownTimer {
    private TextView button;
    private View notCodeView;

    public CountDownButton(TextView button, View notCodeView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.button = button;
        this.notCodeView = notCodeView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        // Integer division truncates, so 59 999 ms remaining shows 59.
        button.setText(millisUntilFinished / 1000 + "秒后重新发送");
        notCodeView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onFinish() {
        button.setEnabled(true);
        button.setText("重新发送");
        // String.valueOf turns a null tag into "null", so a view with no tag stays hidden.
        if ("86".equals(String.valueOf(notCodeView.getTag()))) {
            notCodeView.setVisibility(View.VISIBLE);
        }
    }
}
