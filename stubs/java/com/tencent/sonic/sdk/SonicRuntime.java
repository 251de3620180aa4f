// Replaces VasSonic's SonicRuntime: the app-side environment of the engine, here only its context.
package com.tencent.sonic.sdk;

import android.content.Context;

public abstract class SonicRuntime {

    private final Context context;

    public SonicRuntime(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}
