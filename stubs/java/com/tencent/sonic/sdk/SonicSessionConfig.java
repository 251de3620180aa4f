// Replaces VasSonic's SonicSessionConfig: sessions keep no page cache, so there is nothing to configure.
package com.tencent.sonic.sdk;

public class SonicSessionConfig {

    private SonicSessionConfig() {
    }

    public static class Builder {
        /** Accepted for compatibility: pages always load from their server. */
        public Builder setSupportLocalServer(boolean supportLocalServer) {
            return this;
        }

        public SonicSessionConfig build() {
            return new SonicSessionConfig();
        }
    }
}
