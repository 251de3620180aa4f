// Replaces the Pangle (穿山甲) ad SDK's TTAdConstant: stand-in, only the scene the app shows ads in.
package com.bytedance.sdk.openadsdk;

public final class TTAdConstant {

    private TTAdConstant() {
    }

    public enum RitScenes {
        GAME_GIFT_BONUS
    }
}
