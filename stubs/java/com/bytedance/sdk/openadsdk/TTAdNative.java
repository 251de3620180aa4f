// Replaces the Pangle (穿山甲) ad SDK's TTAdNative: stand-in that loads a blank full-screen video ad.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

public class TTAdNative {

    TTAdNative() {
    }

    /** Delivers a blank ad through onFullScreenVideoAdLoad on the main thread. */
    public void loadFullScreenVideoAd(AdSlot adSlot, final FullScreenVideoAdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd()));
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }
}
