/*
 * Sets the title 微测 and sets no layout of its own.
 */
package com.alrozo.villager.fuwu;

import android.os.Bundle;

import com.alrozo.villager.client.BaseActivity;

/**
 * 微测
 */
public class WeiceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("微测");
    }
}
