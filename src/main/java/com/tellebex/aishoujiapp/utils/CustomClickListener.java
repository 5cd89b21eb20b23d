/*
 * Throttles clicks for each listener instance by comparing SystemClock.elapsedRealtime with the
 * time of the last accepted click.
 */
package com.tellebex.aishoujiapp.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * 防重复点击：距上一次有效点击不足 MIN_CLICK_DELAY_TIME 毫秒的点击交给 onFastClick，
 * 其余的交给 onSingleClick。第一次点击总是有效点击。
 */
public abstract class CustomClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_DELAY_TIME = 1000;
    private long mLastClickTime = -1;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // Example: taps at 0, 600 and 1000 ms give single, fast, single, because a fast tap never
        // moves mLastClickTime.
        if (mLastClickTime < 0 || now - mLastClickTime >= MIN_CLICK_DELAY_TIME) {
            mLastClickTime = now;
            onSingleClick();
        } else {
            onFastClick();
        }
    }

    protected abstract void onSingleClick();

    protected abstract void onFastClick();
}
