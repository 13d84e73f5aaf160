package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.widget.TextView;

public class PriceTextView extends TextView {
    public PriceTextView(Context context) {
        this(context, null);
    }

    public PriceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // Text that is already Spanned is left alone, so the setText below, which passes styled
        // text, does not start this method again endlessly; null text is ignored.
        if (text == null || text instanceof Spanned) {
            return;
        }
        String number = text.toString().replaceAll("([0-9]+\\.{0,1}[0-9]*)(.*)", "$1");

        int textSizeSmall = getTextSize(text.toString());

        SpannableString spannableString = new SpannableString(text);
        // The size span starts at index 0 and covers as many characters as number holds.
        spannableString.setSpan(
                new AbsoluteSizeSpan(textSizeSmall), 0, number.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // NORMAL, so that a plain text given later reaches this method as plain text again.
        setText(spannableString, BufferType.NORMAL);
    }

    private int getTextSize(String text) {
        return (int) (getTextSize() * 0.7f);
    }
}
