/*
 * Smoke-tests start-up under Robolectric. The application built from the manifest must already
 * hold a remote-config instance. The launcher activity, taken through its start-up lifecycle by
 * setupActivity, must open with its controls disabled, the overlayLayout view visible, touch
 * scrolling refused and a banner ad view as the first child of adLayout.
 */
package com.torravio.botao_trick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;

import com.applovin.mediation.ads.MaxAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The host starts the manifest's application and launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationStartsWithRemoteConfig() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        assertNotNull(app.getFirebaseRemoteConfig());
    }

    @Test
    public void mainScreenOpensLockedWithBanner() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertFalse(activity.findViewById(R.id.seekbar_size).isEnabled());
        assertFalse(activity.findViewById(R.id.switch_display_bg).isEnabled());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.overlayLayout).getVisibility());
        // A bare ACTION_DOWN at 0,0 stands for any touch; false means CustomScrollView's flag is
        // still off.
        assertFalse(activity.findViewById(R.id.customScrollView).onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0)));
        assertTrue(((ViewGroup) activity.findViewById(R.id.adLayout)).getChildAt(0) instanceof MaxAdView);
    }
}
