/*
 * Sets up the app process before any screen runs. attachBaseContext installs MultiDex first;
 * onCreate then logs, calls DexBridge.appClassOnCreateBefore and hands off to a static routine
 * that runs Application.onCreate and then starts AppLovin, Facebook ad settings, Firebase Remote
 * Config and OneSignal in that order. The Remote Config instance is stored in a field that other
 * code reads through getFirebaseRemoteConfig once onCreate has finished.
 */
package com.torravio.botao_trick;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.facebook.ads.AdSettings;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.onesignal.OneSignal;
import com.onesignal.debug.LogLevel;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class MyApplication extends Application {
    private static final String ONESIGNAL_APP_ID = "YOUR_ONESIGNAL_APP_ID";
    private FirebaseRemoteConfig mFirebaseRemoteConfig;

    /**
     * A static method cannot call super directly, so Application.onCreate is reached through
     * super$onCreate before any SDK is started.
     */
    public static void safedk_MyApplication_onCreate_40ad9b664ac7039066d4815edcf5ad19(MyApplication application) {
        application.super$onCreate();
        AdSettings.setDataProcessingOptions(new String[0]);
        // The mediation provider is set before initializeSdk so the SDK starts in MAX mode.
        AppLovinSdk.getInstance(application).setMediationProvider("max");
        AppLovinSdk.initializeSdk(application, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(AppLovinSdkConfiguration appLovinSdkConfiguration) {
            }
        });
        OneSignal.getDebug().setLogLevel(LogLevel.VERBOSE);
        FirebaseApp.initializeApp(application);
        application.mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // With a 60 second minimum interval, a fetch within a minute of the last successful one is
        // served from the cached values.
        FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(60L).build();
        application.mFirebaseRemoteConfig.setConfigSettingsAsync(settings);
        // Values from the XML defaults apply until fetched values are activated; both settings
        // calls are asynchronous and not awaited here.
        application.mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        OneSignal.initWithContext(application, ONESIGNAL_APP_ID);
    }

    /**
     * Returns null if called before onCreate has run.
     */
    public FirebaseRemoteConfig getFirebaseRemoteConfig() {
        return this.mFirebaseRemoteConfig;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must run here, before onCreate, so classes in secondary dex files can load when the SDKs
        // start.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lcom/torravio/botao_trick/MyApplication;->onCreate()V");
        DexBridge.appClassOnCreateBefore(this);
        safedk_MyApplication_onCreate_40ad9b664ac7039066d4815edcf5ad19(this);
    }

    // Lets the static initializer above reach Application.onCreate()
    private void super$onCreate() {
        super.onCreate();
    }
}
