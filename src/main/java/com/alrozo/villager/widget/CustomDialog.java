/*
 * Dialog built entirely in its constructor from a layout, a list of clickable item ids and window
 * options. Each item uses this dialog as its click listener, so a click can dismiss first and then
 * reports the dialog and the clicked view to a single listener. safetyShowDialog skips showing
 * when the owning Activity is finishing or destroyed.
 */
package com.alrozo.villager.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.alrozo.villager.R;

import java.util.ArrayList;
import java.util.List;

public class CustomDialog extends Dialog implements View.OnClickListener {
    private final Context context;
    private final boolean dismissOnItemClick;
    private final List<View> views = new ArrayList<>();
    private OnDialogItemClickListener listener;

    public CustomDialog(Context context, int layoutRes, int[] itemIds, int animationRes,
                        boolean dismissOnItemClick, boolean fullWidth, int gravity,
                        boolean cancelOnTouchOutside, boolean cancelable) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.dismissOnItemClick = dismissOnItemClick;
        // The title feature has to be dropped before setContentView, or the window rejects the
        // request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutRes);
        for (int id : itemIds) {
            // Every id must exist in the layout, because a missing one gives null and
            // setOnClickListener then throws.
            View view = findViewById(id);
            view.setOnClickListener(this);
            views.add(view);
        }
        Window window = getWindow();
        window.setGravity(gravity);
        // Passing -1 keeps the style's default window animation.
        if (animationRes != -1) {
            window.setWindowAnimations(animationRes);
        }
        // Without fullWidth the window keeps the size its style gives it.
        if (fullWidth) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setCanceledOnTouchOutside(cancelOnTouchOutside);
        setCancelable(cancelable);
    }

    public List<View> getViews() {
        // Views come back in itemIds order, so callers can match a clicked view by index.
        return views;
    }

    public void setOnDialogItemClickListener(OnDialogItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * 只在所属界面还在时显示
     */
    public void safetyShowDialog() {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // Showing a dialog over a finishing or destroyed Activity fails with a bad window
            // token. A non-Activity context skips this check and shows the dialog directly.
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        show();
    }

    @Override
    public void onClick(View view) {
        // Dismissal happens before the listener runs, so the listener may show this or another
        // dialog again.
        if (dismissOnItemClick) {
            dismiss();
        }
        if (listener != null) {
            listener.onDialogItemClick(this, view);
        }
    }

    public interface OnDialogItemClickListener {
        void onDialogItemClick(CustomDialog dialog, View view);
    }
}
