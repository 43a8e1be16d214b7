/* Stand-in for Google Mobile Ads (not served here): only the members the app calls; no ad is ever shown. */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    /**
     * Real parameter is InitializationStatus.
     */
    void onInitializationComplete(Object status);
}
