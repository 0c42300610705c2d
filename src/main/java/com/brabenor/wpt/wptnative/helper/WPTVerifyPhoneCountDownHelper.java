/*
 * Counts down a resend delay: it hides the SMS and call buttons while the countdown label is
 * shown, and swaps them back when time runs out.
 */
package com.brabenor.wpt.wptnative.helper;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

public class WPTVerifyPhoneCountDownHelper extends CountDownTimer {
    private TextView countdownBtn;
    private TextView smsBtn;
    private TextView callBtn;

    /**
     * Visibility switches at once on construction, but ticking begins only when the caller invokes
     * start(), inherited from CountDownTimer.
     */
    public WPTVerifyPhoneCountDownHelper(TextView countdownBtn, TextView smsBtn, TextView callBtn, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.countdownBtn = countdownBtn;
        this.smsBtn = smsBtn;
        this.callBtn = callBtn;
        showCountdown();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 59,800 ms remaining shows as 59 followed by the fixed
        // suffix text.
        countdownBtn.setText(millisUntilFinished / 1000 + "秒后可重新获取");
    }

    @Override
    public void onFinish() {
        countdownBtn.setVisibility(View.GONE);
        closeCountdown();
    }

    /**
     * Each button is checked for null, so a screen may pass only some of them.
     */
    private void closeCountdown() {
        if (countdownBtn != null) {
            countdownBtn.setVisibility(View.GONE);
        }
        if (smsBtn != null) {
            smsBtn.setVisibility(View.VISIBLE);
        }
        if (callBtn != null) {
            callBtn.setVisibility(View.VISIBLE);
        }
    }

    private void showCountdown() {
        if (countdownBtn != null) {
            countdownBtn.setVisibility(View.VISIBLE);
        }
        if (smsBtn != null) {
            smsBtn.setVisibility(View.GONE);
        }
        if (callBtn != null) {
            callBtn.setVisibility(View.GONE);
        }
    }
}
