/*
 * A RoundedImageView that is always measured as a square whose side is its measured width.
 */
package com.brabenor.wpt.wptnative.view;

import android.content.Context;
import android.util.AttributeSet;

import com.makeramen.roundedimageview.RoundedImageView;

/**
 * description   : 自定义正方形圆角ImageView
 */

public class SquareRoundImageView extends RoundedImageView {
    public SquareRoundImageView(Context context) {
        super(context);
    }

    public SquareRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent measures first so the normal width rules apply; the resulting height is then
        // replaced by that width.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth();
        setMeasuredDimension(width, width);
    }
}
