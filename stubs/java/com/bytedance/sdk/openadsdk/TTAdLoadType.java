// Replaces the Pangle (穿山甲) ad SDK's TTAdLoadType: stand-in.
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    PRELOAD
}
