// Replaces the Pangle (穿山甲) ad SDK's TTAdSdk: stand-in that serves blank ads, no ad network.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public class TTAdSdk {

    private static TTAdManager adManager;

    public static void init(Context context, TTAdConfig config) {
        Log.i("TTAdSdk", "stand-in ad SDK started for " + config.getAppName() + " (" + config.getAppId() + ")");
        adManager = new TTAdManager();
    }

    /** Null until init has run. */
    public static TTAdManager getAdManager() {
        return adManager;
    }
}
