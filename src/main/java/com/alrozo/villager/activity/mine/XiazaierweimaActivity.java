/*
 * Fetches the latest app version from the backend, turns its file address into a square QR code
 * bitmap shown on screen, and lets the user save that bitmap to the gallery. The bitmap is kept in
 * a field between the network answer and the save click, so saving works only once an answer has
 * arrived and a code was made.
 */
package com.alrozo.villager.activity.mine;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrozo.villager.R;
import com.alrozo.villager.client.BaseActivity;
import com.alrozo.villager.client.CommonCallback;
import com.alrozo.villager.client.Rsp;
import com.alrozo.villager.model.MyVersion;
import com.alrozo.villager.util.Util;
import com.blankj.utilcode.util.ConvertUtils;

import java.io.File;

import org.xutils.view.annotation.ViewInject;

/**
 * 下载二维码
 */
public class XiazaierweimaActivity extends BaseActivity {
    @ViewInject(R.id.ivErweima)
    ImageView ivErweima;
    @ViewInject(R.id.tvSave)
    TextView tvSave;

    /**
     * Null until a successful answer has produced a QR file; onClick checks it before saving.
     */
    private Bitmap erweima;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mine_xiazaierweima);
        super.onCreate(savedInstanceState);
        initView();
        updateInfo();
    }

    @Override
    protected void initView() {
        setTitle("下载二维码");
        tvSave.setOnClickListener(this);
    }

    @Override
    protected void updateInfo() {
        client.getLatestVersion(new CommonCallback<Rsp<MyVersion>>() {
            @Override
            public void onSuccess(Rsp<MyVersion> rsp) {
                // Any flag other than 20000 counts as a failure, and the server's message is shown
                // instead of a code.
                if (rsp.getFlag() != 20000) {
                    toast(rsp.getMessage());
                    return;
                }
                // 240 dp converted to pixels for the current screen density, used for both the
                // width and the height.
                int size = ConvertUtils.dp2px(240);
                File file = Util.createQRImage(rsp.getData().getFilesrc(), size, size, null);
                if (file != null) {
                    erweima = BitmapFactory.decodeFile(file.getPath());
                    ivErweima.setImageBitmap(erweima);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvSave) {
            if (erweima == null) {
                toast("二维码尚未生成");
                return;
            }
            // An empty or null path from the save call is reported as a failure.
            toast(TextUtils.isEmpty(Util.saveImageToGallery(this, erweima)) ? "保存失败" : "保存成功");
        }
    }
}
