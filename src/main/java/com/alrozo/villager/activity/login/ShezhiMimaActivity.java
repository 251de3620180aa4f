/*
 * Sets a new password for the phone passed in the "content" extra. The "type" extra chooses what
 * happens after success: with type 0, the caller after a phone login, it opens the main screen;
 * with any other type (1 for forgot-password) it shows a toast and closes, returning to
 * LoginActivity. Before sending, the first field must be non-empty and at least six characters
 * long, and it must match the confirmation field. Each eye icon toggles whether its field shows
 * its text.
 */
package com.alrozo.villager.activity.login;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrozo.villager.R;
import com.alrozo.villager.client.BaseActivity;
import com.alrozo.villager.client.CommonCallback;
import com.alrozo.villager.client.Rsp;
import com.alrozo.villager.client.UserManager;

import org.xutils.view.annotation.ViewInject;

public class ShezhiMimaActivity extends BaseActivity {
    @ViewInject(R.id.etMima)
    EditText etMima;
    @ViewInject(R.id.etMima1)
    EditText etMima1;
    @ViewInject(R.id.ivMima)
    ImageView ivMima;
    @ViewInject(R.id.ivMima1)
    ImageView ivMima1;
    @ViewInject(R.id.ok)
    TextView ok;
    /**
     * Stays 0 when the extra is missing, which takes the open-main-screen path after success.
     */
    private int type = 0;
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login_shezhimima);
        super.onCreate(savedInstanceState);
        type = getIntent().getIntExtra("type", 0);
        phone = getIntent().getStringExtra("content");
        initView();
        updateInfo();
    }

    @Override
    protected void initView() {
        setTitle("");
        ivMima.setOnClickListener(this);
        ivMima1.setOnClickListener(this);
        ok.setOnClickListener(this);
    }

    @Override
    protected void updateInfo() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok:
                mimaShezhi();
                break;
            case R.id.ivMima:
                showOrHide(ivMima, etMima);
                break;
            case R.id.ivMima1:
                showOrHide(ivMima1,etMima1);
                break;
            default:
                break;
        }
    }

    /**
     * 密码更改
     */
    private void mimaShezhi() {
        String mima = etMima.getText().toString().trim();
        String mimaqueren = etMima1.getText().toString().trim();

        if (TextUtils.isEmpty(mima)) {
            toast("请输入密码");
            return;
        }
        // Length is measured after trimming; for example, " 12345 " becomes "12345", which has
        // length 5 and is rejected.
        if (mima.length() < 6) {
            toast("密码太短了");
            return;
        }
        // Compares the trimmed values, so spaces at either end of the confirmation do not matter.
        if (!TextUtils.equals(mima, mimaqueren)) {
            toast("两次密码不一致");
            return;
        }
        client.updateUserPassword(
                phone
                , mima, new CommonCallback<Rsp>() {
                    @Override
                    public void onSuccess(Rsp data) {
                        if (data.getFlag() == 20000) {
                            if (type == 0) {
                                startMain();
                                finish();
                            } else {
                                toast("密码重置成功");
                                finish();
                            }
                        } else {
                            toast(data.getMessage());
                        }
                    }
                });
    }

    /**
     * 密码显示或隐藏
     */
    private void showOrHide(ImageView imageview, EditText editText) {
        // setInputType resets the cursor, so its position is saved here and restored at the end.
        // Any input type other than exactly text plus password, such as a visible password, is
        // switched to hidden, and the icon then shows the hidden state.
        int pos = editText.getSelectionStart();
        if (editText.getInputType() != (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            imageview.setImageResource(R.mipmap.icon_password_hide);
        } else {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            imageview.setImageResource(R.mipmap.icon_password_show);
        }
        editText.setSelection(pos);
    }



}
