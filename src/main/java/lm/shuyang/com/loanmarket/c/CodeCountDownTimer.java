/*
 * Drives a resend-code button through a countdown: each tick disables it and shows the remaining
 * whole seconds. Finishing re-enables it with its original label and black text.
 */
package lm.shuyang.com.loanmarket.c;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.TextView;

public class CodeCountDownTimer extends CountDownTimer {
    private TextView button;
    public CodeCountDownTimer(long millisInFuture, long countDownInterval, TextView button) {
        super(millisInFuture, countDownInterval);
        this.button = button;
    }

    @Override
    public void onFinish() {
        button.setText("获取验证码");
        button.setClickable(true);
        button.setEnabled(true);
        button.setTextColor(Color.parseColor("#000000"));
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setClickable(false);
        button.setEnabled(false);
        // Integer division truncates, so 59,800 ms left shows as "59S重发".
        button.setText((millisUntilFinished / 1000) +"S重发");
        button.setTextColor(Color.parseColor("#ffbbbbbb"));
    }
}
