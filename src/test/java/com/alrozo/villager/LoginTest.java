/*
 * Drives the sign-in screens under Robolectric against the shared test `server`. It covers
 * phone-and-code sign-in for a known and a new number, password sign-in followed by an automatic
 * sign-in on the next start, a password reset after a code, and a WeChat callback. Screens are
 * chained by hand: `started` waits for the intent a screen fired, `start` builds the next screen
 * from it, and `enterCode` hands RESULT_OK back to LoginActivity so it goes on as if the code
 * screen had returned. Each step is checked through the toast text, the user held in
 * UserManager.INSTANCE, or a backend call made with `api`.
 */
package com.alrozo.villager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alrozo.villager.activity.MainActivity;
import com.alrozo.villager.activity.login.LoginActivity;
import com.alrozo.villager.activity.login.ShezhiMimaActivity;
import com.alrozo.villager.activity.login.YanzhengmaActivity;
import com.alrozo.villager.activity.mine.WodecunzhuangActivity;
import com.alrozo.villager.client.UserManager;
import com.blankj.utilcode.util.SPUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LoginTest extends AppTestBase {
    /**
     * A number the backend does not know yet, so signing in with it takes the new-user path, which
     * asks for a name and later a password.
     */
    private static final String NEW_PHONE = "13900000009";

    @Test
    public void phoneSignInOfExistingAndNewUser() throws Exception {
        // The checks run in order: empty number, then a malformed five-digit number, then the
        // unticked privacy box; each click is refused with its own toast before any code is asked
        // for.
        LoginActivity login = start(LoginActivity.class);
        EditText phone = login.findViewById(R.id.etPhone);
        login.findViewById(R.id.ok).performClick();
        assertEquals("请输入手机号", toast());
        phone.setText("12345");
        login.findViewById(R.id.ok).performClick();
        assertEquals("请输入正确手机号", toast());
        phone.setText(PHONE);
        login.findViewById(R.id.ok).performClick();
        assertEquals("请选择同意隐私协议", toast());
        login.findViewById(R.id.ivBtnXieyi).performClick();
        login.findViewById(R.id.ok).performClick();
        // The known user gets the right code at the first try and goes straight to MainActivity.
        enterCode(login, false);
        assertEquals(MainActivity.class.getName(), started(login).getComponent().getClassName());
        assertEquals("张三", UserManager.INSTANCE.getUser().getName());

        // The name check comes from a backend answer, so its toast is waited for instead of being
        // read at once.
        phone.setText(NEW_PHONE);
        login.findViewById(R.id.ok).performClick();
        waitFor("the name check", () -> "新用户请填写姓名".equals(toast()));
        ((EditText) login.findViewById(R.id.etXingming)).setText("李四");
        login.findViewById(R.id.ok).performClick();
        // The new user first types a wrong code, which also tests the resend button.
        enterCode(login, true);
        // ShezhiMimaActivity is built from the intent LoginActivity fired after the code, so it
        // gets the extras the app itself passed on.
        ShezhiMimaActivity password = start(ShezhiMimaActivity.class, started(login));
        setPasswords(password, "654321", "654321");
        // A user who has just set a password is sent to WodecunzhuangActivity to choose a village,
        // not to MainActivity.
        assertEquals(WodecunzhuangActivity.class.getName(), started(password).getComponent().getClassName());
        assertEquals("李四", UserManager.INSTANCE.getUser().getName());
        // The backend accepting a login with the new password proves it was stored.
        assertNotNull(api("user/userLogin?phone=" + NEW_PHONE + "&password=654321", null));
    }

    @Test
    public void passwordSignInAndAutomaticSignInOnNextStart() {
        LoginActivity login = start(LoginActivity.class);
        // tvMimaLogin switches to the password form, which has its own fields etPhone1, etMima and
        // ok1.
        login.findViewById(R.id.tvMimaLogin).performClick();
        login.findViewById(R.id.ivBtnXieyi).performClick();
        ((EditText) login.findViewById(R.id.etPhone1)).setText(PHONE);
        EditText password = login.findViewById(R.id.etMima);
        login.findViewById(R.id.ok1).performClick();
        assertEquals("请输入密码", toast());
        password.setText("000000");
        login.findViewById(R.id.ok1).performClick();
        // The wrong password is refused by the backend, so its toast comes later and is waited
        // for.
        waitFor("the refusal", () -> "手机号或密码错误".equals(toast()));
        password.setText(PASSWORD);
        login.findViewById(R.id.ok1).performClick();
        assertEquals(MainActivity.class.getName(), started(login).getComponent().getClassName());
        // The stored `mima` value must be non-empty yet not contain the plain password. The same
        // holds for the cached user info and for the query sent to userLogin.
        String kept = login.getSharedPreferences("sdfAlrozoVillager", Context.MODE_PRIVATE).getString("mima", "");
        assertFalse(kept.isEmpty() || kept.contains(PASSWORD));
        assertFalse(SPUtils.getInstance().getString("app_user_info").contains(PASSWORD));
        assertFalse(server.lastQuery("user/userLogin").contains(PASSWORD));

        // Clearing only the in-memory user stands for a new app start; a fresh LoginActivity must
        // then sign in from what was stored and forward to MainActivity.
        UserManager.INSTANCE.setUser(null);
        LoginActivity next = start(LoginActivity.class);
        assertEquals(MainActivity.class.getName(), started(next).getComponent().getClassName());
        assertEquals("张三", UserManager.INSTANCE.getUser().getName());
    }

    @Test
    public void forgottenPasswordIsResetWithACode() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.tvMimaLogin).performClick();
        ((EditText) login.findViewById(R.id.etPhone1)).setText(PHONE);
        // With the number filled in, tvWangjiMima opens the code screen without any tick on the
        // privacy box.
        login.findViewById(R.id.tvWangjiMima).performClick();
        enterCode(login, false);
        Intent intent = started(login);
        // Type 1, checked against the default 0, tells ShezhiMimaActivity to reset a password
        // rather than set a first one.
        assertEquals(1, intent.getIntExtra("type", 0));
        ShezhiMimaActivity reset = start(ShezhiMimaActivity.class, intent);
        // Five characters are refused as too short, and differing entries are refused next; only a
        // matching pair of six goes through, ending with a toast and the screen finishing.
        setPasswords(reset, "12345", "12345");
        assertEquals("密码太短了", toast());
        setPasswords(reset, "abcdef", "abcdeg");
        assertEquals("两次密码不一致", toast());
        setPasswords(reset, "abcdef", "abcdef");
        waitFor("the reset", () -> "密码重置成功".equals(toast()) && reset.isFinishing());
        assertNotNull(api("user/userLogin?phone=" + PHONE + "&password=abcdef", null));
        // After the reset the old password is rejected, so `api` yields null.
        assertNull(api("user/userLogin?phone=" + PHONE + "&password=" + PASSWORD, null));
    }

    @Test
    public void weChatCallbackSignsIn() {
        // An intent carrying a `code` extra is handled as the WeChat callback: the screen signs in
        // with no input and finishes.
        Intent callback = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("code", "wx-42");
        LoginActivity login = start(LoginActivity.class, callback);
        waitFor("the WeChat sign-in", login::isFinishing);
        assertEquals("微信用户", UserManager.INSTANCE.getUser().getName());
    }

    /** The code screen the login screen opened: the code sent to the phone is typed in, its result handed back. */
    private static void enterCode(LoginActivity login, boolean wrongFirst) {
        // The login screen passes the phone number in the `content` extra, and the code screen
        // built from this intent sends its code to that number.
        Intent request = started(login);
        String phone = request.getStringExtra("content");
        YanzhengmaActivity screen = start(YanzhengmaActivity.class, request);
        // The server records the codes it sends per phone, and nothing can be typed until the
        // first one has been sent.
        waitFor("the code sent", () -> server.lastCode(phone) != null);
        TextView code = screen.findViewById(R.id.etcode);
        if (wrongFirst) {
            // The first code is kept so the resend can be told apart from it.
            String sent = server.lastCode(phone);
            code.setText("12345");
            screen.findViewById(R.id.okcode).performClick();
            waitFor("the refusal", () -> "验证码错误".equals(toast()));
            // After a refusal the resend button `ok` must be usable.
            assertTrue(screen.findViewById(R.id.ok).isEnabled());
            screen.findViewById(R.id.ok).performClick();
            waitFor("a new code", () -> !sent.equals(server.lastCode(phone)));
        }
        // Always the newest code is typed, which is the resent one when wrongFirst is true.
        code.setText(server.lastCode(phone));
        screen.findViewById(R.id.okcode).performClick();
        waitFor("the code accepted", screen::isFinishing);
        // The code screen only finishes here, and Robolectric passes no result to LoginActivity by
        // itself, so the test delivers RESULT_OK with the original request.
        shadowOf(login).receiveResult(request, Activity.RESULT_OK, null);
    }

    /**
     * Fills both fields and clicks `ok`, for both the first-password mode and the reset mode.
     */
    private static void setPasswords(ShezhiMimaActivity screen, String password, String again) {
        ((EditText) screen.findViewById(R.id.etMima)).setText(password);
        ((EditText) screen.findViewById(R.id.etMima1)).setText(again);
        screen.findViewById(R.id.ok).performClick();
    }

    private static Intent started(Activity activity) {
        Intent[] intent = new Intent[1];
        // The one-element array lets the lambda keep the intent it found, since captured locals
        // must be effectively final.
        waitFor("a screen opened by " + activity.getClass().getSimpleName(), () -> (intent[0] = next(activity)) != null);
        return intent[0];
    }
}
