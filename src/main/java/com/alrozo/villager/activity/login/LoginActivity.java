/*
 * Runs the login screen, which offers a phone flow and a password flow as two panels in one
 * layout, plus a sign-in path driven by a "code" extra. The phone flow checks the number and asks
 * the server whether it is new, then opens YanzhengmaActivity for a result. onActivityResult then
 * calls register (which then logs in) or phoneLogin. Each successful login puts the user into
 * UserManager and stamps "token_add_time". The password and phone flows also save the phone, the
 * user id and two flags in the "sdfAlrozoVillager" preferences, and initData reads these on the
 * next start to log in again without input.
 */
package com.alrozo.villager.activity.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrozo.villager.R;
import com.alrozo.villager.activity.WebActivity;
import com.alrozo.villager.client.BaseActivity;
import com.alrozo.villager.client.CommonCallback;
import com.alrozo.villager.client.Rsp;
import com.alrozo.villager.client.UserManager;
import com.alrozo.villager.model.User;
import com.alrozo.villager.model.Xieyi;
import com.alrozo.villager.widget.CustomDialog;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.GCMParameterSpec;

import org.xutils.view.annotation.ViewInject;

public class LoginActivity extends BaseActivity {
    /**
     * Both verification launches send type 0, so only these request codes tell onActivityResult
     * which flow the result belongs to.
     */
    private final int REQUEST_WANGJIMIMA = 0x10;
    private final int REQUEST_PHONELOGIN = 0x11;
    @ViewInject(R.id.tvPhoneLogin)
    TextView tvPhoneLogin;
    @ViewInject(R.id.etMima)
    EditText etMima;
    @ViewInject(R.id.tvLoginType)
    TextView tvLoginType;
    @ViewInject(R.id.llPhoneLogin)
    LinearLayout llPhoneLogin;
    @ViewInject(R.id.llMiMaLogin)
    LinearLayout llMiMaLogin;
    @ViewInject(R.id.tvWangjiMima)
    TextView tvWangjiMima;
    @ViewInject(R.id.ok1)
    TextView ok1;
    @ViewInject(R.id.etPhone1)
    EditText etPhone1;
    @ViewInject(R.id.tvMimaLogin)
    TextView tvMimaLogin;
    @ViewInject(R.id.etXingming)
    EditText etXingming;
    @ViewInject(R.id.etPhone)
    EditText etPhone;
    @ViewInject(R.id.ok)
    TextView ok;
    @ViewInject(R.id.xieyi)
    TextView xieyi;
    @ViewInject(R.id.ivBtnXieyi)
    ImageView ivBtnXieyi;
    /**
     * Set from the whetherNewUser reply just before verification starts, and read when the result
     * returns to choose between register and phoneLogin.
     */
    private boolean isNewUser = false;
    private IWXAPI msgApi;
    /**
     * Mirrors ivBtnXieyi's selected state (0 unselected, 1 selected) so one tap can flip it; it
     * starts at 0, so the agreement box starts unticked.
     */
    private int btnstate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login_login);
        super.onCreate(savedInstanceState);

        initView();
        updateInfo();
        // initData may send an automatic login request before the "code" check below, so with
        // saved flags and a code both requests can be in flight.
        initData();
        // The code arrives as an Intent extra; when it is absent getStringExtra gives null and no
        // login request is sent from here.
        String code=getIntent().getStringExtra("code");
        System.out.println("codelogin"+code);
        if (code!=null){
            wechatLogin(code);
        }

    }

    @Override
    protected void initView() {
        setTitle("设置");
        ok.setOnClickListener(this);
        tvMimaLogin.setOnClickListener(this);
        ok1.setOnClickListener(this);
        tvWangjiMima.setOnClickListener(this);
        tvPhoneLogin.setOnClickListener(this);
        ivBtnXieyi.setOnClickListener(this);


    }

    @Override
    protected void updateInfo() {
        // The protocol reply drives two things: the one-time privacy dialog, which uses the
        // server's links from Xieyi, and the inline agreement text, which uses fixed links.
        client.getUserProtocols(new CommonCallback<Rsp<Xieyi>>() {
            @Override
            public void onSuccess(Rsp<Xieyi> data) {
                // Only the dialog's agree button writes this flag as true, so the dialog comes
                // back on every start until the user agrees.
                boolean isShowPrivacy = SPUtils.getInstance().getBoolean("app_privacy", false); //判断是否显示过隐私协议
                if (!isShowPrivacy) {
                    privacyDialog(data.getData());
                }

                // Builds the agreement line so that each bracketed title is its own clickable
                // span; a click opens WebActivity with the title in "name" and the page address in
                // "content".
                SpanUtils.with(xieyi)
                        .append("同意").
                        append("《用户协议》").setClickSpan(new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // Draws the link text in blue without an underline, overriding the default
                        // link look.
                        ds.setColor(getResources().getColor(R.color.blue));
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(View widget) {
                        startActivity(
                                new Intent(LoginActivity.this, WebActivity.class).putExtra("name", "用户协议").
                                        putExtra("content","http://agreement.example/fuwuxieyi.html"));
                    }
                }).append("和").append("《隐私政策》").setClickSpan(new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(getResources().getColor(R.color.blue));
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(View widget) {
                        startActivity(
                                new Intent(LoginActivity.this, WebActivity.class).putExtra("name", "隐私政策").
                                        putExtra("content","http://agreement.example/yinsixy.html"));
                    }
                }).create();


//                设置TextView的HightLightColor属性为透明色
                xieyi.setHighlightColor(getResources().
                        getColor(R.color.transparent));
            }
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok:
                // The phone flow checks in this order: empty number, number format, then the
                // agreement box; the first failure shows a toast and stops the flow.
                String phone = etPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    toast("请输入手机号");
                    return;
                }
                if (!RegexUtils.isMobileSimple(phone)) {
                    toast("请输入正确手机号");
                    return;
                }
                if (!ivBtnXieyi.isSelected()) {
                    toast("请选择同意隐私协议");
                    return;
                }

                //看是否是新用户
                client.whetherNewUser(phone, new CommonCallback<Rsp<Boolean>>() {
                    @Override
                    public void onSuccess(Rsp<Boolean> data) {
                        // Only flag 20000 counts as success here. A new user (data true) must also
                        // fill in etXingming, because register sends that name, while an existing
                        // user may leave it blank.
                        if (data.getFlag() == 20000) {
                            if (data.getData()) {//新用户无名字不可登陆
                                if (TextUtils.isEmpty(etXingming.getText().toString().trim())) {
                                    toast("新用户请填写姓名");
                                    return;
                                }
                            }
                            // Recorded before the verification screen opens, because the reply
                            // that decides register or login comes back later in onActivityResult.
                            isNewUser = data.getData();
                            startActivityForResult(new Intent(LoginActivity.this, YanzhengmaActivity.class)
                                            .putExtra("type", 0)
                                            .putExtra("content", phone),
                                    REQUEST_PHONELOGIN);
                        } else {
                            toast(data.getMessage());
                        }
                    }
                });
                break;
            case R.id.ok1:
                // Here only the agreement box is checked; mimaLogin checks the phone and password
                // fields itself.
                if (!ivBtnXieyi.isSelected()) {
                    toast("请选择同意隐私协议");
                    return;
                }
                mimaLogin();
                break;
            case R.id.tvMimaLogin:
                showMimaLogin();
                break;
            case R.id.tvPhoneLogin:
                showPhoneLogin();
                break;
            case R.id.tvWangjiMima:
                // Forgot-password reads etPhone1 from the password panel, not etPhone. After a
                // successful verification, onActivityResult opens ShezhiMimaActivity with type 1
                // for this number.
                String phone1 = etPhone1.getText().toString().trim();
                if (TextUtils.isEmpty(phone1)) {
                    toast("请输入手机号");
                    return;
                }
                if (!RegexUtils.isMobileSimple(phone1)) {
                    toast("请输入正确手机号");
                    return;
                }
                startActivityForResult(new Intent(LoginActivity.this, YanzhengmaActivity.class)
                                .putExtra("type", 0)
                                .putExtra("content", phone1),
                        REQUEST_WANGJIMIMA);
                break;
            case R.id.ivBtnXieyi:
                // Toggles the agreement box; btnstate and the view's selected state always change
                // together.
                if (btnstate == 0) {
                    ivBtnXieyi.setSelected(true);
                    btnstate = 1;
                } else {
                    ivBtnXieyi.setSelected(false);
                    btnstate = 0;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Switching panels only changes visibility and the heading; text typed in either panel is
     * kept.
     */
    private void showPhoneLogin() {
        tvLoginType.setText("手机号登录注册");
        llPhoneLogin.setVisibility(View.VISIBLE);
        llMiMaLogin.setVisibility(View.GONE);
    }

    private void showMimaLogin() {
        tvLoginType.setText("密码登录");
        llPhoneLogin.setVisibility(View.GONE);
        llMiMaLogin.setVisibility(View.VISIBLE);
    }

    /**
     * 注册接口，新用户验证完手机号后，调用注册接口
     */
    private void register() {
        // Name and phone are read again from the fields when the verification result returns, so
        // they may differ from the values checked before verification.
        String name = etXingming.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            toast("请输入手机号");
            return;
        }
        if (!RegexUtils.isMobileSimple(phone)) {
            toast("请输入正确手机号");
            return;
        }
        client.register(name, phone, new CommonCallback<Rsp<User>>(true) {
            @Override
            public void onSuccess(Rsp<User> data) {
                if (data.getFlag() == 20000) {
                    // phoneLogin checks the same phone field again and logs in the account just
                    // created.
                    phoneLogin();//注册成功后直接登陆
                } else {
                    toast(data.getMessage());
                }
            }
        });
    }


    /**
     * 手机号登陆
     */
    private void phoneLogin() {
        String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            toast("请输入手机号");
            return;
        }
        if (!RegexUtils.isMobileSimple(phone)) {
            toast("请输入正确手机号");
            return;
        }
        client.userPhoneLogin(phone, new CommonCallback<Rsp<User>>(true) {
            @Override
            public void onSuccess(Rsp<User> data) {
                if (data.getFlag() == 20000) {
                    if (data.getData() == null) {
                        toast(data.getMessage());
                    } else {
                        UserManager.INSTANCE.setUser(data.getData());
                        User user=UserManager.INSTANCE.getUser();
                        // Saves isLogin false and isyzm true, so on the next start initData takes
                        // the phone-only branch. No password is saved on this path.
                        SharedPreferences sp = getSharedPreferences("sdfAlrozoVillager", MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("phone",phone);
                        editor.putInt("userid",Integer.valueOf(user.getId()));
                        editor.putBoolean("isLogin",false);
                        editor.putBoolean("isyzm",true);
                        // commit writes synchronously, so the flags are stored before this screen
                        // is left.
                        editor.commit();
                        // Stores the current time in milliseconds; every successful login path
                        // here writes this key.
                        SPUtils.getInstance().put("token_add_time", TimeUtils.getNowMills());
                        // A user who already has a password goes straight to the main screen. A
                        // user without one is sent to ShezhiMimaActivity with type 0 to set one,
                        // and this screen closes.
                        if (!TextUtils.isEmpty(data.getData().getPassword())) {
                            startMain();
                        } else {
                            startActivity(new Intent(LoginActivity.this, ShezhiMimaActivity.class)
                                    .putExtra("type", 0)
                                    .putExtra("content", data.getData().getPhone()));
                            finish();
                        }
                    }
                } else {
                    toast(data.getMessage());
                }
            }
        });
    }

    /**
     * 密码登陆的接口
     */
    private void mimaLogin() {
        // Checks run in this order: empty phone, empty password, then phone format.
        String phone = etPhone1.getText().toString().trim();
        String mima = etMima.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            toast("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(mima)) {
            toast("请输入密码");
            return;
        }
        if (!RegexUtils.isMobileSimple(phone)) {
            toast("请输入正确手机号");
            return;
        }
        client.userLogin(phone, mima, new CommonCallback<Rsp<User>>(true) {
            @Override
            public void onSuccess(Rsp<User> data) {
                if (data.getFlag() == 20000) {
                    if (data.getData() == null) {
                        toast(data.getMessage());
                    } else {
                        UserManager.INSTANCE.setUser(data.getData());
                        User user=UserManager.INSTANCE.getUser();
                        SharedPreferences.Editor editor = //保存
                                getSharedPreferences("sdfAlrozoVillager", MODE_PRIVATE).edit();
                        editor.putString("phone",phone);
                        // Saved in the form "iv:ciphertext" through mima(..., true); on systems
                        // before Android 6.0, or if encryption fails, an empty string is saved
                        // instead.
                        editor.putString("mima",mima(mima, true));
                        editor.putInt("userid",Integer.valueOf(user.getId()));
                        // The flags are set opposite to phoneLogin's (isLogin true, isyzm false),
                        // so on the next start initData takes the password branch.
                        editor.putBoolean("isLogin",true);
                        editor.putBoolean("isyzm",false);
                        editor.commit();

                        SPUtils.getInstance().put("token_add_time", TimeUtils.getNowMills());
                        startMain();
                    }
                } else {
                    toast(data.getMessage());
                }
            }
        });
    }


    /**
     * Builds an authorization request with the user-info scope and a fixed state string, and hands
     * it to the WXAPI object for the app id given above.
     */
    private void wxlogin() {
        msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "com_lfwlw_yunshuiku";
        msgApi.sendReq(req);
    }


    /**
     * The dialog's links use the addresses supplied by the server in Xieyi, unlike the fixed links
     * in updateInfo.
     */
    private void privacyDialog(Xieyi xieyi) {
        CustomDialog dialog = new CustomDialog(
                this,
                R.layout.app_privacy,
                new int[]{R.id.tvContents, R.id.tvPrivacyYes, R.id.tvPrivacyNo},
                -1,
                false,
                false,
                Gravity.CENTER,
                false,
                true);
        dialog.safetyShowDialog();

        TextView tvContents = (TextView) dialog.getViews().get(0);
        SpanUtils.with(tvContents)
                .append("在您使用数村通APP前，请您认真阅读并了解")
                .append("《用户协议》").setClickSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.blue));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                startActivity(
                        new Intent(LoginActivity.this, WebActivity.class).putExtra("name", "用户协议").
                                putExtra("content",xieyi.getUseragreement()));
            }
        }).append("和").append("《隐私政策》").setClickSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.blue));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                startActivity(
                        new Intent(LoginActivity.this, WebActivity.class).putExtra("name", "隐私政策").
                                putExtra("content",xieyi.getPrivacyagreement()));
            }
        }).append("，点击同意即代表您已阅读并同意全部条款。").create();
//                设置TextView的HightLightColor属性为透明色
        tvContents.setHighlightColor(getResources().
                getColor(R.color.transparent));
        // Refusing closes the dialog and exits the app. Agreeing closes it and saves app_privacy,
        // so updateInfo does not show it again.
        dialog.setOnDialogItemClickListener((dialog1, v) -> {
            switch (v.getId()) {
                case R.id.tvPrivacyNo:
                    dialog.dismiss();
                    AppUtils.exitApp();
                    break;
                case R.id.tvPrivacyYes:
                    dialog.dismiss();
                    SPUtils.getInstance().put("app_privacy", true);
                    break;
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed verification returns without RESULT_OK, and nothing happens.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PHONELOGIN:
                    // A new user is registered first; register then calls phoneLogin on success.
                    if (isNewUser) {
                        register();
                    } else {
                        phoneLogin();
                    }
                    break;
                case REQUEST_WANGJIMIMA:
                    // This screen stays open under the reset screen, so finishing the reset with
                    // type 1 returns here to log in.
                    startActivity(new Intent(LoginActivity.this, ShezhiMimaActivity.class)
                            .putExtra("type", 1)
                            .putExtra("content", etPhone1.getText().toString().trim()));

                    break;
            }
        }
    }

    /**
     * Reads the flags saved by the last login. Password login saves isLogin true and isyzm false;
     * phone login saves the reverse. So normally at most one branch runs, and on a first start,
     * with both flags false by default, none does.
     */
    private void initData() {
        SharedPreferences sp=this.getSharedPreferences("sdfAlrozoVillager", MODE_PRIVATE);
        String phone = sp.getString("phone", "");
        String mima = sp.getString("mima", "");
        int userId = sp.getInt("userid", 0);
        boolean isLogin = sp.getBoolean("isLogin", false);
        boolean isYzm = sp.getBoolean("isyzm", false);
        Log.e("log_login", String.valueOf(isLogin)+","+userId+","+phone);
        if (isLogin) {
            // The saved text is decrypted first. If it is empty, "".split(":") gives one element,
            // parts[1] throws, the catch returns "", and the request carries an empty password.
            client.userLogin(phone, mima(mima, false), new CommonCallback<Rsp<User>>(true) {
                @Override
                public void onSuccess(Rsp<User> data) {
                    if (data.getFlag() == 20000) {
                        if (data.getData() == null) {
                            toast(data.getMessage());
                        } else {
                            UserManager.INSTANCE.setUser(data.getData());
                            SPUtils.getInstance().put("token_add_time", TimeUtils.getNowMills());
                            startMain();
                        }
                    } else {
                        toast(data.getMessage());
                    }
                }
            });
        }
        if (isYzm) {
            // Same handling as phoneLogin's reply, except that the preferences are not written
            // again, because they already hold these values.
            client.userPhoneLogin(phone, new CommonCallback<Rsp<User>>(true) {
                @Override
                public void onSuccess(Rsp<User> data) {
                    if (data.getFlag() == 20000) {
                        if (data.getData() == null) {
                            toast(data.getMessage());
                        } else {
                            UserManager.INSTANCE.setUser(data.getData());
                            SPUtils.getInstance().put("token_add_time", TimeUtils.getNowMills());
                            if (!TextUtils.isEmpty(data.getData().getPassword())) {
                                startMain();
                            } else {
                                startActivity(new Intent(LoginActivity.this, ShezhiMimaActivity.class)
                                        .putExtra("type", 0)
                                        .putExtra("content", data.getData().getPhone()));
                                finish();
                            }
                        }
                    } else {
                        toast(data.getMessage());
                    }
                }
            });
        }
    }

    /**
     * 保存的密码用 AndroidKeyStore 中的密钥加密，读出时解密；不能解密时为空。
     * AndroidKeyStore 的 AES 密钥自 Android 6.0 起才有，更早的系统不保存密码
     */
    private static String mima(String text, boolean encrypt) {
        // Returns "" for both encryption and decryption on these systems, so password auto-login
        // sends an empty password.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return "";
        }
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            // An AndroidKeyStore instance must be loaded, with null as its parameter, before
            // aliases or keys can be read.
            keyStore.load(null);
            // The AES key is created only once under this alias, with GCM mode and no padding.
            // Later calls reuse it, so text encrypted earlier can still be decrypted.
            if (!keyStore.containsAlias("villager_mima")) {
                KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
                generator.init(new KeyGenParameterSpec.Builder("villager_mima",
                        KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE).build());
                generator.generateKey();
            }
            Key key = keyStore.getKey("villager_mima", null);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            if (encrypt) {
                // No IV is passed, so the provider makes a fresh random one for each encryption;
                // getIV below returns it so that decryption can use it again.
                cipher.init(Cipher.ENCRYPT_MODE, key);
                // Standard Base64 never contains ':', so a value written here splits into exactly
                // two parts when read back.
                return Base64.encodeToString(cipher.getIV(), Base64.NO_WRAP) + ":"
                        + Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
            }
            String[] parts = text.split(":");
            // A 128-bit tag length is used. doFinal below checks the tag, so data that was changed
            // or encrypted with another key throws and ends in the catch.
            cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, Base64.decode(parts[0], Base64.NO_WRAP)));
            return new String(cipher.doFinal(Base64.decode(parts[1], Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * On success this path stores the user and the token time and closes the screen. It writes no
     * login flags, so initData will not repeat this login on the next start.
     */
    protected void wechatLogin(String code) {
        Map<String, Object> map = new HashMap<>();
        map.put("code", code);
        System.out.println("wechatLogin+");
        client.wechatLogin(map, new CommonCallback<Rsp<User>>(true) {
            @Override
            public void onSuccess(Rsp<User> rsp) {
                if (rsp.getFlag() == 20000) {
                    if (rsp.getData() == null) {
                        toast(rsp.getMessage());
                    } else {
                        UserManager.INSTANCE.setUser(rsp.getData());
                        System.out.println("wxchat" + rsp.getData().toString());
                        SPUtils.getInstance().put("token_add_time", TimeUtils.getNowMills());
                        finish();
                    }
                } else {
                    toast(rsp.getMessage());
                }
            }
        });
    }

}
