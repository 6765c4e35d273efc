// Stand-in for AppLovin MAX's interstitial (an ad service, not rebuilt here): a load makes the ad
// ready, showing a ready ad uses it up. Callbacks are posted to the main looper.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

public class MaxInterstitialAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MaxAdListener listener;
    private boolean ready;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(() -> {
            ready = true;
            if (listener != null) {
                listener.onAdLoaded(ad());
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        if (!ready) {
            MaxError error = new MaxError() {
            };
            handler.post(() -> {
                if (listener != null) {
                    listener.onAdDisplayFailed(ad(), error);
                }
            });
            return;
        }
        ready = false;
        // Displayed and hidden arrive together in one post; AppLovin's ad reports onAdHidden only
        // when the user closes it.
        handler.post(() -> {
            if (listener != null) {
                listener.onAdDisplayed(ad());
                listener.onAdHidden(ad());
            }
        });
    }

    private static MaxAd ad() {
        return new MaxAd() {
        };
    }
}
