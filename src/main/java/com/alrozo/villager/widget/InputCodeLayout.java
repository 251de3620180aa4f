/*
 * Plain horizontal LinearLayout subclass whose two constructors only pass through to the parent,
 * adding no fields or behaviour.
 */
package com.alrozo.villager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 验证码输入行（验证码从其中的 etcode 读取）
 */
public class InputCodeLayout extends LinearLayout {

    public InputCodeLayout(Context context) {
        super(context);
    }

    public InputCodeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
