/*
 * Turns raw touches on a linear layout into tap, repeating press-tick and release callbacks.
 * dispatchTouchEvent records the press time and the pressed flag and schedules messages on a
 * PressHandler, which reads that flag and the listener to decide whether to keep ticking. Holding
 * past the long-press timeout gives a first tick and then one every 80 ms until the finger lifts
 * or the gesture is cancelled. Lifting sooner gives onTap, and onRelease follows 300 ms after up
 * or cancel. Because it returns true without calling super, neither the children nor this layout's
 * onTouchEvent receive touches.
 */
package com.valletix.namiboxtool.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.zhy.autolayout.AutoLinearLayout;

import java.lang.ref.WeakReference;

public class PressAndTapLinearLayout extends AutoLinearLayout {

    /**
     * The handler holds the layout only weakly, so pending delayed messages do not keep the layout
     * alive.
     */
    Handler handler = new PressHandler(this);
    /**
     * Shared with PressHandler: tick messages reschedule themselves only while this is true.
     */
    boolean pressed;
    /**
     * Wall-clock milliseconds of the last ACTION_DOWN.
     */
    double pressStartTime;
    private PressAndTapListener listener;

    public PressAndTapLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressStartTime = System.currentTimeMillis();
                pressed = true;
                handler.sendEmptyMessageDelayed(PressHandler.MSG_PRESS_TICK, ViewConfiguration.getLongPressTimeout());
                break;
            case MotionEvent.ACTION_UP:
                // Example: with a 500 ms timeout, a down at 1000 and an up at 1300 give 1500 >
                // 1300, so this counts as a tap.
                if (pressStartTime + ViewConfiguration.getLongPressTimeout() > System.currentTimeMillis()) {
                    // short press
                    if (listener != null)
                        listener.onTap();
                }

                // Removing the queued tick and clearing the flag stops the tick chain; a tick
                // already being handled sees pressed false and does not reschedule.
                handler.removeMessages(PressHandler.MSG_PRESS_TICK);
                pressed = false;
                handler.sendEmptyMessageDelayed(PressHandler.MSG_RELEASE, 300);

                break;
            case MotionEvent.ACTION_CANCEL:
                handler.removeMessages(PressHandler.MSG_PRESS_TICK);
                pressed = false;
                // A cancel never counts as a tap, but it still ends with onRelease after 300 ms.
                handler.sendEmptyMessageDelayed(PressHandler.MSG_CANCEL, 300);

                break;
            default:
                break;
        }
        return true;
    }

    public void setOnPressAndTapListener(PressAndTapListener listener) {
        this.listener = listener;
    }


    public interface PressAndTapListener {
        void onPressTick();

        void onTap();

        void onRelease();
    }

    static class PressHandler extends Handler {
        static final int MSG_PRESS_TICK = 1000;
        static final int MSG_RELEASE = 1001;
        static final int MSG_CANCEL = 1003;

        /**
         * Weak reference to the owning layout; handleMessage drops any message once the layout has
         * been collected.
         */
        WeakReference<PressAndTapLinearLayout> layoutRef;

        public PressHandler(PressAndTapLinearLayout layout) {
            layoutRef = new WeakReference<PressAndTapLinearLayout>(layout);
        }

        @Override
        public void handleMessage(Message msg) {
            PressAndTapLinearLayout layout = layoutRef.get();
            if (layout == null) {
                return;
            }
            switch (msg.what) {
                case MSG_PRESS_TICK:
                    if (layout.pressed) {
                        if (layout.listener != null) {
                            layout.listener.onPressTick();
                        }
                        // Each tick queues the next one 80 ms later, so ticks repeat until pressed
                        // is cleared.
                        sendMessageDelayed(obtainMessage(MSG_PRESS_TICK), 80);
                    }
                    break;

                case MSG_RELEASE:
                    if (layout.listener != null) {
                        layout.listener.onRelease();
                    }
                    break;

                case MSG_CANCEL:
                    if (layout.listener != null) {
                        layout.listener.onRelease();
                    }
                    break;
            }
        }
    }
}
