package com.CymeFen.instastorymaker;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import static org.robolectric.Shadows.shadowOf;

/** Touches a laid-out view as a finger does: events go to its window at the view's place. */
final class Finger {
    private Finger() {
    }

    /** Lays the window out, taps (down, then up) the middle of the view, then runs what the tap posted. */
    static void tap(View v) {
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        touch(v.getRootView(), t, t, MotionEvent.ACTION_DOWN, x, y);
        touch(v.getRootView(), t, t + 10, MotionEvent.ACTION_UP, x, y);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void touch(View v, long down, long at, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(down, at, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }
}
