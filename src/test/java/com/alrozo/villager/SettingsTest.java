/*
 * Tests the settings screen ShezhiActivity: the version check and cache clearing, the two
 * agreement pages, changing the phone number, closing the account, and signing out. Each test
 * signs in, starts the settings screen, clicks an entry and follows the intent it launches, taken
 * from next(). Outcomes are checked in UserManager, in the server record read through api(), and
 * in the app's shared preferences.
 */
package com.alrozo.villager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alrozo.villager.activity.WebActivity;
import com.alrozo.villager.activity.login.LoginActivity;
import com.alrozo.villager.activity.login.YanzhengmaActivity;
import com.alrozo.villager.activity.mine.ShezhiActivity;
import com.alrozo.villager.activity.mine.XiugaiPhoneActivity;
import com.alrozo.villager.client.UserManager;
import com.alrozo.villager.model.User;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SettingsTest extends AppTestBase {

    @Test
    public void versionAndClearCache() throws Exception {
        signIn();
        ShezhiActivity settings = start(ShezhiActivity.class);
        View version = settings.findViewById(R.id.banbengengxin), cache = settings.findViewById(R.id.qingchuhuancun);
        // The version entry must show the newer version reported by the test server.
        waitFor("version", () -> texts(version).contains("发现新版本1.1.0"));
        cache.performClick();
        waitFor("cache cleared", () -> "清除成功".equals(toast()));
        // After clearing, the last text of the cache entry must read 0.
        assertTrue(texts(cache).endsWith("|0|"));
    }

    @Test
    public void agreementPagesLoadInTheWebView() throws Exception {
        signIn();
        ShezhiActivity settings = start(ShezhiActivity.class);
        settings.findViewById(R.id.fuwuXieyi).performClick();
        // Both agreement entries pass the page title in the "name" extra; the page to load comes
        // in the "content" extra.
        assertEquals("服务协议", next(settings).getStringExtra("name"));
        settings.findViewById(R.id.yinsiXieyi).performClick();
        Intent page = next(settings);
        assertEquals("隐私协议", page.getStringExtra("name"));
        WebActivity web = start(WebActivity.class, page);
        // The X5 WebView wraps an Android WebView, reached through getView(), whose shadow records
        // the last URL it was asked to load.
        com.tencent.smtt.sdk.WebView webView = web.findViewById(R.id.webView);
        String url = page.getStringExtra("content");
        waitFor("page", () -> url.equals(shadowOf((android.webkit.WebView) webView.getView()).getLastLoadedUrl()));
        // MIXED_CONTENT_NEVER_ALLOW means a secure page may not load insecure sub-resources.
        assertEquals(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW,
                ((android.webkit.WebView) webView.getView()).getSettings().getMixedContentMode());
    }

    @Test
    public void changePhone() throws Exception {
        User user = signIn();
        ShezhiActivity settings = start(ShezhiActivity.class);
        settings.findViewById(R.id.xiugaiphone).performClick();
        Intent change = next(settings);
        assertEquals(0, change.getIntExtra("type", -1));
        XiugaiPhoneActivity page = start(XiugaiPhoneActivity.class, change);
        ((EditText) page.findViewById(R.id.etPhone)).setText("13900000009");
        page.findViewById(R.id.tvOk).performClick();
        Intent code = next(page);
        assertEquals(YanzhengmaActivity.class.getName(), code.getComponent().getClassName());
        // The code screen receives the new number in "content".
        assertEquals("13900000009", code.getStringExtra("content"));
        // Feeds RESULT_OK back as if the code screen had succeeded, so the change must then reach
        // both the local user and the server record.
        shadowOf(page).receiveResult(code, Activity.RESULT_OK, null);
        waitFor("phone changed", () -> "13900000009".equals(UserManager.INSTANCE.getUser().getPhone()));
        assertEquals("13900000009", ((JSONObject) api("user/villager/findUserBycode?userid=1", user.getToken())).getString("phone"));
    }

    @Test
    public void closeAccount() throws Exception {
        signIn();
        ShezhiActivity settings = start(ShezhiActivity.class);
        settings.findViewById(R.id.zhuxiaoUser).performClick();
        Intent close = next(settings);
        assertEquals(1, close.getIntExtra("type", -1));
        XiugaiPhoneActivity page = start(XiugaiPhoneActivity.class, close);
        page.findViewById(R.id.tvZhuxiao).performClick();
        clickText(dialog().getWindow().getDecorView(), "确定");
        // Confirming the close must sign the user out and then open LoginActivity.
        waitFor("login", () -> UserManager.INSTANCE.getUser() == null);
        Intent login = next(page);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        LoginActivity again = start(LoginActivity.class, login);
        // Switches to password login, fills in the account just closed, ticks the agreement and
        // submits; the server must refuse it and no user may be set.
        again.findViewById(R.id.tvMimaLogin).performClick();
        ((EditText) again.findViewById(R.id.etPhone1)).setText(PHONE);
        ((EditText) again.findViewById(R.id.etMima)).setText(PASSWORD);
        again.findViewById(R.id.ivBtnXieyi).performClick();
        again.findViewById(R.id.ok1).performClick();
        waitFor("refusal", () -> "账号已注销".equals(toast()));
        assertNull(UserManager.INSTANCE.getUser());
    }

    @Test
    public void signOutStaysSignedOut() throws Exception {
        signIn();
        // Seeded as a remembered login, so signing out must undo these values.
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("sdfAlrozoVillager", Context.MODE_PRIVATE);
        prefs.edit().putString("phone", PHONE).putString("mima", PASSWORD).putInt("userid", 1).putBoolean("isLogin", true).commit();
        ShezhiActivity settings = start(ShezhiActivity.class);
        settings.findViewById(R.id.tuichu).performClick();
        clickText(dialog().getWindow().getDecorView(), "确定");
        assertNull(UserManager.INSTANCE.getUser());
        // The password is blanked to an empty string rather than removed, and isLogin turns false.
        assertEquals("", prefs.getString("mima", null));
        assertFalse(prefs.getBoolean("isLogin", true));
        Intent login = next(settings);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        LoginActivity again = start(LoginActivity.class, login);
        TextView xieyi = again.findViewById(R.id.xieyi);
        // Once the login screen has filled its agreement text, a null next() shows it started no
        // other activity, so it did not sign in on its own.
        waitFor("login screen", () -> xieyi.length() > 0);
        assertNull(next(again));
        assertNull(UserManager.INSTANCE.getUser());
    }
}
