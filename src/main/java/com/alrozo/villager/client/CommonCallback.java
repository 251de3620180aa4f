/*
 * Base for xUtils request callbacks that can show a QMUI loading dialog over the current top
 * activity as soon as the callback is constructed. The dialog closes in onFinished or onCancelled.
 * Failures are only logged, and subclasses supply onSuccess. Every constructor delegates to the
 * two-argument one: the no-argument form shows nothing, the boolean form shows a dialog with no
 * text, and the message form always shows one.
 */
package com.alrozo.villager.client;

import android.text.TextUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;

public abstract class CommonCallback<T> implements Callback.CommonCallback<T> {

    private QMUITipDialog qmuiTipDialog;

    public CommonCallback() {
        this("", false);
    }

    public CommonCallback(boolean isDialog) {
        this("", isDialog);
    }

    public CommonCallback(String message) {
        this(message, true);
    }

    public CommonCallback(String message, boolean isDialog) {
        if (isDialog) {
            // Built against whatever activity is on top at construction time.
            QMUITipDialog.Builder builder = new QMUITipDialog.Builder(ActivityUtils.getTopActivity());
            builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
            if (!TextUtils.isEmpty(message)) {
                builder.setTipWord(message);
            }
            // The field is always null here inside the constructor, so this check passes whenever
            // a dialog is requested.
            if (qmuiTipDialog == null) {
                qmuiTipDialog = builder.create();
                qmuiTipDialog.show();
            }
        }
    }

    @Override
    public void onFinished() {
        // The isShowing check avoids dismissing a dialog that is not showing, or one that was
        // never created.
        if (null != qmuiTipDialog && qmuiTipDialog.isShowing()) qmuiTipDialog.dismiss();
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
        if (null != qmuiTipDialog && qmuiTipDialog.isShowing()) qmuiTipDialog.dismiss();
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        // An error without a message is logged with placeholder text instead of an empty line;
        // nothing is shown to the user.
        if (TextUtils.isEmpty(ex.getMessage())) {
            LogUtil.d("没有错误信息");
        } else {
            LogUtil.d(ex.getMessage());
        }
    }

}
