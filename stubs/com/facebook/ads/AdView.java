// Stand-in for the Facebook Audience Network SDK's banner (no ad network here): loads nothing.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    /**
     * No ad is served, so the banner stays empty.
     */
    public void loadAd() {
    }
}
