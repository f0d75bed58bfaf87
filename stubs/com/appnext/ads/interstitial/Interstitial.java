// Stand-in for the AppNext interstitial, which can't be had here (see README.md): it logs what it
// is asked to do.
package com.appnext.ads.interstitial;

import android.content.Context;
import android.util.Log;

public class Interstitial {
    private final String placementId;

    public Interstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void showAd() {
        Log.i("AppNextInterstitial", "showAd " + placementId);
    }
}
