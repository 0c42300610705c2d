/*
 * A horizontal bar of equal-width text tabs, kept in step with an optional ViewPager. Tabs come
 * either from XTabItem children caught in addView or from the pager adapter's titles. Each tab is
 * a TextView child, and its Tab records its index. selectTab changes the selection: it recolours
 * the text, moves the indicator, moves the pager and notifies listeners. In the other direction,
 * pageListener feeds the scroll position into the indicator fields that dispatchDraw reads, and
 * selects the tab of a newly selected page.
 */
package com.brabenor.wpt.wptnative.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向标签栏: 各标签平分宽度, 选中的标签文字变色, 底部画一条跟随 ViewPager 滑动的指示线。
 * 标签来自 XML 里的 XTabItem 子项, 或由 setupWithViewPager 按 adapter 的 getPageTitle 生成;
 * 点击标签切换页面, 翻页时选中对应标签。
 */
public class XTabLayout extends LinearLayout {

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    /**
     * position is the tab's index in tabs; dispatchDraw also uses it as a child index.
     */
    public static class Tab {
        private int position;
        private TextView view;

        public int getPosition() {
            return position;
        }
    }

    private static final int NORMAL_COLOR = 0xFF666666;
    private static final int SELECTED_COLOR = 0xFF169BD9;

    private final List<Tab> tabs = new ArrayList<>();
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int indicatorHeight;
    private Tab selectedTab;
    // 指示线所在的标签和向下一个标签滑过的比例
    private int indicatorPosition;
    private float indicatorOffset;

    private ViewPager viewPager;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            indicatorPosition = position;
            indicatorOffset = positionOffset;
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            Tab tab = tabs.get(position);
            // When a tab click caused the page change, selectedTab is already that tab, so this
            // check prevents an extra onTabReselected.
            if (tab != selectedTab) {
                selectTab(tab);
            }
        }
    };

    public XTabLayout(Context context) {
        this(context, null);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // 2 dp rounded to whole pixels; at density 3 that is 6 px.
        indicatorHeight = Math.round(2 * getResources().getDisplayMetrics().density);
        indicatorPaint.setColor(SELECTED_COLOR);
    }

    /**
     * XML 里的 XTabItem 只提供标题和图标, 换成一个标签, 本身不加进布局。
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child instanceof XTabItem) {
            XTabItem item = (XTabItem) child;
            Tab tab = addTab(item.title, item.icon);
            // The first XTabItem inflated becomes the selected tab; later ones start unselected.
            if (selectedTab == null) {
                selectTab(tab);
            }
            // Returning here keeps the XTabItem itself out of the view hierarchy; addTab has added
            // its TextView instead.
            return;
        }
        super.addView(child, index, params);
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.add(listener);
    }

    /**
     * 按 pager 的 adapter 的页标题重建标签, 选中 pager 当前页
     */
    public void setupWithViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(pageListener);
        tabs.clear();
        selectedTab = null;
        // Every child is removed, not only earlier tabs. selectedTab is reset so the new current
        // tab is selected without a reselect callback.
        removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // The pager must already have an adapter, and its current item must be below the adapter's
        // count.
        for (int i = 0; i < adapter.getCount(); i++) {
            addTab(adapter.getPageTitle(i), null);
        }
        if (!tabs.isEmpty()) {
            selectTab(tabs.get(pager.getCurrentItem()));
        }
    }

    private Tab addTab(CharSequence text, Drawable icon) {
        final Tab tab = new Tab();
        tab.position = tabs.size();
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setTextColor(NORMAL_COLOR);
        view.setText(text);
        if (icon != null) {
            view.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
        }
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(tab);
            }
        });
        tab.view = view;
        tabs.add(tab);
        // Width 0 with weight 1 gives every tab an equal share of the bar. Calling super.addView
        // skips the XTabItem check.
        super.addView(view, -1, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return tab;
    }

    private void selectTab(Tab tab) {
        Tab old = selectedTab;
        if (old == tab) {
            for (OnTabSelectedListener listener : listeners) {
                listener.onTabReselected(tab);
            }
            return;
        }
        // selectedTab is set before the pager moves, because setCurrentItem fires onPageSelected,
        // which then sees the same tab and does nothing.
        selectedTab = tab;
        if (old != null) {
            old.view.setTextColor(NORMAL_COLOR);
        }
        tab.view.setTextColor(SELECTED_COLOR);
        indicatorPosition = tab.position;
        indicatorOffset = 0;
        invalidate();
        if (viewPager != null && viewPager.getCurrentItem() != tab.position) {
            viewPager.setCurrentItem(tab.position);
        }
        // Listeners hear onTabUnselected for the old tab before onTabSelected for the new one; the
        // first selection sends only onTabSelected.
        if (old != null) {
            for (OnTabSelectedListener listener : listeners) {
                listener.onTabUnselected(old);
            }
        }
        for (OnTabSelectedListener listener : listeners) {
            listener.onTabSelected(tab);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (indicatorPosition < 0 || indicatorPosition >= getChildCount()) {
            return;
        }
        View current = getChildAt(indicatorPosition);
        float left = current.getLeft();
        float right = current.getRight();
        // During a swipe the line moves toward the next tab. Example: with 100 px tabs, position 1
        // and offset 0.25, the line runs from 125 to 225.
        if (indicatorOffset > 0 && indicatorPosition + 1 < getChildCount()) {
            View next = getChildAt(indicatorPosition + 1);
            left += (next.getLeft() - left) * indicatorOffset;
            right += (next.getRight() - right) * indicatorOffset;
        }
        canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
    }
}
