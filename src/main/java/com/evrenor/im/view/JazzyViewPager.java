/*
 * A ViewPager that fades pages while swiping. The adapter registers each page's key object under
 * its position, and onPageScrolled finds the child views for the current and next positions
 * through the adapter's isViewFromObject. Each scroll step sets the left page's alpha to 1 -
 * offset and the right page's alpha to offset before the normal scroll handling runs.
 */
package com.evrenor.im.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * 带翻页过渡效果的 ViewPager: adapter 在 instantiateItem 里用 setObjectForPosition 登记每页,
 * 翻页时按位置找到左右两页, 随滑动比例让离开的页淡出、进入的页淡入。
 */
public class JazzyViewPager extends ViewPager {

    /**
     * A position registered again replaces the earlier object.
     */
    private final Map<Integer, Object> objects = new HashMap<>();

    public JazzyViewPager(Context context) {
        this(context, null);
    }

    public JazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setObjectForPosition(Object obj, int position) {
        objects.put(position, obj);
    }

    // 该位置登记的页面 View, 没有登记或已不在 ViewPager 里时为 null
    private View findViewFromObject(int position) {
        Object obj = objects.get(position);
        if (obj == null || getAdapter() == null) {
            return null;
        }
        // Only current children are searched, so a registered page that has been removed returns
        // null.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (getAdapter().isViewFromObject(child, obj)) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected void onPageScrolled(int position, float offset, int offsetPixels) {
        View left = findViewFromObject(position);
        View right = findViewFromObject(position + 1);
        if (left != null) {
            // Example: at offset 0.25 the left page is at 0.75 alpha and the right page is at
            // 0.25.
            left.setAlpha(1 - offset);
        }
        if (right != null) {
            // At offset 0 the right neighbour is set fully opaque rather than invisible.
            right.setAlpha(offset == 0 ? 1 : offset);
        }
        super.onPageScrolled(position, offset, offsetPixels);
    }
}
