// Stand-in for AppLovin MAX's ad (an ad service, not rebuilt here).
package com.applovin.mediation;

/**
 * Declares no methods in this stub; AppLovin's MaxAd exposes details such as getAdUnitId.
 */
public interface MaxAd {
}
