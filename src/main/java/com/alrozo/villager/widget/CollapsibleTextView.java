/*
 * Vertical layout of a text view above a toggle label. setText shows the text with no line limit,
 * then after layout counts its lines; past three, it reveals the toggle and folds the text to
 * three lines with a trailing ellipsis. Clicking the toggle flips the folded flag and reapplies
 * the line limit and label.
 */
package com.alrozo.villager.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alrozo.villager.R;

/**
 * 折叠显示的长文本，超过 3 行时可点 全文/收起
 */
public class CollapsibleTextView extends LinearLayout {
    private static final int FOLDED_LINES = 3;
    private final TextView content;
    private final TextView toggle;
    private boolean folded = true;

    public CollapsibleTextView(Context context) {
        this(context, null);
    }

    public CollapsibleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        content = new TextView(context);
        content.setTextColor(ContextCompat.getColor(context, R.color.black_3));
        content.setEllipsize(TextUtils.TruncateAt.END);
        toggle = new TextView(context);
        toggle.setTextColor(ContextCompat.getColor(context, R.color.blue));
        toggle.setVisibility(GONE);
        toggle.setOnClickListener(v -> {
            folded = !folded;
            showFolded();
        });
        addView(content);
        addView(toggle);
    }

    public void setText(CharSequence text) {
        // Each new text starts folded, with the toggle hidden until the line count is known.
        folded = true;
        toggle.setVisibility(GONE);
        // The limit must be lifted before measuring, or an earlier fold would cap getLineCount at
        // three and the toggle would never show.
        content.setMaxLines(Integer.MAX_VALUE);
        content.setText(text);
        // The check is posted because getLineCount returns 0 until the text has been laid out.
        content.post(() -> {
            if (content.getLineCount() > FOLDED_LINES) {
                toggle.setVisibility(VISIBLE);
                showFolded();
            }
        });
    }

    private void showFolded() {
        content.setMaxLines(folded ? FOLDED_LINES : Integer.MAX_VALUE);
        toggle.setText(folded ? "全文" : "收起");
    }
}
