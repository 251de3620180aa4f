/*
 * Runs on launch to gate the app behind a privacy-consent dialog, keyed on the persisted boolean
 * "app_privacy". When the flag is already true the activity hands off to SplashActivity and
 * finishes; otherwise it builds a non-cancelable dialog whose text carries two tappable links,
 * each opening XieyiActivity with a type code. Agreeing stores the flag and moves on to
 * LoginActivity, while declining exits the app with the flag still false, so the dialog appears
 * again on the next launch.
 */
package com.alrozo.villager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.alrozo.villager.R;
import com.alrozo.villager.activity.login.LoginActivity;
import com.alrozo.villager.widget.CustomDialog;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SpanUtils;

public class SplashaActivity extends AppCompatActivity {
    private CustomDialog mDialog;
    /**
     * Reads the flag with a default of false, so a fresh install or cleared preferences always
     * takes the dialog branch.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        if (!SPUtils.getInstance().getBoolean("app_privacy",false)){
            System.out.println("kong"+"空");
            xieyishow();
        }else {
            System.out.println("fei"+"非空");
            // finish removes this screen from the back stack, so Back from the next screen does
            // not return here.
            startActivity(new Intent(this, SplashActivity.class));
            finish();
        }
    }
    /**
     * Builds, shows and wires the consent dialog; the result is acted on only through the item
     * click listener registered below.
     */
    protected void xieyishow(){
        mDialog = new CustomDialog(SplashaActivity.this, R.layout.app_privacy, new int[]{R.id.tvContents, R.id.tvPrivacyYes, R.id.tvPrivacyNo},
                -1, false, false, Gravity.CENTER, false, true);
        mDialog.safetyShowDialog();
        mDialog.setCancelable(false);
        // The consent text is taken as the first view the dialog returns and filled with styled
        // spans.
        TextView desc = (TextView) mDialog.getViews().get(0);
        // SpanUtils applies each setter to the segment appended just before it, so each click span
        // covers only its bracketed title and each colour covers only the line before it.
        SpanUtils.with(desc)
                .append("在您使用数村通APP前，请您审慎阅读,充分理解此内容中的各条款，详细声明请点击条款：你可阅读")
                .append("《用户协议》")
                .setClickSpan(new ClickableSpan() {
                    // Draws the link in blue with no underline, overriding the default link
                    // styling.
                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setColor(getResources().getColor(R.color.blue));
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(@NonNull View view) {
                        Intent intent =new Intent(SplashaActivity.this, XieyiActivity.class);
                        // Type 1 matches the service-agreement case in XieyiActivity, which picks
                        // its page from this code alone.
                        intent.putExtra("type",1);
                        intent.putExtra("content","http://agreement.example/fuwuxieyi.html");
                        startActivity(intent);
                    }
                })
                .append("和")
                .append("《隐私政策》")
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setColor(getResources().getColor(R.color.blue));
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(@NonNull View view) {
                        Intent intent =new Intent(SplashaActivity.this, XieyiActivity.class);
                        // Type 2 selects the privacy-policy case in XieyiActivity.
                        intent.putExtra("type",2);
                        intent.putExtra("content","http://agreement.example/yinsixy.html");
                        startActivity(intent);
                    }
                })
                .append("\n 向上滑动阅读全部内容").setForegroundColor(getResources().getColor(R.color.red))
                .append("\n 我们非常重视您的隐私保护，为了给你提供完整的服务和优质的用户体验，在使用过程数村通APP需要向您申请一下等权限：")
                .append("\n 摄像头相机权限，相册权限，通讯录，短信，WLAN状态，通话状态").setForegroundColor(getResources().getColor(R.color.cdblue2))
                .append("\n 用于你上传头像，拍照，收听广播，注册，短信验证码自动获取，对于消耗流量较多时进行提醒。")
                .append("\n Mac地址，IMEI，安装软件列表等").setForegroundColor(getResources().getColor(R.color.cdblue2))
                .append("\n 用于第三方完成任务,获得收益，获取任务的收益最大化。")
                .append("\n 更多权限及信息的授权详见")
                .append("再使用APP前请您仔细阅读并同意，你可以关闭授权，可能影响某些功能的使用。")
                .create();
        // A transparent highlight stops the TextView from tinting the link background while it is
        // pressed.
        desc.setHighlightColor(getResources().getColor(R.color.transparent));
        mDialog.setOnDialogItemClickListener((dialog, view) -> {
            switch (view.getId()) {
                // Declining leaves "app_privacy" unset, so consent is asked again on the next
                // launch.
                case R.id.tvPrivacyNo:
                    mDialog.dismiss();
                    AppUtils.exitApp();
                    break;

                case R.id.tvPrivacyYes:
                    mDialog.dismiss();
                    // Storing true before leaving makes later launches skip the dialog and go
                    // straight to SplashActivity.
                    SPUtils.getInstance().put("app_privacy",true);
                    startActivity(new Intent(this, LoginActivity.class));
                    finish();
                    break;
            }
        });
        mDialog.show();
    }
}
