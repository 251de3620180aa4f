/*
 * Starts the ad SDK with a fixed app id and the app's own name, and hands out the SDK's ad manager
 * through get.
 */
package com.alrozo.villager.util;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * 穿山甲广告 SDK 的初始化和入口
 */
public class TTAdManagerHolder {

    public static void init(Context context) {
        // The name is the label the manifest gives the application, read through the package
        // manager.
        String appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        TTAdSdk.init(context, new TTAdConfig.Builder().appId("YOUR_AD_APP_ID").appName(appName).build());
    }

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }
}
