package com.alrozo.villager.widget.qmui;

import android.content.Context;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

/**
 * 应用的提示对话框
 */
public class QMUIDialogBuilderShow extends QMUIDialog.MessageDialogBuilder {
    public QMUIDialogBuilderShow(Context context) {
        super(context);
    }
}
