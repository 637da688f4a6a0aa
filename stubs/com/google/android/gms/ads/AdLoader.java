/* Stand-in for the ads SDK (play-services-ads is not served here): there is no ad server, so every
 * load fails with no fill. See README.md. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {

    private static UnifiedNativeAd testAd;
    private final Builder builder;

    private AdLoader(Builder builder) {
        this.builder = builder;
    }

    /** For tests only: the next load delivers this ad instead of failing with no fill. */
    public static void deliverNextLoad(UnifiedNativeAd ad) {
        testAd = ad;
    }

    /** Delivers the result afterwards on the main thread, as a real load does. */
    public void loadAd(AdRequest request) {
        final UnifiedNativeAd ad = testAd;
        testAd = null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ad == null) {
                builder.adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            } else {
                builder.nativeListener.onUnifiedNativeAdLoaded(ad);
                builder.adListener.onAdLoaded();
            }
        });
    }

    public static class Builder {
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener;
        private AdListener adListener = new AdListener() {
        };

        /**
         * The context and ad unit id are ignored here, while the real builder uses them to make
         * the request.
         */
        public Builder(Context context, String adUnitId) {
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            nativeListener = listener;
            return this;
        }

        /**
         * The options are dropped here, whereas the real builder applies them.
         */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
