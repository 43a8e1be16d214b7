/* Stand-in for Google Mobile Ads (not served here): only the members the app calls; no ad is ever shown. */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClicked() {
    }
}
