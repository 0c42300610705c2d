/*
 * Builds a TextView whose ShapeDrawer background switches among normal, pressed and selected looks
 * and whose text color also follows selection. The normal text color is captured at construction,
 * and a selected text color is chosen from the tv_selectedTextColor attribute or that captured
 * color. setPressed changes only the background, while setSelected changes both the background and
 * the text color.
 */
package com.brabenor.shapeview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.brabenor.shapeview.helper.ShapeDrawer;

public class WPTShapeTextView extends TextView {
    private ShapeDrawer shapeDrawer;
    /**
     * This is a snapshot taken at construction, so a later setTextColor call from outside is
     * replaced by it the next time the view is deselected.
     */
    private int normalTextColor;
    private int selectedTextColor;

    public WPTShapeTextView(Context context) {
        this(context, null);
    }

    public WPTShapeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WPTShapeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        applyAttributes(context, attrs, defStyleAttr);
    }

    private void applyAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, ShapeViewIds.Styleable.WPTShapeTextView, defStyleAttr, 0);
        int radius = array.getDimensionPixelOffset(ShapeViewIds.Styleable.WPTShapeTextView_tv_radius, 0);
        int solidColor = array.getColor(ShapeViewIds.Styleable.WPTShapeTextView_tv_solidColor, 0);
        int strokeWidth = array.getDimensionPixelOffset(ShapeViewIds.Styleable.WPTShapeTextView_tv_strokeWidth, 0);
        int strokeColor = array.getColor(ShapeViewIds.Styleable.WPTShapeTextView_tv_strokeColor, 0);
        int pressSolidColor = array.getColor(ShapeViewIds.Styleable.WPTShapeTextView_tv_pressSolidColor, 0);

        int selectedSolidColor = array.getColor(ShapeViewIds.Styleable.WPTShapeTextView_tv_selectedSolidColor, 0);
        int selectedStrokeColor = array.getColor(ShapeViewIds.Styleable.WPTShapeTextView_tv_selectedStrokeColor, 0);

        // Read after the super constructor has applied the XML text color, so the snapshot
        // includes it.
        normalTextColor = getCurrentTextColor();
        selectedTextColor = array.getColor(ShapeViewIds.Styleable.WPTShapeTextView_tv_selectedTextColor, 0);
        // 0 is treated as unset. For example, with no tv_selectedTextColor, getColor returns 0 and
        // the selected text keeps the normal color, so fully transparent selected text cannot be
        // requested this way.
        selectedTextColor = selectedTextColor == 0 ? normalTextColor : selectedTextColor;

        array.recycle();

        shapeDrawer = new ShapeDrawer(this)
                .setRadius(radius)
                .setStrokeWidth(strokeWidth)
                .setNormalColors(strokeColor, solidColor)
                .setPressedColors(0, pressSolidColor)
                .setSelectedColors(selectedStrokeColor, selectedSolidColor);

        shapeDrawer.applyNormal();
    }

    /**
     * Releasing re-applies the selected or normal look, as the layout variants do.
     */
    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // Pressing leaves the text color as it is; only the background changes.
        if (pressed) {
            shapeDrawer.applyPressed();
        } else if (isSelected()) {
            shapeDrawer.applySelected();
        } else {
            shapeDrawer.applyNormal();
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Background and text color change together here, and this is the only place the text
        // color is switched.
        if (selected) {
            shapeDrawer.applySelected();
            setTextColor(selectedTextColor);
        } else {
            shapeDrawer.applyNormal();
            setTextColor(normalTextColor);
        }
    }
}
