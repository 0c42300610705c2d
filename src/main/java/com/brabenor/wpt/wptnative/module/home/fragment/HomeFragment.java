/*
 * Hosts three child tabs in a ViewPager tied to a TabLayout, and keeps the selected tab in the
 * static currentTabIndex, which outlives this fragment's views and is read again in onCreateView.
 * Page changes flow through onTabChanged, which reports to MainActivity only while its home tab is
 * selected. switchTab moves the pager or, before the view exists, just stores the index. The
 * fragment stays registered on EventBus from onCreate to onDestroy and passes the first top banner
 * of reminder events to the stroll page.
 */
package com.brabenor.wpt.wptnative.module.home.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ObjectUtils;
import com.brabenor.wpt.R;
import com.brabenor.wpt.wptnative.base.BaseVPAdapter;
import com.brabenor.wpt.wptnative.model.EventBusModel;
import com.brabenor.wpt.wptnative.model.MainRemindModel;
import com.brabenor.wpt.wptnative.module.launch.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页: 关注 / 发现 / 推荐 三个子 tab (FollowFragment / StrollFragment / SelectedNewFragment).
 * 子页放在 FragmentPagerAdapter 里, 由 BasePageFragment 在子页可见时懒加载数据.
 */
public class HomeFragment extends Fragment {

    /**
     * 当前子 tab: 0 关注, 1 发现, 2 推荐. MainActivity 切回首页时拿它作页面路由的 tabIndex.
     */
    public static int currentTabIndex = 1;

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private StrollFragment strollFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check is needed because EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Unregistering here rather than in onDestroyView keeps banner events arriving while only
        // the view is gone.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tab_layout);
        viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);

        // The list order must match the titles and the tab indexes 0, 1 and 2 used by switchTab
        // and currentTabIndex.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new FollowFragment());
        strollFragment = new StrollFragment();
        fragments.add(strollFragment);
        fragments.add(new SelectedNewFragment());
        List<String> titles = Arrays.asList(getString(R.string.attention),
                getString(R.string.discovery), getString(R.string.recommend));
        // The child fragment manager is used because the pages are nested inside this fragment.
        viewPager.setAdapter(new BaseVPAdapter(getChildFragmentManager(), fragments, titles));
        // 三页都留在内存: 子页的视图若被销毁重建, BasePageFragment 不会再加载一次数据
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPager);
        // The start tab is set before the listener is added, so restoring it does not call
        // onTabChanged or report to MainActivity.
        viewPager.setCurrentItem(currentTabIndex, false);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onTabChanged(position);
            }
        });
        return rootView;
    }

    /**
     * 首页正在显示时, 子 tab 就是 MainActivity 上报的页面: 先结算旧子页的停留时长, 再换成新子页.
     */
    private void onTabChanged(int position) {
        Activity activity = getActivity();
        if (activity instanceof MainActivity && ((MainActivity) activity).selectedTab == 0) {
            ((MainActivity) activity).flushPageResidence();
            MainActivity.tabIndex = position;
        }
        currentTabIndex = position;
    }

    /**
     * 提醒 (EventBusModel 2) 里的第一个顶部 banner 交给 "发现" 子页, 作列表头显示
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusHandler(EventBusModel model) {
        // Only event 2 is handled, and only once onCreateView has built the stroll page.
        if (model == null || model.getEvent() != 2 || strollFragment == null) return;
        // For event 2 the payload is taken to be a MainRemindModel.
        List<MainRemindModel.DataBean.AppTopBannerBean> banners = ((MainRemindModel) model.getData()).getData().getApp_top_banner();
        if (ObjectUtils.isEmpty(banners)) return;
        MainRemindModel.DataBean.AppTopBannerBean banner = banners.get(0);
        strollFragment.setBanner(banner.getId(), banner.getIcon(), banner.getUrl());
    }

    /**
     * 切换子 tab
     *
     * @param index 0 关注, 1 发现, 2 推荐
     */
    public void switchTab(int index) {
        // Indexes outside 0 to 2 are ignored.
        if (index < 0 || index > 2) {
            return;
        }
        if (viewPager == null) {
            // 视图还没建好, onCreateView 按 currentTabIndex 选中
            currentTabIndex = index;
        } else {
            // Moving the pager to a new page fires onPageSelected, which updates currentTabIndex
            // through onTabChanged.
            viewPager.setCurrentItem(index, false);
        }
    }
}
