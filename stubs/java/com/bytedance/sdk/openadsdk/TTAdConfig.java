// Replaces the Pangle (穿山甲) ad SDK's TTAdConfig: stand-in, only the app name.
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {

    private final String appName;

    private TTAdConfig(String appName) {
        this.appName = appName;
    }

    public String getAppName() {
        return appName;
    }

    public static class Builder {
        private String appName;

        public Builder appName(String appName) {
            this.appName = appName;
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig(appName);
        }
    }
}
