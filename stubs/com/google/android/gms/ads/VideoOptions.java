/* Stand-in for the ads SDK (play-services-ads is not served here): there is no ad server, so every
 * load fails with no fill. See README.md. */
package com.google.android.gms.ads;

public class VideoOptions {

    public static class Builder {
        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
