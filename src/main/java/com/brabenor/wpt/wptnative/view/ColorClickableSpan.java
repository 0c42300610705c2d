/*
 * Styles clickable text with a color resource, falling back to a default resource when none is
 * given, and draws it without an underline.
 */
package com.brabenor.wpt.wptnative.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.brabenor.wpt.R;

public class ColorClickableSpan extends ClickableSpan{
    private Context context;
    private int resColor;

    public ColorClickableSpan(Context context) {
        this(context, R.color.color_129ad9);
    }

    public ColorClickableSpan(Context context, int resColor) {
        this.context = context;
        this.resColor = resColor;
    }

    @Override
    public void onClick(View widget) {

    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // This runs after super so that the chosen color and the removed underline override the
        // link styling that super applies.
        ds.setColor(ContextCompat.getColor(context, resColor));
        ds.setUnderlineText(false);
    }
}
