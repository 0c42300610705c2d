/*
 * Feeds a fixed list of prebuilt page views to a JazzyViewPager. The View-based instantiateItem
 * adds the page at index 0, registers it with the pager through setObjectForPosition, and returns
 * the view itself as the page key, which is why isViewFromObject compares by identity. The
 * View-based destroyItem removes that view again. The ViewGroup overloads call super, and in the
 * support library PagerAdapter's default ViewGroup versions forward to the View versions. The
 * remaining overrides only delegate to PagerAdapter.
 */
package com.evrenor.im.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.evrenor.im.view.JazzyViewPager;

import java.util.List;

/**
 * 表情页Adeapter
 */
public class FacePageAdeapter extends PagerAdapter {
    /**
     * Indexed by pager position; getCount follows its size, and a null list gives zero pages.
     */
    private List<View> pages;
    private JazzyViewPager viewPager;

    public FacePageAdeapter(List<View> pages, JazzyViewPager viewPager) {
        this.pages = pages;
        this.viewPager = viewPager;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(pages.get(position));
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public void finishUpdate(View container) {
        super.finishUpdate(container);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
    }

    @Override
    public int getCount() {
        return pages == null ? 0 : pages.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return super.getPageTitle(position);
    }

    @Override
    public float getPageWidth(int position) {
        return super.getPageWidth(position);
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(pages.get(position), 0);
        // Registers the page view under its position with the pager before it is returned.
        viewPager.setObjectForPosition(pages.get(position), position);
        return pages.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        super.restoreState(state, loader);
    }

    @Override
    public Parcelable saveState() {
        return super.saveState();
    }

    @Override
    public void setPrimaryItem(View container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public void startUpdate(View container) {
        super.startUpdate(container);
    }

    @Override
    public void startUpdate(ViewGroup container) {
        super.startUpdate(container);
    }


}
