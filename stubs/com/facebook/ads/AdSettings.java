// Stand-in for the Facebook Audience Network's ad settings (an ad service, not rebuilt here): it does nothing.
package com.facebook.ads;

public class AdSettings {
    public static void setDataProcessingOptions(String[] options) {
    }
}
