// Stand-in for the AdMob SDK, which cannot be had here.
package com.google.android.gms.ads;

/**
 * Only onAdClosed here; the SDK's class has more callbacks.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }
}
