/*
 * Share sheet whose first two options call Util.shareWeixin with a fixed link and title and then
 * close. The other options and the close control only dismiss.
 */
package com.alrozo.villager.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.alrozo.villager.R;
import com.alrozo.villager.client.BaseActivity;
import com.alrozo.villager.util.Util;

public class DialogShare extends Dialog implements View.OnClickListener {

    private TextView weixinhaoyou, pengyouquan, qqhaoyou, qqkongjian, quxiao;
    private BaseActivity context;

    /**
     * Unlike the picker, onCreate here leaves the window width as the style defines it.
     */
    public DialogShare(BaseActivity context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_share);
        getWindow().setWindowAnimations(R.style.MyDialog_Animation);

        weixinhaoyou = findViewById(R.id.weixinhaoyou);
        pengyouquan = findViewById(R.id.pengyouquan);
        qqhaoyou = findViewById(R.id.qqhaoyou);
        qqkongjian = findViewById(R.id.qqkongjian);
        quxiao = findViewById(R.id.quxiao);

        weixinhaoyou.setOnClickListener(this);
        pengyouquan.setOnClickListener(this);
        qqhaoyou.setOnClickListener(this);
        qqkongjian.setOnClickListener(this);
        quxiao.setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close:
                dismiss();
                break;
            case R.id.weixinhaoyou:
                // The two share cases differ only in the last argument, 2 here and 1 for
                // pengyouquan; sharing runs before dismiss, while the dialog is still showing.
                Util.shareWeixin(context, "http://a.app.qq.com/o/simple.jsp?pkgname=com.laifeng.alrozo", "汉服碗", "",
                        "", 2);
                dismiss();
                break;
            case R.id.pengyouquan:
                Util.shareWeixin(context, "http://a.app.qq.com/o/simple.jsp?pkgname=com.laifeng.alrozo", "汉服碗", "",
                        "", 1);
                dismiss();
                break;
            // qqhaoyou and qqkongjian make no share call and only close the dialog.
            case R.id.qqhaoyou:
                dismiss();
                break;
            case R.id.qqkongjian:
                dismiss();
            case R.id.quxiao:
                dismiss();
                break;
        }
    }
}
