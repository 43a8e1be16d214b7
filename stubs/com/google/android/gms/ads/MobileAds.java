/* Stand-in for Google Mobile Ads (not served here): only the members the app calls; no ad is ever shown. */
package com.google.android.gms.ads;

import android.content.Context;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    /**
     * Never calls the listener, unlike the real SDK.
     */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
    }
}
