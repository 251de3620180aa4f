/*
 * Confirmation dialog that shows a message with ok and quxiao buttons labelled from the
 * constructor. Each button either closes the dialog itself or, when the caller passes a listener
 * for it, hands the click to that listener instead. The two close controls always just dismiss.
 */
package com.alrozo.villager.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.alrozo.villager.R;
import com.alrozo.villager.client.BaseActivity;

public class DialogTip extends Dialog implements View.OnClickListener {

    private TextView ok;
    private TextView quxiao;
    private TextView name, content;
    private String message, okS, cancle;
    private View.OnClickListener listener;
    private View.OnClickListener cancelListener;
    private BaseActivity context;

    /**
     * The five-argument form passes a null cancel listener, so quxiao falls back to simply
     * dismissing.
     */
    public DialogTip(BaseActivity context, String message, String okS, String cancle, View.OnClickListener listener) {
        this(context, message, okS, cancle, listener, null);
    }

    public DialogTip(BaseActivity context, String message, String okS, String cancle, View.OnClickListener listener, View.OnClickListener cancelListener) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.message = message;
        this.okS = okS;
        this.cancle = cancle;
        this.listener = listener;
        this.cancelListener = cancelListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_tip);
        getWindow().setWindowAnimations(R.style.MyDialog_Animation);

        ok = findViewById(R.id.ok);
        quxiao = findViewById(R.id.quxiao);

        // A caller's listener replaces this dialog's handler rather than wrapping it, so the
        // dialog does not dismiss itself on that click; the listener has to call dismiss if the
        // dialog should close.
        if (listener == null) {
            ok.setOnClickListener(this);
        } else {
            ok.setOnClickListener(listener);
        }

        if (cancelListener == null) {
            quxiao.setOnClickListener(this);
        } else {
            quxiao.setOnClickListener(cancelListener);
        }

        findViewById(R.id.close).setOnClickListener(this);
        findViewById(R.id.close1).setOnClickListener(this);

        name = findViewById(R.id.name);
        content = findViewById(R.id.content);
        content.setText(message);
        ok.setText(okS);
        quxiao.setText(cancle);
    }

    @Override
    public void onClick(View view) {
        // The ok and quxiao cases are reached only when no caller listener was given for that
        // button.
        switch (view.getId()) {
            case R.id.close:
                dismiss();
                break;
            case R.id.close1:
                dismiss();
                break;
            case R.id.ok:
                dismiss();
                break;
            case R.id.quxiao:
                dismiss();
                break;
        }
    }
}
