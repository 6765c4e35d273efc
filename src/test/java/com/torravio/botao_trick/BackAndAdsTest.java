/*
 * Drives MainActivity's back-press dialog and its ad callbacks under Robolectric. The ad stubs
 * post their callbacks to the main looper, so each test advances that looper's clock to let them
 * run. The app's listeners are wrapped in a java.lang.reflect.Proxy that logs each callback name
 * before forwarding it. The log therefore shows which loads and shows the activity asked for, and
 * when. The private fields interstitialAd and retryAttempt and the banner stub's listener are
 * reached by reflection, so renaming any of them breaks these tests.
 */
package com.torravio.botao_trick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;

import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The back-press dialog and the ad callbacks. */
@RunWith(RobolectricTestRunner.class)
public class BackAndAdsTest {
    /**
     * The web store address; the rate fallback and the share text are both expected to use it.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.torravio.botao_trick";

    /**
     * Presses back and returns the newest AlertDialog, taken to be the one onBackPressed just
     * showed; if none was shown, the caller's findViewById fails with a NullPointerException.
     */
    private static AlertDialog back(MainActivity activity) {
        activity.onBackPressed();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Moves the main looper's clock forward by millis and runs every task that falls due, which
     * lets posted stub callbacks and postDelayed retries through.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Puts a listener that records each callback's name in front of the one the app set. */
    @SuppressWarnings("unchecked")
    private static <T> T recording(Class<T> type, T delegate, List<String> calls) {
        // The proxy implements only the given interface, so the unchecked cast holds.
        // method.invoke passes the original arguments, nulls included, to the delegate. An
        // exception thrown by the delegate reaches the caller wrapped, as
        // UndeclaredThrowableException.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            // The name is logged before forwarding, so a callback that throws is still recorded.
            calls.add(method.getName());
            return method.invoke(delegate, args);
        });
    }

    /** Records the callbacks that the interstitial reports to the activity from now on. */
    private static List<String> recordInterstitial(MainActivity activity) {
        // The activity itself is passed as the delegate, which compiles only because MainActivity
        // implements MaxAdListener, so the activity still gets every interstitial callback.
        MaxInterstitialAd interstitial = ReflectionHelpers.getField(activity, "interstitialAd");
        List<String> calls = new ArrayList<>();
        interstitial.setListener(recording(MaxAdListener.class, activity, calls));
        return calls;
    }

    @Test
    public void backOffersRateShareAndClose() {
        MainActivity activity = Screen.open(false);
        // Activity checking is off by default here, so the market: intent starts even though
        // nothing resolves it.
        back(activity).findViewById(R.id.btnRate).performClick();
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.torravio.botao_trick", rate.getDataString());

        // With checking on, starting an intent that nothing resolves throws
        // ActivityNotFoundException. Only the web store URL gets a resolver below, so the
        // assertion that follows expects the rate button to fall back to STORE.
        shadowOf(activity.getApplication()).checkActivities(true);
        // A made-up browser entry, registered only so the https store intent resolves.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE)), browser);
        back(activity).findViewById(R.id.btnRate).performClick();
        assertEquals(STORE, shadowOf(activity).getNextStartedActivity().getDataString());
        // Turned off again so the share chooser below starts without needing a resolver.
        shadowOf(activity.getApplication()).checkActivities(false);

        // One dialog instance is kept so the close click acts on the same dialog that the share
        // button was on.
        AlertDialog dialog = back(activity);
        dialog.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the share intent in EXTRA_INTENT; only the end of its text is
        // checked, so any lead-in text may change freely.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(STORE));
        dialog.findViewById(R.id.tvClose).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void interstitialShowsBehindProgressAndReloads() {
        MainActivity activity = Screen.open(true);
        // The stub's isReady turns true only after its posted load has run, so the interstitial
        // was loaded while setup ran.
        assertTrue(ReflectionHelpers.<MaxInterstitialAd>getField(activity, "interstitialAd").isReady());
        // Recording starts after that load, so the earlier onAdLoaded is not in the list.
        List<String> calls = recordInterstitial(activity);

        Screen.switchOverlay(activity, true);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertEquals("Carregando anúncios", shadowOf(progress).getMessage().toString());
        // After 1000 ms nothing has reached the listener, and by 1500 ms the show has happened, so
        // the ad is shown by a task delayed by more than 1000 and at most 1500 ms after the
        // switch.
        idleFor(1000);
        assertTrue(calls.isEmpty());
        idleFor(500);
        assertFalse(progress.isShowing());
        // Displayed and hidden come from the stub's single post in showAd; the onAdLoaded after
        // them is a fresh load the activity asked for once the ad was hidden.
        assertEquals(List.of("onAdDisplayed", "onAdHidden", "onAdLoaded"), calls);

        calls.clear();
        // Both arguments are null, so the test passes only if the activity's failure handler reads
        // neither of them.
        activity.onAdDisplayFailed(null, null);
        // idle runs only tasks due now, so the reload after a display failure must happen at once,
        // with no delay.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("onAdLoaded"), calls);
    }

    @Test
    public void loadFailureRetriesWithCappedBackOff() {
        MainActivity activity = Screen.open(false);
        List<String> calls = recordInterstitial(activity);

        activity.onAdLoadFailed("unit", null);
        // 1999 ms then 1 more pins the first retry at exactly 2000 ms; one millisecond early,
        // nothing has been loaded.
        idleFor(1999);
        assertTrue(calls.isEmpty());
        idleFor(1);
        assertEquals(List.of("onAdLoaded"), calls);

        calls.clear();
        // Nine earlier attempts would give 2000 × 2⁹ = 1,024,000 ms if the delay kept doubling, so
        // the exact 64000 ms checked below shows that the delay is capped.
        ReflectionHelpers.setField(activity, "retryAttempt", 9);
        activity.onAdLoadFailed("unit", null);
        idleFor(63_999);
        assertTrue(calls.isEmpty());
        idleFor(1);
        assertEquals(List.of("onAdLoaded"), calls);
    }

    @Test
    public void bannerLoadFailureReloads() {
        MainActivity activity = Screen.open(false);
        // The banner is the first child of adLayout, as AppStartTest also checks.
        MaxAdView banner = (MaxAdView) ((ViewGroup) activity.findViewById(R.id.adLayout)).getChildAt(0);
        // The app's own listener is read from the stub's private field, then wrapped and set back,
        // so the same handler still runs.
        MaxAdViewAdListener listener = ReflectionHelpers.getField(banner, "listener");
        List<String> calls = new ArrayList<>();
        banner.setListener(recording(MaxAdViewAdListener.class, listener, calls));
        // Called on the app's listener rather than on the wrapper, so the failure itself is not
        // logged; only the reload's onAdLoaded is.
        listener.onAdLoadFailed("unit", null);
        // idle does not advance the clock, so the banner reload is expected at once, with no
        // back-off.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("onAdLoaded"), calls);
    }
}
