/*
 * Runs SMS resend countdowns on a one-second CountDownTimer and keeps each live timer in a static
 * map by key, so a later screen can find it again. startSmsCountDown cancels any timer under the
 * key, binds a callback that disables the given TextView and shows the remaining seconds, starts
 * the timer and caches it. initSmsCountDown rebinds a cached timer's callback to a new TextView
 * with other text and styling, and does nothing if no timer is cached. The timer forwards ticks
 * and finish to its current callback, and finishing or cancel removes the entry from the map.
 */
package com.xh.earn.util;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.xh.earn.R;
import com.xh.earn.common.GlobalInfo;

import java.util.HashMap;
import java.util.Map;

public class TimeCountDownUtil extends CountDownTimer {

    /**
     * Shared across all callers. An entry stays until its timer finishes or cancel is called, and
     * it holds its callback and therefore its TextView.
     */
    private static Map<String, TimeCountDownUtil> cache = new HashMap<String, TimeCountDownUtil>();
    private TimeCountDownCallback callback;

    public TimeCountDownUtil(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public static void initSmsCountDown(final String cacheKey, final TextView textView) {
        // A null result means no countdown is running under this key, so the view is left as it
        // is.
        final TimeCountDownUtil timeCountDownUtil = cache.get(cacheKey);

        if (timeCountDownUtil != null) {
            timeCountDownUtil.setCallback(new TimeCountDownCallback() {
                @Override
                public void onTick(long millisUntilFinished) {
                    textView.setEnabled(false);
                    textView.setClickable(false);
                    long seconds = DateUtil.getSeconds(millisUntilFinished);
                    textView.setText(GlobalInfo.getContext().getString(R.string.common_send_sms_repeat_, seconds));
                    textView.setTextColor(Color.GRAY);
                    textView.setBackgroundColor(Color.LTGRAY);
                }

                @Override
                public void onFinished() {
                    textView.setEnabled(true);
                    textView.setClickable(true);
                    textView.setText(GlobalInfo.getContext().getString(R.string.login_phone_get_code));
                    textView.setTextColor(Color.WHITE);
                    textView.setBackgroundResource(R.drawable.bar_selector_red);

                    // The timer is cancelled and unbound before the key is removed, so no further
                    // ticks reach this view.
                    if (timeCountDownUtil != null) {
                        timeCountDownUtil.setCallback(null);
                        timeCountDownUtil.cancel();
                    }
                    cache.remove(cacheKey);
                }
            });
        }
    }

    public static void startSmsCountDown(final String cacheKey, final TextView textView, long time) {
        // An earlier countdown still running under the same key is cancelled first.
        cancel(cacheKey);
        // Ticks come every 1000 ms; with time 60000 the view counts down for about a minute before
        // onFinished restores it.
        final TimeCountDownUtil timeCountDownUtil = new TimeCountDownUtil(time, 1000);
        timeCountDownUtil.setCallback(new TimeCountDownCallback() {
            @Override
            public void onTick(long millisUntilFinished) {
                textView.setEnabled(false);
                textView.setClickable(false);
                long seconds = DateUtil.getSeconds(millisUntilFinished);
                textView.setText((seconds + "s").toLowerCase());
                textView.setTextColor(Color.GRAY);
                textView.setBackgroundResource(R.drawable.btn_get_code_bg);
            }

            @Override
            public void onFinished() {
                textView.setEnabled(true);
                textView.setClickable(true);
                textView.setText("获取");
                textView.setTextColor(Color.WHITE);
                textView.setBackgroundResource(R.drawable.btn_get_code_bg);

                if (timeCountDownUtil != null) {
                    timeCountDownUtil.setCallback(null);
                    timeCountDownUtil.cancel();
                }
                cache.remove(cacheKey);
            }
        });
        timeCountDownUtil.start();
        // Replaces any entry under the same key; the earlier timer was cancelled above.
        cache.put(cacheKey, timeCountDownUtil);
    }

    public static void cancel(String cacheKey) {
        TimeCountDownUtil timeCountDownUtil = cache.get(cacheKey);
        if (timeCountDownUtil != null) {
            timeCountDownUtil.cancel();
            // The callback is cleared as well, so the stopped timer no longer holds a reference to
            // the TextView.
            timeCountDownUtil.setCallback(null);
            cache.remove(cacheKey);
        }
    }

    public void setCallback(TimeCountDownCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFinish() {
        // Exceptions thrown by the callback are caught and dropped, so a failing view update does
        // not propagate out of the timer.
        try {
            if (callback != null) {
                callback.onFinished();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        try {
            if (callback != null) {
                callback.onTick(millisUntilFinished);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Both hooks default to empty, so callers override only the ones they need.
     */
    public abstract static class TimeCountDownCallback {

        public void onTick(long millisUntilFinished) {
        }

        public void onFinished() {
        }

    }

}
