/*
 * Hosts two tabs in a pager, newly published shops and all followed shops, and opens on the
 * second. Each page selection updates currentFragment and sends a click report carrying the tab's
 * route. Between onCreate and onDestroy the activity listens on EventBus: event 34 sets
 * needRefresh, and the next onResume calls fetchData on the current fragment once. When the
 * activity finishes, onStop posts event 25.
 */
package com.brabenor.wpt.wptnative.module.follow;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.statusbar.util.StatusBarUtil;
import com.brabenor.wpt.R;
import com.brabenor.wpt.base.BaseActivity;
import com.brabenor.wpt.wptnative.base.BasePageFragment;
import com.brabenor.wpt.wptnative.base.WPTHrefBean;
import com.brabenor.wpt.wptnative.model.EreportBean;
import com.brabenor.wpt.wptnative.model.EventBusModel;
import com.brabenor.wpt.wptnative.report.EreportReporter;
import com.brabenor.wpt.wptnative.view.NoScrollViewpager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 关注店铺页面，包含关注所有店铺，最近上新子页面
 */
public class FollowedShopActivity extends BaseActivity {
    private TabLayout tabLayout;
    private NoScrollViewpager viewPager;

    /**
     * Set by event 34 and cleared by onResume after one refresh.
     */
    private boolean needRefresh;
    private boolean registered;
    /**
     * Set by onPageSelected and repointed in instantiateItem when the pager hands back a different
     * instance.
     */
    private Fragment currentFragment;
    /**
     * Titles follow the same order as the fragments list, and getCount comes from this array.
     */
    private final String[] titles = new String[]{"最近上新", "全部关注"};
    private List<Fragment> fragments = new ArrayList<>();

    private void initViews() {
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.viewpager);
        tabLayout.addOnTabSelectedListener(new ShopTabSelectedListener());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentFragment = fragments.get(position);
                reportTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Tabs are built from the adapter's page titles once the adapter is set below.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setScrollable(false);
        viewPager.setAdapter(new ShopPagerAdapter(getSupportFragmentManager()));
        // Moving from page 0 to page 1 fires onPageSelected, which sets currentFragment and
        // reports the "allShop" tab.
        viewPager.setCurrentItem(1);
    }

    private void reportTab(int position) {
        EreportBean ereport = new EreportBean("click");
        EreportBean.OtherData otherData = new EreportBean.OtherData();
        if (position == 0) {
            otherData.setType("buyer-attention-newSale");
        } else {
            otherData.setType("buyer-attention-allShop");
        }
        ereport.setOtherData(otherData);

        String url = WPTHrefBean.getInstance().getRouteBean().getMy_attentionShop();
        // For position 1 the reported url is the attention-shop route followed by "?tab=allShop".
        url += "?tab=" + ((position == 0) ? "newSale" : "allShop");

        EreportReporter.report(ereport, url);
    }

    @Override
    protected String getPageRoute() {
        return WPTHrefBean.getInstance().getRouteBean().getMy_attentionShop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notifyNeedRefresh(EventBusModel model) {
        switch (model.getEvent()) {
            // Posted by the news header click in AllFollowedShopFragment.
            case 34:
                needRefresh = true;
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_shop);
        StatusBarUtil.setColor(this, ContextCompat.getColor(mContext, R.color.color_169bd9));

        initBaseTitle("关注店铺");
        fragments.add(new NewlyPublishShopFragment());
        fragments.add(new AllFollowedShopFragment());
        initViews();

        // The flag keeps the activity from registering twice and lets onDestroy unregister only
        // what was registered.
        if (!registered) {
            EventBus.getDefault().register(this);
            registered = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (registered) {
            EventBus.getDefault().unregister(this);
            registered = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the visible fragment is refreshed, and the flag is cleared so it happens once per
        // event.
        if (needRefresh) {
            ((BasePageFragment) currentFragment).fetchData();
            needRefresh = false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        //页面结束时发送通知事件
        if (isFinishing()) {
            EventBus.getDefault().post(new EventBusModel(25));
        }
    }

    private class ShopTabSelectedListener implements TabLayout.OnTabSelectedListener {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Selecting a tab moves the pager, which in turn updates currentFragment through
            // onPageSelected.
            viewPager.setCurrentItem(tab.getPosition());
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    }

    private class ShopPagerAdapter extends FragmentPagerAdapter {
        public ShopPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The FragmentManager may return an existing fragment, for example after a restore,
            // instead of the one from getItem.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (currentFragment == fragments.get(position)) {
                currentFragment = fragment;
            }
            // Storing the returned instance keeps the fragments list pointing at the fragment
            // actually attached to the pager.
            fragments.set(position, fragment);
            return fragment;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

    }
}
