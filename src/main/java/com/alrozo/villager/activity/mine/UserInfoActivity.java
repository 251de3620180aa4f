/*
 * Shows and edits the logged-in user's profile, reading everything from UserManager's cached user.
 * updateInfo redraws the screen through setUser. Each successful edit first updates that cache and
 * then calls updateInfo, so the screen shows the cache, not a fresh copy from the server. Name
 * changes go through a text dialog and updateUserName. The avatar row opens the image picker, and
 * the onSelectImageSuccessSingle override uploads the chosen image via uploadUserTitle. The
 * village row opens WodecunzhuangActivity with type 1.
 */
package com.alrozo.villager.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrozo.villager.R;
import com.alrozo.villager.client.CommonCallback;
import com.alrozo.villager.client.Rsp;
import com.alrozo.villager.client.UserManager;
import com.alrozo.villager.model.User;
import com.alrozo.villager.util.ImgUtil;
import com.alrozo.villager.widget.ItemTextNext;
import com.alrozo.villager.widget.imagepicker.ImagePicker;
import com.alrozo.villager.widget.imagepicker.SelectImageBaseActivity;
import com.alrozo.villager.widget.qmui.QMUIDialogActionCancelListener;
import com.luck.picture.lib.entity.LocalMedia;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import org.xutils.view.annotation.ViewInject;

/**
 * 个人信息界面
 *
 */
public class UserInfoActivity extends SelectImageBaseActivity {

    @ViewInject(R.id.touxiang)
    ImageView touxiang;
    @ViewInject(R.id.xingming)
    ItemTextNext xingming;

    @ViewInject(R.id.phone)
    ItemTextNext phone;
    @ViewInject(R.id.llTouxiang)
    LinearLayout llTouxiang;

    @ViewInject(R.id.tvWodecunzhuang)
    TextView tvWodecunzhuang;
    @ViewInject(R.id.llWodecunzhuang)
    LinearLayout llWodecunzhuang;
    @ViewInject(R.id.cunzhuangrenzheng)
    TextView cunzhuangrenzheng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mine_userinfo);
        super.onCreate(savedInstanceState);
        initView();
        updateInfo();

    }

    /**
     * 初始化界面
     */
    @Override
    protected void initView() {
        setTitle("个人信息");
        llTouxiang.setOnClickListener(this);
        xingming.setOnClickListener(this);
        // Only these three rows get click listeners here, so the phone row is display-only.
        llWodecunzhuang.setOnClickListener(this);
    }

    /**
     * 更新界面
     */
    @Override
    protected void updateInfo() {
        setUser();

    }

    /**
     * 响应事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llTouxiang:
                // Opens single-image selection; a picked image is handled in
                // onSelectImageSuccessSingle below.
                ImagePicker.INSTANCE.initSingle(this);
                break;
            case R.id.xingming:

                final QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(
                        this);
                builder.setActionDivider(1, R.color.blue, 0, 0);
                builder.addAction(0, "修改", QMUIDialogAction.ACTION_PROP_POSITIVE,
                        new QMUIDialogAction.ActionListener() {

                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                final String name = builder.getEditText()
                                        .getText().toString();

                                // An empty name shows a toast and returns before dismiss, so the
                                // dialog stays open for another try; the text is not trimmed
                                // before this check.
                                if (TextUtils.isEmpty(name)) {
                                    toast("请输入姓名");
                                    return;
                                }

                                client.updateUserName(UserManager.INSTANCE
                                        .getUser().getId(), name,
                                        new CommonCallback<Rsp>(true) {
                                            @Override
                                            public void onSuccess(Rsp obj) {
                                                if (obj.getFlag() == 20000) {

                                                    // The cache is updated before updateInfo because
                                                    // setUser reads only from UserManager; in the other
                                                    // order the screen would redraw the old name.
                                                    UserManager.INSTANCE
                                                            .updateUserName(name);

                                                    updateInfo();

                                                } else {
                                                    toast(obj.getMessage());
                                                }
                                            }
                                        });
                                // The dialog closes as soon as the request is sent, without
                                // waiting for the reply, so a failure shows up only as a toast.
                                dialog.dismiss();
                            }
                        });
                builder.addAction(0, "取消", QMUIDialogAction.ACTION_PROP_NEGATIVE,
                        new QMUIDialogActionCancelListener());
                builder.setTitle("修改姓名");
                builder.setPlaceholder("请输入姓名");
                // Pre-fills the dialog with the name currently in the cache.
                builder.setDefaultText(UserManager.INSTANCE.getUser().getName());
                builder.create(R.style.DialogTheme2).show();

                break;

            case R.id.llWodecunzhuang:
                startActivity(new Intent(this, WodecunzhuangActivity.class)
                        .putExtra("type", 1));
                break;
        }
    }

    private void setUser() {
        User user = UserManager.INSTANCE.getUser();
        // The user's title value is drawn into the avatar view through ImgUtil.imgCir.
        ImgUtil.imgCir(touxiang, user.getTitle());

        xingming.setTextRight(user.getName());
        phone.setTextRight(user.getPhone());

        tvWodecunzhuang.setText(user.getHamletname());
        // Any non-zero state hides the marker.
        if (user.getVillagestate() == 0) {// 村长审核状态为0，显示未认证
            cunzhuangrenzheng.setVisibility(View.VISIBLE);
        } else {
            cunzhuangrenzheng.setVisibility(View.GONE);
        }

    }

    @Override
    public void onSelectImageSuccessSingle(final LocalMedia media) {
        super.onSelectImageSuccessSingle(media);
        // Uploads the compressed copy of the picked image under the current user's id. On flag
        // 20000 the returned string becomes the cached title and the screen is redrawn; otherwise
        // the server message is shown.
        client.uploadUserTitle(UserManager.INSTANCE.getUser().getId(),
                media.getCompressPath(), new CommonCallback<Rsp<String>>(true) {

                    @Override
                    public void onSuccess(Rsp<String> obj) {
                        if (obj.getFlag() == 20000) {

                            UserManager.INSTANCE.updateUserTitle(obj.getData());
                            updateInfo();
                        } else {
                            toast(obj.getMessage());
                        }

                    }
                });

    }

}
