// Stand-in for the Vungle SDK, which can't be had here (see README.md): it logs what it is asked
// to do.
package com.vungle.publisher;

import android.content.Context;
import android.util.Log;

public class VunglePub {
    private static final VunglePub INSTANCE = new VunglePub();

    public static VunglePub getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId) {
        Log.i("VunglePub", "init " + appId);
    }
}
