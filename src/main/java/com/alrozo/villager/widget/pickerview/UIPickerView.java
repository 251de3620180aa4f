/*
 * Builds and shows bottom-anchored picker dialogs from the bigkoo pickerview library, each with a
 * custom header holding a title, confirm and cancel. Every initTimePicker overload fills in
 * defaults and calls initTime. initTime sets the selectable range and start value on Calendar
 * objects and passes the confirmed Date to the SelectTimeListener, which is read only at confirm
 * time. initPicker shows a one-column list and hands the choice to the caller's
 * OnOptionsSelectListener. Each call builds a new picker and keeps it in a field so its header
 * buttons can reach it.
 */
package com.alrozo.villager.widget.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alrozo.villager.R;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.blankj.utilcode.util.ScreenUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * TimePickerView 自定义布局
 */
public class UIPickerView {

    private Context context;
    /**
     * Most recent time picker; each initTime call replaces it.
     */
    private TimePickerView pvTime;
    /**
     * Most recent options picker; each initPicker call replaces it.
     */
    private OptionsPickerView pvOptions;
    /**
     * May be null, in which case a confirmed date is dropped.
     */
    private SelectTimeListener selectTimeListener;

    public UIPickerView(Context context) {
        this.context = context;
    }

    public void setSelectTimeListener(SelectTimeListener selectTimeListener) {
        this.selectTimeListener = selectTimeListener;
    }

    public interface SelectTimeListener {
        void onSelectTimeListener(Date date);
    }

    /**
     * selectMonth is a zero-based Calendar month. Example: fromYear 2000, toYear 2030, selectYear
     * 2020, selectMonth 5, selectDay 15 and 1:59 gives a range of Jan 1 2000 00:00 to Dec 31 2030
     * 23:59, starting on June 15 2020 at 01:59.
     */
    public void initTime(int fromYear, int toYear, int fromDay, int selectYear, int selectMonth, int selectDay, int fromHour, int fromMinute, String cancel, String submit, String text, boolean cancelable, boolean isCycle, boolean center, boolean dialog, boolean[] type) {
        //控制时间范围
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // The range starts on fromDay of January in fromYear; seconds keep the values
        // Calendar.getInstance gave them.
        startDate.set(fromYear, Calendar.JANUARY, fromDay, 0, 0);
        // The range always ends at the last minute of toYear.
        endDate.set(toYear, Calendar.DECEMBER, 31, 23, 59);
        //设置默认时间
        selectedDate.set(selectYear, selectMonth, selectDay, fromHour, fromMinute);

        //时间选择器 ，自定义布局
        pvTime = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Reached through returnData when confirm is tapped; forwards the date only if a
                // listener is set.
                if (selectTimeListener != null) {
                    selectTimeListener.onSelectTimeListener(date);
                }
            }
        })
                .setType(type)
                .setOutSideCancelable(cancelable)
                .isCyclic(isCycle)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setContentTextSize(16)
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {

                    // Runs while the builder builds, before pvTime is assigned, so the click
                    // handlers read pvTime only when they run.
                    @Override
                    public void customLayout(View v) {
                        final TextView tvSubmit = v.findViewById(R.id.tvSure);
                        final TextView tvCancel = v.findViewById(R.id.tvCancel);
                        final TextView tvTitle = v.findViewById(R.id.tvTitle);
                        tvSubmit.setText(submit);
                        tvCancel.setText(cancel);
                        tvTitle.setText(text);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData pushes the current wheel value to the
                                // OnTimeSelectListener above, then the dialog closes.
                                pvTime.returnData();
                                pvTime.dismiss();
                            }
                        });
                        tvCancel.setOnClickListener(view -> pvTime.dismiss());
                    }
                }).isCenterLabel(center)
                .isDialog(dialog)
                .build();
        // Dialog is present when the picker is built in dialog mode; then the content spans the
        // full width with no side margins.
        Dialog mDialog = pvTime.getDialog();
        if (mDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTime.getDialogContainerLayout().setLayoutParams(params);
            // Slide animation and bottom gravity make the dialog rise from the bottom edge.
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
            }
        }
        pvTime.show();
    }

    //全参属性
    public void initTimePicker(int fromYear, int toYear, int selectYear, int selectMonth, int selectDay, int fromHour, int fromMinute, String cancel, String submit, String text, boolean cancelable, boolean isCycle, boolean center, boolean dialog, boolean[] type) {
        // Full control except the start day, which is fixed to January 1.
        initTime(fromYear, toYear, 1, selectYear, selectMonth, selectDay, fromHour, fromMinute, cancel, submit, text, cancelable, isCycle, center, dialog, type);
    }

    //指定默认时分
    public void initTimePicker(int fromYear, int toYear, int selectYear, int selectMonth, int selectDay, int fromHour, int fromMinute, String text, boolean[] type) {
        // Caller sets the start hour and minute; cancelable outside, cyclic wheels, no centered
        // labels, dialog mode.
        initTime(fromYear, toYear, 1, selectYear, selectMonth, selectDay, fromHour, fromMinute, "取消", "确定", text, true, true, false, true, type);
    }

    //默认时分为 1:59
    public void initTimePicker(int fromYear, int toYear, int selectYear, int selectMonth, int selectDay, String text, boolean[] type) {
        // Same defaults as above, with the start time fixed at 1:59.
        initTime(fromYear, toYear, 1, selectYear, selectMonth, selectDay, 1, 59, "取消", "确定", text, true, true, false, true, type);
    }

    //默认时分为 1:59，且取消文字可编辑
    public void initTimePicker(int fromYear, int toYear, int selectYear, int selectMonth, int selectDay, String text, boolean[] type, String cancel) {
        // Like the previous overload, but the caller supplies the cancel text.
        initTime(fromYear, toYear, 1, selectYear, selectMonth, selectDay, 1, 59, cancel, "确定", text, true, true, false, true, type);
    }

    //开始的天不固定
    public void initTimePicker(int fromYear, int toYear, int fromDay, int selectYear, int selectMonth, int selectDay, String text, boolean[] type) {
        // Lets the range start on fromDay of January instead of the 1st.
        initTime(fromYear, toYear, fromDay, selectYear, selectMonth, selectDay, 1, 59, "取消", "确定", text, true, true, false, true, type);
    }

    //年月选择
    public void initTimePicker(int fromYear, int toYear, int selectYear, int selectMonth, String text, boolean[] type) {
        // Year-and-month form: the start value falls on day 1 at 1:59; type decides which wheels
        // appear.
        initTime(fromYear, toYear, 1, selectYear, selectMonth, 1, 1, 59, "取消", "确定", text, true, true, false, true, type);
    }

    /**
     * Shows a single-column list; confirm hands the chosen index to optionsSelectListener through
     * returnData, and cancel only closes the dialog.
     */
    public void initPicker(List<String> items, String title, String submit, String cancle, OnOptionsSelectListener optionsSelectListener) {
        pvOptions = new OptionsPickerBuilder(context, optionsSelectListener)
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    // Wheel changes before confirm are ignored.
                    @Override
                    public void onOptionsSelectChanged(int options1, int option2, int options3) {

                    }
                }).setContentTextSize(18)
                .setLayoutRes(R.layout.pickerview_custom_options_one, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvSubmit = v.findViewById(R.id.tvSure);
                        final TextView tvCancel = v.findViewById(R.id.tvCancel);
                        final TextView tvTitle = v.findViewById(R.id.tvTitle);
                        tvSubmit.setText(submit);
                        tvCancel.setText(cancle);
                        tvTitle.setText(title);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvOptions.returnData();
                                pvOptions.dismiss();
                            }
                        });
                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvOptions.dismiss();
                            }
                        });
                    }
                })
                .isCenterLabel(false)
                .setSelectOptions(0)
                .isRestoreItem(true)
                .isDialog(true)
                .build();
        // Items fill the single column; setSelectOptions(0) puts the first item at the start
        // position.
        pvOptions.setPicker(items);//添加数据
        pvOptions.show();
        Dialog mDialog = pvOptions.getDialog();
        if (mDialog != null) {
            // Width is the screen width in pixels, anchored to the bottom; these params are
            // applied after show.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ScreenUtils.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            pvOptions.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
            }
        }
    }
}
