// Stand-in for the Facebook Audience Network SDK, which cannot be had here:
// loadAd() reports the ad loaded at once; show() shows nothing.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * Calls back before returning, whereas the SDK loads asynchronously.
     */
    public void loadAd() {
        listener.onAdLoaded(this);
    }

    public void show() {
    }
}
