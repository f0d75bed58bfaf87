// Stand-in for Facebook Audience Network's interstitial, which can't be had here (see README.md):
// it logs what it is asked to do, and a load reports the ad loaded to its listener.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd implements Ad {
    private static final String TAG = "FacebookInterstitial";
    private final String placementId;
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        Log.i(TAG, "loadAd " + placementId);
        listener.onAdLoaded(this);
    }

    public void show() {
        Log.i(TAG, "show " + placementId);
    }

    public void destroy() {
        Log.i(TAG, "destroy " + placementId);
    }
}
