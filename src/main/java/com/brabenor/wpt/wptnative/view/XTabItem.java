/*
 * Holds a tab's title, icon and icon resource id, read once from XML attributes; the view itself
 * only carries these values.
 */
package com.brabenor.wpt.wptnative.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.brabenor.wpt.R;

public class XTabItem extends View {
    public final CharSequence title;
    public final Drawable icon;
    public final int iconResId;

    public XTabItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        // indices into R.styleable.XTabItem
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.XTabItem, 0, 0);
        title = a.getText(2);
        icon = a.getDrawable(0);
        // getResourceId yields 0 when no icon resource is set, and all values are read before
        // recycle releases the TypedArray.
        iconResId = a.getResourceId(1, 0);
        a.recycle();
    }
}
