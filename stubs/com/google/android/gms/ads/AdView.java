// Stand-in for the Google Mobile Ads banner, which can't be had here (see README.md): a grey
// placeholder that logs the requests it is asked to load.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.LTGRAY);
    }

    public void loadAd(AdRequest adRequest) {
        Log.i("AdView", "loadAd for test device " + adRequest.testDevice);
    }

    public void destroy() {
        Log.i("AdView", "destroy");
    }
}
