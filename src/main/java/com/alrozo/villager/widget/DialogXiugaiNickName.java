/*
 * Full-width dialog for editing one line of text, showing a title and a prefilled value. It saves
 * on the ok button or on the keyboard's done or Enter action. Saving trims the text, refuses an
 * empty result with a toast, passes the text to the OnClickSave callback, then closes.
 */
package com.alrozo.villager.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrozo.villager.R;
import com.alrozo.villager.client.BaseActivity;
import com.blankj.utilcode.util.KeyboardUtils;

import org.xutils.common.util.DensityUtil;

public class DialogXiugaiNickName extends Dialog implements View.OnClickListener {
    private ImageView mClose;
    private TextView mTitle;
    private EditText mNicheng;
    private TextView mBtnOk;
    private BaseActivity context;
    private String titleS;
    private String name;
    private OnClickSave onClickSave;

    public DialogXiugaiNickName(BaseActivity context, String titleS, String name, OnClickSave onClickSave) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.titleS = titleS;
        this.name = name;
        this.onClickSave = onClickSave;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_xiugai_nickname);
        getWindow().setWindowAnimations(R.style.MyDialog_Animation);

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = DensityUtil.getScreenWidth();
        getWindow().setAttributes(layoutParams);

        mClose = findViewById(R.id.close);
        mBtnOk = findViewById(R.id.btn_ok);

        mClose.setOnClickListener(this);
        mBtnOk.setOnClickListener(this);
        findViewById(R.id.close1).setOnClickListener(this);

        mTitle = findViewById(R.id.title);
        mNicheng = findViewById(R.id.nicheng);

        mTitle.setText(titleS);
        // Either IME_ACTION_DONE or the key-up of Enter counts, so one key press triggers at most
        // one save from its key events; returning true consumes the action, and false lets other
        // actions through.
        mNicheng.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP)) {

                    save(view);

                    return true;
                }
                return false;

            }
        });

        // The prefill is set last; a null name leaves the field empty.
        mNicheng.setText(name);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btn_ok:
                // Passing null skips hiding the keyboard, since the button is not the text field.
                save(null);
                break;
            case R.id.close1:
            case R.id.close:
                dismiss();
                break;
        }
    }

    /**
     * view is the editor that fired the action, or null when the button triggered it. For example,
     * "  Ann " saves as "Ann", while "   " trims to empty, shows the toast and leaves the dialog
     * open.
     */
    private void save(View view) {
        String trim = mNicheng.getText().toString().trim();
        if (TextUtils.isEmpty(trim)) {
            context.toast("内容不能是空的");
            return;
        }

        if (onClickSave != null) {
            onClickSave.clickOk(trim);
        }

        if (view != null) {
            KeyboardUtils.hideSoftInput(view);
        }

        dismiss();
    }

    /**
     * Receives the trimmed, non-empty text; the dialog closes right after the call returns.
     */
    public interface OnClickSave {
        void clickOk(String text);
    }
}
