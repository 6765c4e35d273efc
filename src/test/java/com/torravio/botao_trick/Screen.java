/*
 * Shared helpers that build MainActivity under Robolectric and find the windows it adds. start
 * sets the shadow's overlay permission before setup runs, so the activity sees that value while it
 * is created and resumed. switchOverlay idles the main looper after flipping the switch, so posted
 * work has finished before a test asserts. overlay and lock scan WindowManagerGlobal's views,
 * return the first attached match, and give null when there is none.
 */
package com.torravio.botao_trick;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.ImageButton;

import androidx.appcompat.widget.SwitchCompat;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

/** Opens the main screen as the app starts it and finds the overlay windows it adds. */
final class Screen {
    private Screen() {
    }

    static MainActivity open(boolean overlayPermission) {
        return start(overlayPermission).get();
    }

    /** The main screen's controller, for tests that take it through its lifecycle. */
    static ActivityController<MainActivity> start(boolean overlayPermission) {
        ShadowSettings.setCanDrawOverlays(overlayPermission);
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * Sets the main switch, which fires its listener, then runs the work it posted to the main
     * looper.
     */
    static void switchOverlay(MainActivity activity, boolean on) {
        ((SwitchCompat) activity.findViewById(R.id.switch_display_trick)).setChecked(on);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The attached overlay window, or null. */
    static View overlay() {
        for (View view : WindowManagerGlobal.getInstance().getWindowViews()) {
            // A window is recognised by holding trickImgView, and the attached check means a
            // removed window is never returned.
            if (view.findViewById(R.id.trickImgView) != null && view.isAttachedToWindow()) {
                return view;
            }
        }
        return null;
    }

    /** The attached lock button window, or null. */
    static ImageButton lock() {
        for (View view : WindowManagerGlobal.getInstance().getWindowViews()) {
            // Any attached window whose root is an ImageButton is taken for the lock; the first
            // one found wins.
            if (view instanceof ImageButton && view.isAttachedToWindow()) {
                return (ImageButton) view;
            }
        }
        return null;
    }

    static WindowManager.LayoutParams params(View window) {
        return (WindowManager.LayoutParams) window.getLayoutParams();
    }

    static void touch(View view, int action, float rawX, float rawY) {
        // A freshly obtained event has no offset, so getRawX and getRawY report the same values as
        // x and y.
        MotionEvent event = MotionEvent.obtain(0, 0, action, rawX, rawY, 0);
        view.dispatchTouchEvent(event);
        // Returns the event to the pool once dispatch is done with it.
        event.recycle();
    }
}
