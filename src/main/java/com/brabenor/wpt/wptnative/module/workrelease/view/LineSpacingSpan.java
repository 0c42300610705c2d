package com.brabenor.wpt.wptnative.module.workrelease.view;

import android.graphics.Paint;
import android.text.Spanned;
import android.text.style.LineHeightSpan;

/**
 * 在 span 范围内开始的每一行上方多留 spacing 像素, 拉开与上一行的距离。
 */
public class LineSpacingSpan implements LineHeightSpan {

    private final int spacing;

    public LineSpacingSpan(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int v, Paint.FontMetricsInt fm) {
        // 只处理从 span 里开始的行; span 开头所在的行 (例如 span 以换行符开头时的上一行) 不变
        int spanStart = text instanceof Spanned ? ((Spanned) text).getSpanStart(this) : 0;
        if (start > spanStart) {
            // Making ascent and top more negative adds room above the line. For example, spacing
            // 10 turns ascent -30 into -40.
            fm.ascent -= spacing;
            fm.top -= spacing;
        }
    }
}
