/*
 * Runs the retry countdown on the FindMyKey captcha button. Each tick disables the button and
 * shows the whole seconds left; when the timer finishes, the button's background comes back, it is
 * enabled again and its text is cleared.
 */
package com.belrebex.hospital.shengzhong.general;

import android.os.CountDownTimer;

import com.belrebex.hospital.shengzhong.pockethospital.R;

class FindMyKeyCountdownTimer extends CountDownTimer {
    final FindMyKey findMyKey;

    FindMyKeyCountdownTimer(FindMyKey findMyKey, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.findMyKey = findMyKey;
    }

    @Override
    public void onFinish() {
        findMyKey.captchaButton.setBackgroundResource(R.drawable.button_45);
        findMyKey.captchaButton.setClickable(true);
        findMyKey.captchaButton.setText("");
    }

    @Override
    public void onTick(long millisUntilFinished) {
        findMyKey.captchaButton.setBackgroundResource(R.drawable.kongbai_press);
        findMyKey.captchaButton.setClickable(false);
        // Integer division drops the fraction, so 4500 ms left shows 4 and the last tick before
        // finish can show 0.
        findMyKey.captchaButton.setText((millisUntilFinished / 1000) + "秒后重试");
    }
}
