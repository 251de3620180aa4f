// Replaces Android-PickerView's OptionsPickerView (one level): an Android NumberPicker over the items.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

public class OptionsPickerView extends BasePickerView {

    private final NumberPicker picker;
    private final int selectOption;
    private final OnOptionsSelectListener listener;

    public OptionsPickerView(Context context, int layoutRes, CustomListener customListener, int selectOption,
                             OnOptionsSelectListener listener, OnOptionsSelectChangeListener changeListener) {
        super(context, layoutRes, customListener, true);
        this.selectOption = selectOption;
        this.listener = listener;
        picker = new NumberPicker(context);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        if (changeListener != null) {
            picker.setOnValueChangedListener((p, oldValue, newValue) -> changeListener.onOptionsSelectChanged(newValue, 0, 0));
        }
        addPicker(picker);
    }

    public void setPicker(List<?> items) {
        String[] values = new String[items.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = String.valueOf(items.get(i));
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        picker.setValue(selectOption);
    }

    public void returnData() {
        // Passes the whole custom layout as the view and 0 for both lower levels; the library
        // passes the clicked view and skips a null listener, which throws here.
        listener.onOptionsSelect(picker.getValue(), 0, 0, layout);
    }
}
