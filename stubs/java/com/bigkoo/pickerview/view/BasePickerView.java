// Replaces Android-PickerView's BasePickerView: the custom layout in a dialog at the bottom of the screen.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.listener.CustomListener;

public abstract class BasePickerView {

    private final Dialog dialog;
    private final FrameLayout container;
    /** The inflated custom layout. */
    protected final View layout;

    protected BasePickerView(Context context, int layoutRes, CustomListener customListener, boolean cancelable) {
        container = new FrameLayout(context);
        layout = LayoutInflater.from(context).inflate(layoutRes, container, false);
        container.addView(layout);
        if (customListener != null) {
            customListener.customLayout(layout);
        }
        // The layout always goes into a Dialog here; the library, unless set to dialog mode, adds
        // the picker to the activity's decor view, where getDialog returns null.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(container);
        dialog.setCanceledOnTouchOutside(cancelable);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** Adds a picker, centred, below the custom layout's own views. */
    protected void addPicker(View picker) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        ((ViewGroup) layout).addView(picker, params);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public Dialog getDialog() {
        return dialog;
    }

    public ViewGroup getDialogContainerLayout() {
        return container;
    }
}
