/*
 * Builds a single rounded, stroked background for an EditText from styled attributes at
 * construction and applies its normal look. It hands radius, stroke width and the stroke and fill
 * colors to ShapeDrawer and never sets pressed or selected colors, since neither state is
 * overridden here.
 */
package com.brabenor.shapeview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.EditText;

import com.brabenor.shapeview.helper.ShapeDrawer;

public class WPTShapeEditText extends EditText {

    private ShapeDrawer shapeDrawer;


    public WPTShapeEditText(Context context, AttributeSet attrs) {
        // Passing 0 means no default style attribute, so values come only from the XML attributes
        // and the theme.
        this(context, attrs, 0);
    }

    public WPTShapeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        applyAttributes(context, attrs, defStyleAttr);
    }

    private void applyAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, ShapeViewIds.Styleable.WPTShapeEditText, defStyleAttr, 0);
        // A missing attribute falls back to 0: radius 0 px, stroke width 0 px, and color 0, which
        // is fully transparent.
        int radius = array.getDimensionPixelOffset(ShapeViewIds.Styleable.WPTShapeEditText_et_radius, 0);
        int solidColor = array.getColor(ShapeViewIds.Styleable.WPTShapeEditText_et_solidColor, 0);
        int strokeWidth = array.getDimensionPixelOffset(ShapeViewIds.Styleable.WPTShapeEditText_et_strokeWidth, 0);
        int strokeColor = array.getColor(ShapeViewIds.Styleable.WPTShapeEditText_et_strokeColor, 0);

        // All values are copied out before recycling, because the TypedArray must not be read
        // after recycle().
        array.recycle();

        shapeDrawer = new ShapeDrawer(this)
                .setRadius(radius)
                .setStrokeWidth(strokeWidth)
                .setNormalColors(strokeColor, solidColor);

        shapeDrawer.applyNormal();
    }
}
