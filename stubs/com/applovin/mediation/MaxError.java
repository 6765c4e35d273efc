// Stand-in for AppLovin MAX's error (an ad service, not rebuilt here).
package com.applovin.mediation;

/**
 * Empty here; AppLovin's MaxError provides getCode and getMessage.
 */
public interface MaxError {
}
