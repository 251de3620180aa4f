/*
 * Subclass of the Sonic SDK runtime that only passes the Context to the base constructor and adds
 * no behaviour of its own.
 */
package com.alrozo.villager.util.webview;

import android.content.Context;

import com.tencent.sonic.sdk.SonicRuntime;

/**
 * Sonic 引擎的运行环境
 */
public class SonicRuntimeImpl extends SonicRuntime {

    public SonicRuntimeImpl(Context context) {
        super(context);
    }
}
