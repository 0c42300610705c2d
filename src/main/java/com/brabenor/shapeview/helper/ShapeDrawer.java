/*
 * Keeps one GradientDrawable for a view and recolors it in place. The setters only store values,
 * except the radius, which goes straight onto the drawable. Nothing shows until applyNormal,
 * applyPressed or applySelected runs. Each of these writes that look's stroke and fill colors,
 * plus the stored stroke width, and re-installs the drawable as the view's background.
 */
package com.brabenor.shapeview.helper;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * Draws the rounded-rectangle background of the shape views: one radius and stroke width, with a
 * stroke and fill color for each of the normal, pressed and selected looks.
 */
public class ShapeDrawer {

    private final View view;
    /**
     * The three looks share this one instance, and each apply call changes it rather than building
     * a new drawable.
     */
    private final GradientDrawable drawable = new GradientDrawable();
    /**
     * This width is read only inside apply, so a width set after the last apply call appears only
     * at the next one.
     */
    private int strokeWidth;
    /**
     * Colors that are never set stay 0, which Android reads as fully transparent.
     */
    private int normalStrokeColor;
    private int normalSolidColor;
    private int pressedStrokeColor;
    private int pressedSolidColor;
    private int selectedStrokeColor;
    private int selectedSolidColor;

    public ShapeDrawer(View view) {
        this.view = view;
    }

    /**
     * Unlike the other setters, this one writes to the drawable at once, so the radius does not
     * wait for an apply call.
     */
    public ShapeDrawer setRadius(int radius) {
        drawable.setCornerRadius(radius);
        return this;
    }

    public ShapeDrawer setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    public ShapeDrawer setNormalColors(int strokeColor, int solidColor) {
        normalStrokeColor = strokeColor;
        normalSolidColor = solidColor;
        return this;
    }

    public ShapeDrawer setPressedColors(int strokeColor, int solidColor) {
        pressedStrokeColor = strokeColor;
        pressedSolidColor = solidColor;
        return this;
    }

    public ShapeDrawer setSelectedColors(int strokeColor, int solidColor) {
        selectedStrokeColor = strokeColor;
        selectedSolidColor = solidColor;
        return this;
    }

    public void applyNormal() {
        apply(normalStrokeColor, normalSolidColor);
    }

    public void applyPressed() {
        apply(pressedStrokeColor, pressedSolidColor);
    }

    public void applySelected() {
        apply(selectedStrokeColor, selectedSolidColor);
    }

    private void apply(int strokeColor, int solidColor) {
        // The fill goes on before the stroke, and both are written on every call, so switching
        // looks never keeps a color from the previous look.
        drawable.setColor(solidColor);
        drawable.setStroke(strokeWidth, strokeColor);
        // 同一个 drawable 改色后需重新设置, 视图才会重绘
        view.setBackground(null);
        view.setBackground(drawable);
    }
}
