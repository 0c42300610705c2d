/*
 * Turns a GLSurfaceView into a square. The normal measure pass sets the width, and the height is
 * then forced to match it.
 */
package com.brabenor.wpt.wptnative.module.workrelease.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * 正方形的视频预览: 宽度按布局测量, 高度取与宽度相同。
 */
public class SquareGLSurfaceView extends GLSurfaceView {

    public SquareGLSurfaceView(Context context) {
        super(context);
    }

    public SquareGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        // The height spec is ignored. For example, a measured width of 1080 gives a 1080×1080 view
        // even when the layout offers a shorter height.
        setMeasuredDimension(width, width);
    }
}
