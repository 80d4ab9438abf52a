/*
 * Drives a 60-second resend countdown on a Button. A Timer posts a message every second, and the
 * Handler updates the text and enabled state on the thread that created it. The button's tag holds
 * Boolean.TRUE while a countdown runs and is set back to null when it ends.
 */
package com.weltelor.views;

import android.os.Handler;
import android.os.Message;
import android.widget.Button;

import com.weltelor.R;

import java.util.Timer;
import java.util.TimerTask;

public class WeltelorCountDownButton {
    private static final int MAX_COUNT = 60;
    private static final int PERIOD_SECOND = 1000;
    private static final int MSG_WHAT = 1;

    private Button mButton;
    private Handler mHandler;
    private int     mCount = MAX_COUNT;
    private Timer   mTimer = new Timer();

    public WeltelorCountDownButton(Button button) {
        mButton = button;
        
        // The no-argument Handler binds to the constructing thread's Looper, so the constructor
        // must run on a thread that has one.
        mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
            	
                if (msg.what == MSG_WHAT) {
                	
                    // The first tick fires at once showing 60, so the text runs from 60 down to 1.
                    // The 61st tick, about 60 seconds in, re-enables the button.
                    if (mCount > 0) {
                        mButton.setText(mButton.getContext().getString(R.string.msg_fetch_after_seconds,
                        		mCount));
                        
                        mButton.setEnabled(false);
                        (mCount)--;
                    } else {
                    	
                        mButton.setText(R.string.btn_fetch_again);
                        
                        mButton.setEnabled(true);
                        
                        // Ending the timer stops the ticks, and resetting mCount to 60 readies the
                        // next start.
                        mTimer.cancel();
                        mTimer = null;
                        mCount = MAX_COUNT;
                        
                        mButton.setTag(null);
                    }
                }
            }
        };
    }

    public void start() {
        mButton.setTag(Boolean.TRUE);
        // the timer is dropped when a countdown ends, so a new one is needed for the next run
        if (mTimer == null) {
            mTimer = new Timer();
        }
        // Runs first with no delay, then every PERIOD_SECOND milliseconds.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(MSG_WHAT);
            }
        }, 0, PERIOD_SECOND);
    }

    /**
     * Stops further ticks; the count, text and tag are left as they are.
     */
    public void destroy() {
        if (mTimer != null) {
            mTimer.cancel();
        }
    }
}
