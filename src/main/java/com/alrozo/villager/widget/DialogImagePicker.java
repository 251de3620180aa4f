/*
 * Picker dialog with two choices plus close controls. paizhao and xiangce forward their own view
 * to the caller's listener and then close the dialog, while close and quxiao only close it.
 */
package com.alrozo.villager.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alrozo.villager.R;
import com.alrozo.villager.client.BaseActivity;

import org.xutils.common.util.DensityUtil;

public class DialogImagePicker extends Dialog implements View.OnClickListener {

    private TextView paizhao, xiangce, quxiao;
    private BaseActivity context;
    private View.OnClickListener listener;

    public DialogImagePicker(BaseActivity context, View.OnClickListener listener) {
        super(context, R.style.MyDialog);
        this.listener = listener;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_image_picker);
        getWindow().setWindowAnimations(R.style.MyDialog_Animation);

        // The window attributes are read, widened to the full screen width and written back; the
        // setAttributes call is what applies the new width to the window.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = DensityUtil.getScreenWidth();
        getWindow().setAttributes(layoutParams);

        paizhao = findViewById(R.id.paizhao);
        xiangce = findViewById(R.id.xiangce);
        quxiao = findViewById(R.id.quxiao);

        paizhao.setOnClickListener(this);
        xiangce.setOnClickListener(this);
        quxiao.setOnClickListener(this);
        // The close view gets no field because its only job is to dismiss.
        findViewById(R.id.close).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Every branch ends in dismiss, so a null listener only means the choice is not forwarded;
        // the dialog still closes.
        switch (view.getId()) {

            case R.id.close:
            case R.id.quxiao:
                dismiss();
                break;
            case R.id.paizhao:
                if (listener != null) {
                    // The TextView itself is passed, so the caller tells the two choices apart by
                    // its id (R.id.paizhao or R.id.xiangce); the listener runs before the dialog
                    // is dismissed.
                    listener.onClick(paizhao);
                }
                dismiss();
                break;
            case R.id.xiangce:
                if (listener != null) {
                    listener.onClick(xiangce);
                }
                dismiss();
                break;
        }
    }
}
