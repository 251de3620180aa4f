/*
 * Restyles TabLayout tab titles as the selection changes. A selected tab's title is trimmed and
 * shown bold at 1.2 times its size, and an unselected tab's title is set back to its plain trimmed
 * text. Reselecting a tab does nothing.
 */
package com.alrozo.villager.util;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

import com.google.android.material.tabs.TabLayout;

public class TabBoldBigOnTabSelectedListener implements TabLayout.OnTabSelectedListener {

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tabs with no text, such as icon-only tabs, are skipped so the spans are never applied to
        // a null title.
        if (tab != null && tab.getText() != null) {
            String tabText = tab.getText().toString().trim();
            SpannableString spannableString = new SpannableString(tabText);
            // Both spans cover the whole trimmed string, from 0 to its length, so the full title
            // is emphasised.
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, tabText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new RelativeSizeSpan(1.2f), 0, tabText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tab.setText(spannableString);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        if (tab != null && tab.getText() != null) {
            String tabText = tab.getText().toString().trim();
            SpannableString spannableString = new SpannableString(tabText);
            spannableString.setSpan(new StyleSpan(Typeface.NORMAL), 0, tabText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // Setting the plain String instead of a spanned string drops both the bold and the
            // size spans added on selection.
            tab.setText(tabText);
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
