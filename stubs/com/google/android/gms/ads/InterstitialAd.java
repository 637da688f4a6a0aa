/* Stand-in for the ads SDK (play-services-ads is not served here): there is no ad server, so every
 * load fails with no fill. See README.md. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    /** The failure comes afterwards on the main thread, to the listener set by then. */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) {
                adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }

    public boolean isLoaded() {
        // This is always false here, whereas the real ad reports true once a load has succeeded.
        return false;
    }

    /**
     * Does nothing here, whereas the real ad shows the loaded interstitial.
     */
    public void show() {
    }
}
