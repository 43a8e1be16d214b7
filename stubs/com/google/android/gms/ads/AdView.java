/* Stand-in for Google Mobile Ads (not served here): only the members the app calls; no ad is ever shown. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private AdListener adListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Empty here; real AdView loads ads and notifies listeners.
     */
    public void loadAd(AdRequest request) {
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }
}
