// Stand-in for the AppLovin SDK's configuration (an ad service, not rebuilt here).
package com.applovin.sdk;

/**
 * Empty here; AppLovin's configuration carries values such as the country code.
 */
public class AppLovinSdkConfiguration {
}
