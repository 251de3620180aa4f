// Replaces VasSonic's SonicSessionClient: the WebView side of a session.
package com.tencent.sonic.sdk;

import android.os.Bundle;

public abstract class SonicSessionClient {

    SonicSession session;

    /** Called once the WebView is set up: the bound session loads its URL through this client. */
    public void clientReady() {
        if (session != null) {
            session.onClientReady();
        }
    }

    public abstract void loadUrl(String url, Bundle extraData);

    public void pageFinish(String url) {
    }

    /** A response of the session's own for url, or null to let the WebView fetch it. */
    public Object requestResource(String url) {
        // Always null; VasSonic asks the session.
        return null;
    }
}
