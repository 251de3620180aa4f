// Replaces VasSonic's SonicEngine: the process-wide engine that opens a session per page URL.
package com.tencent.sonic.sdk;

public class SonicEngine {

    private static SonicEngine instance;

    public static synchronized boolean isGetInstanceAllowed() {
        return instance != null;
    }

    /** The runtime and config carry nothing this engine needs: it keeps no cache and no settings. */
    public static synchronized SonicEngine createInstance(SonicRuntime runtime, SonicConfig config) {
        if (instance == null) {
            instance = new SonicEngine();
        }
        return instance;
    }

    public static synchronized SonicEngine getInstance() {
        if (instance == null) {
            throw new IllegalStateException("SonicEngine.createInstance has not been called");
        }
        return instance;
    }

    /** Returns null when there is no URL to load. */
    public SonicSession createSession(String url, SonicSessionConfig sessionConfig) {
        return url == null || url.isEmpty() ? null : new SonicSession(url);
    }
}
