/*
 * Checks the floating overlay that the main screen adds through WindowManager: one window holding
 * trickImgView and a separate ImageButton lock window. Each test opens the screen through Screen,
 * with or without the overlay permission, and flips the main switch. It then finds the windows in
 * WindowManagerGlobal's list and asserts on their layout params, their child views and the
 * screen's controls. Settings carry over from one switch-on to the next through the MyPrefs
 * preferences. The expected pixel sizes fit size = 5 × progress + 35: progress 50 gives 285, 20
 * gives 135 and 10 gives 85.
 */
package com.torravio.botao_trick;

import static com.torravio.botao_trick.Screen.lock;
import static com.torravio.botao_trick.Screen.overlay;
import static com.torravio.botao_trick.Screen.params;
import static com.torravio.botao_trick.Screen.switchOverlay;
import static com.torravio.botao_trick.Screen.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The overlay switched on and off, its controls, and touches on its windows. */
@RunWith(RobolectricTestRunner.class)
public class OverlayTest {

    private static SeekBar bar(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /**
     * Looks the id up inside the attached overlay window; it throws a NullPointerException when no
     * overlay is showing.
     */
    private static ImageView image(int id) {
        return overlay().findViewById(id);
    }

    @Test
    public void overlayWithoutPermissionAsksForIt() {
        MainActivity activity = Screen.open(false);
        switchOverlay(activity, true);
        assertFalse(((SwitchCompat) activity.findViewById(R.id.switch_display_trick)).isChecked());
        assertNull(overlay());
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Permissão de sobreposição necessária", shadowOf(alert).getTitle().toString());

        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets any click work posted to the main looper run before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1234, request.requestCode);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.intent.getAction());
        assertEquals("package:com.torravio.botao_trick", request.intent.getDataString());

        // The shadow still reports no overlay permission from Screen.start, so the canceled result
        // is expected to end in the toast.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertTrue(ShadowToast.showedToast("Overlay permission not granted"));

        // A second attempt, this time declining; the negative button is expected to finish the
        // activity.
        switchOverlay(activity, true);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void overlayOnAddsBothWindowsAndUnlocksControls() {
        MainActivity activity = Screen.open(true);
        switchOverlay(activity, true);
        WindowManager.LayoutParams overlayParams = params(overlay());
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, overlayParams.type);
        assertEquals(Gravity.CENTER, overlayParams.gravity);
        WindowManager.LayoutParams lockParams = params(lock());
        assertEquals(Gravity.TOP | Gravity.START, lockParams.gravity);
        assertEquals(45, lockParams.x);
        assertEquals(165, lockParams.y);
        assertTrue(bar(activity, R.id.seekbar_size).isEnabled());
        assertEquals(View.GONE, activity.findViewById(R.id.overlayLayout).getVisibility());
        // The same probe as in AppStartTest, now expecting true, because scrolling is switched on
        // together with the overlay.
        assertTrue(activity.findViewById(R.id.customScrollView).onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0)));
        // The default size: slider progress 50 gives 5 × 50 + 35 = 285.
        assertEquals(285, image(R.id.trickImgView).getLayoutParams().width);
        assertEquals(50, bar(activity, R.id.seekbar_size).getProgress());
    }

    @Test
    public void recreatedScreenRemovesItsWindowsAndAddsThemOnce() {
        ActivityController<MainActivity> controller = Screen.start(true);
        switchOverlay(controller.get(), true);
        View first = overlay();
        View firstLock = lock();
        // recreate destroys this activity and builds a new one, so the first windows must be
        // detached, and the lookups below, which see only attached views, must find new ones.
        controller.recreate();
        // Runs whatever the new activity posted during creation before the windows are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(first.isAttachedToWindow());
        assertFalse(firstLock.isAttachedToWindow());
        assertNotNull(overlay());
        assertNotNull(lock());
    }

    @Test
    public void overlayOffRemovesWindowsAndLocksControls() {
        MainActivity activity = Screen.open(true);
        switchOverlay(activity, true);
        // Switching off must remove both windows, since overlay() and lock() return only attached
        // views.
        switchOverlay(activity, false);
        assertNull(overlay());
        assertNull(lock());
        assertFalse(bar(activity, R.id.seekbar_size).isEnabled());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.overlayLayout).getVisibility());
    }

    @Test
    public void slidersSetSizeOpacityAndStroke() {
        MainActivity activity = Screen.open(true);
        switchOverlay(activity, true);
        // Progress 10 gives 5 × 10 + 35 = 85 pixels, applied alike to the three stacked images.
        bar(activity, R.id.seekbar_size).setProgress(10);
        for (int id : new int[] {R.id.trickImgView, R.id.trickImgBg, R.id.trickImgStrk}) {
            assertEquals(85, image(id).getLayoutParams().height);
        }
        // Opacity maps as progress / 100, so 40 gives 0.4 on the icon and on the stroke ring.
        bar(activity, R.id.seekbar_opacity).setProgress(40);
        assertEquals(0.4f, image(R.id.trickImgView).getAlpha(), 1e-4);
        assertEquals(0.4f, image(R.id.trickImgStrk).getAlpha(), 1e-4);
        // Stroke progress becomes the ring's stroke width in pixels one to one, so 7 gives 7; the
        // colour is still color1, since none was picked in this test.
        bar(activity, R.id.seekbar_stroke).setProgress(7);
        GradientDrawable ring = (GradientDrawable) image(R.id.trickImgStrk).getDrawable();
        assertEquals(7, shadowOf(ring).getStrokeWidth());
        assertEquals(activity.getColor(R.color.color1), shadowOf(ring).getStrokeColor());
    }

    @Test
    public void backgroundSwitchAndSlider() {
        MainActivity activity = Screen.open(true);
        switchOverlay(activity, true);
        SwitchCompat background = activity.findViewById(R.id.switch_display_bg);
        // The background image and its opacity slider both follow this switch.
        background.setChecked(true);
        assertEquals(View.VISIBLE, image(R.id.trickImgBg).getVisibility());
        assertTrue(bar(activity, R.id.seekbar_bg_opacity).isEnabled());
        bar(activity, R.id.seekbar_bg_opacity).setProgress(45);
        assertEquals(0.5f, image(R.id.trickImgBg).getAlpha(), 1e-4);
        background.setChecked(false);
        assertEquals(View.GONE, image(R.id.trickImgBg).getVisibility());
        assertFalse(bar(activity, R.id.seekbar_bg_opacity).isEnabled());
    }

    @Test
    public void colourDialogTintsAndSaves() {
        MainActivity activity = Screen.open(true);
        // While the overlay is off, the colour button only shows this toast and opens no dialog.
        activity.findViewById(R.id.changeColorButton).performClick();
        assertTrue(ShadowToast.showedToast("Ative o botão primeiro"));

        switchOverlay(activity, true);
        activity.findViewById(R.id.changeColorButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Selecionar Cor", shadowOf(dialog).getTitle().toString());
        // The dialog's custom view is the swatch list; the child at position 2, the third swatch,
        // is expected to be color3.
        RecyclerView swatches = (RecyclerView) shadowOf(dialog).getView();
        assertEquals(12, swatches.getAdapter().getItemCount());
        swatches.getChildAt(2).performClick();

        int colour = activity.getColor(R.color.color3);
        // SRC_IN keeps the icon's shape and replaces its colours; the stroke ring gets the same
        // colour.
        assertEquals(new PorterDuffColorFilter(colour, PorterDuff.Mode.SRC_IN), image(R.id.trickImgView).getColorFilter());
        assertEquals(colour, shadowOf((GradientDrawable) image(R.id.trickImgStrk).getDrawable()).getStrokeColor());
        SharedPreferences prefs = activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // The stored value is the colour's resource id, not the resolved ARGB colour.
        assertEquals(R.color.color3, prefs.getInt("color", 0));
    }

    @Test
    public void savedSettingsComeBackNextTime() {
        MainActivity activity = Screen.open(true);
        switchOverlay(activity, true);
        bar(activity, R.id.seekbar_size).setProgress(20);
        bar(activity, R.id.seekbar_opacity).setProgress(53);
        bar(activity, R.id.seekbar_bg_opacity).setProgress(48);
        // Save stores the size in pixels, 5 × 20 + 35 = 135, and also sets opened.
        activity.findViewById(R.id.saveButton).performClick();
        assertTrue(ShadowToast.showedToast("Configurações salvas"));
        SharedPreferences prefs = activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        assertEquals(135, prefs.getInt("size", 0));
        assertEquals(0.53f, prefs.getFloat("bgOpacity", 0), 1e-4);
        assertTrue(prefs.getBoolean("opened", false));

        // Switching off and on again rebuilds both windows, so the values below come back from the
        // saved preferences.
        switchOverlay(activity, false);
        switchOverlay(activity, true);
        assertEquals(135, image(R.id.trickImgView).getLayoutParams().width);
        assertEquals(0.53f, image(R.id.trickImgView).getAlpha(), 1e-4);
        assertEquals(0.53f, image(R.id.trickImgBg).getAlpha(), 1e-4);
        // The size slider comes back to 20 from the stored 135, that is (135 − 35) / 5.
        assertEquals(20, bar(activity, R.id.seekbar_size).getProgress());
        assertEquals(53, bar(activity, R.id.seekbar_opacity).getProgress());
        assertEquals(48, bar(activity, R.id.seekbar_bg_opacity).getProgress());
    }

    @Test
    public void dragMovesOverlay() {
        switchOverlay(Screen.open(true), true);
        View window = overlay();
        // Raw coordinates are used, so the move is (130 − 100, 60 − 100) = (30, −40) on screen;
        // since the expected x and y equal that move, the overlay started at 0,0.
        touch(window, MotionEvent.ACTION_DOWN, 100, 100);
        touch(window, MotionEvent.ACTION_MOVE, 130, 60);
        assertEquals(30, params(window).x);
        assertEquals(-40, params(window).y);
    }

    @Test
    public void lockTapTogglesPassThroughAndDragMovesIt() {
        MainActivity activity = Screen.open(true);
        switchOverlay(activity, true);
        View lock = lock();
        // A down and up 2 and 3 pixels apart still counts as a tap, so small jitter toggles
        // pass-through rather than dragging.
        touch(lock, MotionEvent.ACTION_DOWN, 50, 50);
        touch(lock, MotionEvent.ACTION_UP, 52, 53);
        // FLAG_NOT_TOUCHABLE lets touches pass through the overlay to what lies below it.
        assertTrue((params(overlay()).flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0);
        assertEquals(R.drawable.lock_close, shadowOf(lock().getDrawable()).getCreatedFromResId());
        switchOverlay(activity, false);
        // The locked state must survive the windows being rebuilt, both the flag and the
        // lock_close icon.
        switchOverlay(activity, true);
        lock = lock();
        assertTrue((params(overlay()).flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0);
        assertEquals(R.drawable.lock_close, shadowOf(lock().getDrawable()).getCreatedFromResId());
        touch(lock, MotionEvent.ACTION_DOWN, 50, 50);
        touch(lock, MotionEvent.ACTION_UP, 50, 50);
        assertEquals(0, params(overlay()).flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        assertEquals(R.drawable.lock_open, shadowOf(lock().getDrawable()).getCreatedFromResId());

        // A drag of (30, 40) from the lock's start at 45,165 ends at 75,205, and being a drag
        // rather than a tap, it leaves the overlay touchable.
        touch(lock, MotionEvent.ACTION_DOWN, 50, 50);
        touch(lock, MotionEvent.ACTION_MOVE, 80, 90);
        touch(lock, MotionEvent.ACTION_UP, 80, 90);
        assertEquals(75, params(lock).x);
        assertEquals(205, params(lock).y);
        assertEquals(0, params(overlay()).flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }
}
