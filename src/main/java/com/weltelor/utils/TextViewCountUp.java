/*
 * Counts a TextView up from 0 to an integer given at construction. start schedules a Timer task
 * every 50 ms that only posts a message. The Handler then writes the current count and increments
 * it, or, once the target is reached, writes the target and cancels the timer. A cancelled Timer
 * rejects new tasks, so start works only before the count ends or destroy runs.
 */
package com.weltelor.utils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

public class TextViewCountUp {

    public static final int Default_DELAY = 100;

    public static final int IMMEDIATELY = 0;

    private static final int PERIOD_SECOND = 50;

    private static final int MIN_COUNT = 0;

    private static final int MSG_WHAT = 1;

    /**
     * 默认从0开始
     */
    private int mCount = MIN_COUNT;

    /**
     * 默认是0
     */
    private int mIntegerContent = MIN_COUNT;

    private TextView mTextView = null;

    private Timer mTimer = null;

    private Handler mHandler;

    /**
     * @param textView
     * @param textContent -- 内容必须是整数，否则按0处理
     */
    public TextViewCountUp(TextView textView, String textContent) {
        try {
            // Any text that isn't an integer falls back to 0, which makes start do nothing.
            mIntegerContent = Integer.parseInt(textContent);
        } catch (Exception e) {
            mIntegerContent = MIN_COUNT;
        }
        mTimer = new Timer();
        mTextView = textView;
        // The no-argument Handler binds to the constructing thread's Looper, so build this on the
        // UI thread for setText to be legal.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_WHAT) {
                    Log.e("msg", "mCount:"+mCount);
                    // With a target of 3, the ticks show 0, 1 and 2, and the fourth tick writes 3
                    // and stops the timer.
                    if (mCount < mIntegerContent) {
                        mTextView.setText(String.valueOf(mCount));
                        mCount++;
                    } else {
                        mTimer.cancel();
                        mTextView.setText(String.valueOf(mIntegerContent));
                    }
                }
            }
        };
    }

    /**
     * @param delayTime 延迟后运行
     */
    public void start(int delayTime) {
        mCount = MIN_COUNT;
        if (mIntegerContent > 0) {
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(MSG_WHAT);
                }
            }, delayTime, PERIOD_SECOND);
        }
    }

    public void destroy() {
        if (mTimer != null) {
            mTimer.cancel();
        }
    }
}
