/*
 * One screen serves two flows, picked by the int extra type: 0 shows the phone-change form and any
 * other value shows the zhuxiao panel. In the phone flow, onClick checks the entered number, keeps
 * it in phone and opens YanzhengmaActivity for a result. Only a RESULT_OK reply to
 * REQUEST_YANZHENGMA then sends updateUserPhone with that kept number. In the other flow a
 * confirmation dialog leads to zhuxiao, which updates the account on the server. On success it
 * clears the cached user and the saved login preferences, then calls onLoginError.
 */
package com.alrozo.villager.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrozo.villager.R;
import com.alrozo.villager.activity.login.YanzhengmaActivity;
import com.alrozo.villager.client.BaseActivity;
import com.alrozo.villager.client.CommonCallback;
import com.alrozo.villager.client.Rsp;
import com.alrozo.villager.client.UserManager;
import com.alrozo.villager.model.User;
import com.blankj.utilcode.util.RegexUtils;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;

/**
 * type 0：修改手机号；type 1：注销账号
 */
public class XiugaiPhoneActivity extends BaseActivity {
    /**
     * Request code that ties the YanzhengmaActivity result back to the phone update in
     * onActivityResult.
     */
    private final int REQUEST_YANZHENGMA = 0x12;
    @ViewInject(R.id.llPhone)
    LinearLayout llPhone;
    @ViewInject(R.id.etPhone)
    EditText etPhone;
    @ViewInject(R.id.tvOk)
    TextView tvOk;
    @ViewInject(R.id.llZhuxiao)
    LinearLayout llZhuxiao;
    @ViewInject(R.id.tvZhuxiao)
    TextView tvZhuxiao;

    /**
     * Set in onClick after the checks pass and read later in onActivityResult, which sends this
     * value rather than reading the input field again.
     */
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mine_xiugaiphone);
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected void initView() {
        // A missing extra defaults to 0, so the phone-change form is the default; each branch
        // hides the other flow's panel.
        if (getIntent().getIntExtra("type", 0) == 0) {
            setTitle("修改手机号");
            llZhuxiao.setVisibility(View.GONE);
        } else {
            setTitle("注销账号");
            llPhone.setVisibility(View.GONE);
        }
        tvOk.setOnClickListener(this);
        tvZhuxiao.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvOk:
                // Trimmed before the checks, so input made only of spaces counts as empty.
                phone = etPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    toast("请输入手机号");
                    return;
                }
                // A number that fails the library's simple mobile pattern is rejected before the
                // verification screen opens.
                if (!RegexUtils.isMobileSimple(phone)) {
                    toast("请输入正确手机号");
                    return;
                }
                startActivityForResult(new Intent(this, YanzhengmaActivity.class)
                                .putExtra("type", 0)
                                .putExtra("content", phone),
                        REQUEST_YANZHENGMA);
                break;
            case R.id.tvZhuxiao:
                // The server call runs only after the user confirms, and the dialog is dismissed
                // first.
                showDialog("注销后账号将无法登录，您确定要注销吗？", (dialog, index) -> {
                    dialog.dismiss();
                    zhuxiao();
                });
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as leaving verification without RESULT_OK, changes nothing.
        if (requestCode == REQUEST_YANZHENGMA && resultCode == RESULT_OK) {
            client.updateUserPhone(UserManager.INSTANCE.getUser().getId(), phone, new CommonCallback<Rsp>(true) {
                @Override
                public void onSuccess(Rsp rsp) {
                    // Only flag 20000 takes the success path: the cached user gets the new phone
                    // and is passed back to setUser; any other flag shows the server message and
                    // the screen stays open.
                    if (rsp.getFlag() == 20000) {
                        User user = UserManager.INSTANCE.getUser();
                        user.setPhone(phone);
                        UserManager.INSTANCE.setUser(user);
                        toast("修改成功");
                        finish();
                    } else {
                        toast(rsp.getMessage());
                    }
                }
            });
        }
    }

    private void zhuxiao() {
        Map<String, Object> map = new HashMap<>();
        map.put("id", UserManager.INSTANCE.getUser().getId());
        map.put("isout", 1);
        client.updateIsout(map, new CommonCallback<Rsp>(true) {
            @Override
            public void onSuccess(Rsp rsp) {
                if (rsp.getFlag() == 20000) {
                    // On success the session is torn down: the cached user is set to null, the
                    // saved fields in sdfAlrozoVillager are reset, and apply writes them without
                    // blocking before onLoginError runs.
                    UserManager.INSTANCE.setUser(null);
                    SharedPreferences.Editor editor = getSharedPreferences("sdfAlrozoVillager", Context.MODE_PRIVATE).edit();
                    editor.putString("phone", "");
                    editor.putString("mima", "");
                    editor.putInt("userid", 0);
                    editor.putBoolean("isLogin", false);
                    editor.putBoolean("isyzm", false);
                    editor.apply();
                    onLoginError();
                } else {
                    toast(rsp.getMessage());
                }
            }
        });
    }
}
