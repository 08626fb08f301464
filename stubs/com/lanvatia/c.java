// Stand-in for the speech SDK's record button (not served by any registry; obfuscated name kept): press to record, release to stop, release outside to cancel; shows the elapsed time.
package com.lanvatia;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

public class c extends TextView {
    public interface a_2 {
        // pressed: start
        void a();

        // released: stop
        void b();

        // cancelled, true when the user slid off the button
        void a(boolean userCanceled);
    }

    private a_2 callback;
    private boolean pressing;
    private final GradientDrawable background = new GradientDrawable();

    public c(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        background.setShape(GradientDrawable.OVAL);
        background.setColor(0xff3d9be9);
        setBackground(background);
    }

    public void setCallback(a_2 callback) {
        this.callback = callback;
    }

    public void setTime(String time) {
        setText(time);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressing = true;
                background.setColor(0xffe95a3d);
                if (callback != null) callback.a();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!pressing) break;
                pressing = false;
                background.setColor(0xff3d9be9);
                setText(null);
                boolean inside = event.getX() >= 0 && event.getY() >= 0 && event.getX() <= getWidth() && event.getY() <= getHeight();
                if (callback == null) break;
                if (event.getActionMasked() == MotionEvent.ACTION_CANCEL) callback.a(false);
                else if (inside) callback.b();
                else callback.a(true);
                break;
        }
        return true;
    }
}
