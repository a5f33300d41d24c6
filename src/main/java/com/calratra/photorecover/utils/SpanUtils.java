/*
 * Builds styled text in two steps. setClickSpan wraps a plain string in a new SpannableString with
 * one clickable range that forwards clicks to the listener. setColorSpan adds a foreground colour
 * to a range of an existing span string and returns that same object, so the two calls can be
 * chained.
 */
package com.calratra.photorecover.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

/**
 * Marks a range [start, end) of a text as a link or gives it a colour.
 */
public class SpanUtils {

    public static SpannableString setClickSpan(String text, int start, int end, View.OnClickListener listener) {
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                listener.onClick(widget);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Not calling super skips the default link colour and underline, so the range
                // looks like the rest of the text unless setColorSpan colours it.
                ds.setUnderlineText(false);
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    public static SpannableString setColorSpan(SpannableString spannable, int start, int end, int color) {
        spannable.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}
