// Replaces Android-PickerView's TimePickerView: Android's DatePicker (and TimePicker for hours/minutes) spinners.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * Shows a spinner DatePicker, plus a 24-hour TimePicker for hours or minutes, and returnData hands
 * the choice to the listener; unlike the library, type[0] to type[2] and type[5] are ignored here,
 * so the date always shows and seconds are never picked.
 */
public class TimePickerView extends BasePickerView {

    private final Calendar date;
    private final DatePicker datePicker;
    private final TimePicker timePicker;
    private final OnTimeSelectListener listener;

    /** type: year, month, day, hours, minutes, seconds; the time spinner is shown when hours or minutes are asked for. */
    public TimePickerView(Context context, int layoutRes, CustomListener customListener, boolean cancelable,
                          boolean[] type, Calendar date, Calendar startDate, Calendar endDate, OnTimeSelectListener listener) {
        super(context, layoutRes, customListener, cancelable);
        this.date = (Calendar) date.clone();
        this.listener = listener;
        // no default style: spinner mode instead of the full calendar
        datePicker = new DatePicker(context, null, 0, 0);
        datePicker.setCalendarViewShown(false);
        if (startDate != null) {
            datePicker.setMinDate(startDate.getTimeInMillis());
        }
        if (endDate != null) {
            datePicker.setMaxDate(endDate.getTimeInMillis());
        }
        datePicker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        addPicker(datePicker);
        if (type[3] || type[4]) {
            timePicker = new TimePicker(context, null, 0, 0);
            timePicker.setIs24HourView(true);
            timePicker.setCurrentHour(date.get(Calendar.HOUR_OF_DAY));
            timePicker.setCurrentMinute(date.get(Calendar.MINUTE));
            addPicker(timePicker);
        } else {
            timePicker = null;
        }
    }

    public void returnData() {
        Calendar selected = (Calendar) date.clone();
        selected.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        if (timePicker != null) {
            selected.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
            selected.set(Calendar.MINUTE, timePicker.getCurrentMinute());
        }
        listener.onTimeSelect(selected.getTime(), layout);
    }
}
