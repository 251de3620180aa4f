/*
 * Picks the first real screen at launch. When the string saved under app_user_info is empty or
 * absent it opens LoginActivity, otherwise it calls startMain, and in both cases it then calls
 * finish so back does not return here.
 */
package com.alrozo.villager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alrozo.villager.activity.login.LoginActivity;
import com.alrozo.villager.client.BaseActivity;
import com.blankj.utilcode.util.SPUtils;

public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected void initView() {
        if (TextUtils.isEmpty(SPUtils.getInstance().getString("app_user_info"))) {
            startActivity(new Intent(SplashActivity.this, LoginActivity.class));
        }else {
            startMain();
        }
        finish();
    }

    @Override
    protected void updateInfo() {

    }
}
