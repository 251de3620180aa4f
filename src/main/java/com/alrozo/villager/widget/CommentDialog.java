/*
 * Bottom-anchored, full-width dialog holding a text field and a send button, with the soft
 * keyboard requested on open. On send it trims the input; empty text shows a toast and leaves the
 * dialog open, and anything else goes to the callback before the dialog dismisses.
 */
package com.alrozo.villager.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.alrozo.villager.R;

public class CommentDialog extends Dialog {
    private final String hint;
    private final Activity activity;
    private final SendCallback callback;

    public CommentDialog(String hint, Activity activity, SendCallback callback) {
        // The activity is kept both as the dialog's context and for the toast.
        super(activity, R.style.MyDialog);
        this.hint = hint;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView, which is why this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_comment);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Asks for the keyboard to show as soon as the dialog window takes focus.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        EditText etComment = findViewById(R.id.etComment);
        // A null hint keeps whatever hint the layout defines.
        if (hint != null) {
            etComment.setHint(hint);
        }
        findViewById(R.id.tvSend).setOnClickListener(v -> {
            // Trimming means input of only spaces counts as empty.
            String content = etComment.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                Toast.makeText(activity, "请输入内容", Toast.LENGTH_SHORT).show();
                return;
            }
            // The callback runs before dismiss, while the dialog is still showing.
            callback.send(content);
            dismiss();
        });
    }

    public interface SendCallback {
        void send(String content);
    }
}
