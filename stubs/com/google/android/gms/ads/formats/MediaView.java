/* Stand-in for the ads SDK (play-services-ads is not served here): there is no ad server, so every
 * load fails with no fill. See README.md. */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
