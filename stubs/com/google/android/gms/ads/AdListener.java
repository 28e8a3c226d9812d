// Stand-in for the AdMob SDK, which cannot be had here: the listener an interstitial reports to.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
