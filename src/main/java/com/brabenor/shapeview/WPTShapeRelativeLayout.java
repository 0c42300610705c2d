/*
 * Draws a RelativeLayout background through ShapeDrawer with separate normal, pressed and selected
 * colors sharing one radius and stroke width. Attributes are read once in applyAttributes, which
 * builds the drawer and applies the normal look. setPressed and setSelected then switch looks, and
 * releasing a press returns to the selected look when the view is selected.
 */
package com.brabenor.shapeview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.brabenor.shapeview.helper.ShapeDrawer;

public class WPTShapeRelativeLayout extends RelativeLayout {
    private ShapeDrawer shapeDrawer;

    public WPTShapeRelativeLayout(Context context) {
        // With a null AttributeSet there are no XML attributes, so each value comes from the theme
        // or falls back to 0.
        this(context, null);
    }


    public WPTShapeRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WPTShapeRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        applyAttributes(context, attrs, defStyleAttr);
    }

    private void applyAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, ShapeViewIds.Styleable.WPTShapeRelativeLayout, defStyleAttr, 0);
        int radius = array.getDimensionPixelOffset(ShapeViewIds.Styleable.WPTShapeRelativeLayout_rl_radius, 0);
        int solidColor = array.getColor(ShapeViewIds.Styleable.WPTShapeRelativeLayout_rl_solidColor, 0);
        int strokeWidth = array.getDimensionPixelOffset(ShapeViewIds.Styleable.WPTShapeRelativeLayout_rl_strokeWidth, 0);
        int strokeColor = array.getColor(ShapeViewIds.Styleable.WPTShapeRelativeLayout_rl_strokeColor, 0);
        // Only the fill is configurable for the pressed state.
        int pressSolidColor = array.getColor(ShapeViewIds.Styleable.WPTShapeRelativeLayout_rl_pressSolidColor, 0);

        int selectedSolidColor = array.getColor(ShapeViewIds.Styleable.WPTShapeRelativeLayout_rl_selectedSolidColor, 0);
        int selectedStrokeColor = array.getColor(ShapeViewIds.Styleable.WPTShapeRelativeLayout_rl_selectedStrokeColor, 0);

        // Recycled after the last read and before the values are handed to ShapeDrawer.
        array.recycle();

        // Stroke width and radius are set once and shared by all three looks; only the colors
        // differ per state. The pressed stroke is fixed at 0.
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
        // Calling super first keeps isSelected() and the pressed state current for the branches
        // below.
        super.setPressed(pressed);
        if (pressed) {
            shapeDrawer.applyPressed();
        } else {
            // Releasing a press on a selected view restores the selected colors instead of the
            // normal ones.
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
        // Deselecting always applies the normal look, even while pressed.
        if (selected) {
            shapeDrawer.applySelected();
        } else {
            shapeDrawer.applyNormal();
        }
    }
}
