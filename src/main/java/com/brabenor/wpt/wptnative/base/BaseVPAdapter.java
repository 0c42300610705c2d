/*
 * Feeds a ViewPager from a fragment list with optional titles, and lets callers add or remove a
 * fragment together with its title. The page count comes from the fragment list alone. Titles are
 * looked up by the same position, and a null or empty title list gives blank titles.
 */
package com.brabenor.wpt.wptnative.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.blankj.utilcode.util.ObjectUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class BaseVPAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<String> mTitles;

    public BaseVPAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    public BaseVPAdapter(FragmentManager fm, List<Fragment> fragmentList, List<String> titles) {
        super(fm);
        this.fragmentList = fragmentList;
        this.mTitles = titles;
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return isNullOrEmpty(mTitles) ? "" : mTitles.get(position);
    }

    public boolean isNullOrEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * The tag doubles as the page title. A duplicate tag or fragment is rejected, so the two lists
     * stay aligned by index. The title list must be non-null, which only the three-argument
     * constructor can provide.
     */
    public void addFragment(String tag, Fragment fragment) {
        if (ObjectUtils.isEmpty(tag) || fragment == null) return;
        if (mTitles.contains(tag) || fragmentList.contains(fragment)) return;
        mTitles.add(tag);
        fragmentList.add(fragment);
        notifyDataSetChanged();
    }

    public void removeFragment(String tag, Fragment fragment) {
        if (ObjectUtils.isEmpty(tag) || fragment == null) return;
        // Removes only when both are present; their positions are not compared.
        if (mTitles.contains(tag) && fragmentList.contains(fragment)) {
            mTitles.remove(tag);
            fragmentList.remove(fragment);
            notifyDataSetChanged();
        }
    }
}
