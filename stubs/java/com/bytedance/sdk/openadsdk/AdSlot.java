// Replaces the Pangle (穿山甲) ad SDK's AdSlot: stand-in; the blank ad needs none of the slot's settings.
package com.bytedance.sdk.openadsdk;

public class AdSlot {

    private AdSlot() {
    }

    public static class Builder {
        public Builder setCodeId(String codeId) {
            return this;
        }

        public Builder setSupportDeepLink(boolean supportDeepLink) {
            return this;
        }

        public Builder setNativeAdType(int nativeAdType) {
            return this;
        }

        public Builder setAdLoadType(TTAdLoadType adLoadType) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setAdCount(int adCount) {
            return this;
        }

        /**
         * Every setting above is dropped here; the SDK's builder keeps them.
         */
        public AdSlot build() {
            return new AdSlot();
        }
    }
}
