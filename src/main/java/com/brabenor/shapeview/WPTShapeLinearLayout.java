/*
 * Gives a LinearLayout a background that switches among normal, pressed and selected looks.
 * applyAttributes reads a radius, a stroke width and seven colors once, configures one ShapeDrawer
 * and applies the normal look. After that, setPressed and setSelected choose which look to apply.
 */
package com.brabenor.shapeview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.brabenor.shapeview.helper.ShapeDrawer;

public class WPTShapeLinearLayout extends LinearLayout {
    private ShapeDrawer shapeDrawer;

    public WPTShapeLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WPTShapeLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        applyAttributes(context, attrs, defStyleAttr);
    }

    private void applyAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, ShapeViewIds.Styleable.WPTShapeRelativeLayout, defStyleAttr, 0);
        int radius = array.getDimensionPixelOffset(ShapeViewIds.Styleable.WPTShapeRelativeLayout_rl_radius, 0);
        int solidColor = array.getColor(ShapeViewIds.Styleable.WPTShapeRelativeLayout_rl_solidColor, 0);
        int strokeWidth = array.getDimensionPixelOffset(ShapeViewIds.Styleable.WPTShapeRelativeLayout_rl_strokeWidth, 0);
        int strokeColor = array.getColor(ShapeViewIds.Styleable.WPTShapeRelativeLayout_rl_strokeColor, 0);
        // Only a pressed fill color is read; no pressed stroke color is read.
        int pressSolidColor = array.getColor(ShapeViewIds.Styleable.WPTShapeRelativeLayout_rl_pressSolidColor, 0);

        int selectedSolidColor = array.getColor(ShapeViewIds.Styleable.WPTShapeRelativeLayout_rl_selectedSolidColor, 0);
        int selectedStrokeColor = array.getColor(ShapeViewIds.Styleable.WPTShapeRelativeLayout_rl_selectedStrokeColor, 0);

        array.recycle();

        // The pressed stroke color is passed as 0, so pressing changes only the fill setting.
        shapeDrawer = new ShapeDrawer(this)
                .setRadius(radius)
                .setStrokeWidth(strokeWidth)
                .setNormalColors(strokeColor, solidColor)
                .setPressedColors(0, pressSolidColor)
                .setSelectedColors(selectedStrokeColor, selectedSolidColor);

        shapeDrawer.applyNormal();
    }

    @Override
    public void setPressed(boolean pressed) {
        // super runs first, so the view's own pressed state is updated before a look is chosen.
        super.setPressed(pressed);
        if (pressed) {
            shapeDrawer.applyPressed();
        } else {
            // On release, selection wins over normal. For example, tapping a selected layout
            // applies pressed on touch and then the selected look on release, rather than the
            // normal one.
            if (isSelected()) {
                shapeDrawer.applySelected();
            } else {
                shapeDrawer.applyNormal();
            }
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // This branch does not look at the pressed state; the look always follows whichever of the
        // two setters ran last.
        if (selected) {
            shapeDrawer.applySelected();
        } else {
            shapeDrawer.applyNormal();
        }
    }
}
