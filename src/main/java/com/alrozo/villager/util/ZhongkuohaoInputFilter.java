/*
 * Input filter that strips square brackets from newly typed or pasted text. Text without brackets
 * is accepted unchanged.
 */
package com.alrozo.villager.util;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

public class ZhongkuohaoInputFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Only the inserted range from start to end is scanned; text already in the field is left
        // alone.
        if (TextUtils.indexOf(source, '[', start, end) >= 0 || TextUtils.indexOf(source, ']', start, end) >= 0){
            // The replacement is a plain String, so any spans on the inserted text are dropped.
            return source.subSequence(start, end).toString().replace("[", "").replace("]", "");
        }
        return source;
    }

}
