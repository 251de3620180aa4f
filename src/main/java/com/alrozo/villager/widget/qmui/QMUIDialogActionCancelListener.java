/*
 * Dialog action listener whose click only dismisses the dialog and ignores the pressed action's
 * index; it holds no state, so one instance can serve several buttons.
 */
package com.alrozo.villager.widget.qmui;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

/**
 * 对话框按钮：关闭对话框
 */
public class QMUIDialogActionCancelListener implements QMUIDialogAction.ActionListener {
    @Override
    public void onClick(QMUIDialog dialog, int index) {
        dialog.dismiss();
    }
}
