// Stand-in for Google Mobile Ads' banner view (see MobileAds): shows nothing until a request is
// filled, which only a test's own MobileAds.setTestFill(true) allows.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private boolean loaded;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    /**
     * Decided at once here. Google Mobile Ads loads asynchronously.
     */
    public void loadAd(AdRequest request) {
        loaded = MobileAds.requestFilled() && adUnitId != null && adSize != null;
        setBackgroundColor(loaded ? Color.LTGRAY : Color.TRANSPARENT);
    }

    /** Releases the banner: it shows nothing from then on. */
    public void destroy() {
        loaded = false;
        setBackgroundColor(Color.TRANSPARENT);
    }

    public boolean isLoaded() {
        return loaded;
    }
}
