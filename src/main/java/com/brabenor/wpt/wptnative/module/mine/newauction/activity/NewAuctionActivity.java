/*
 * Hosts a two-tab pager, with a picture fragment on tab 0 and a video fragment on tab 1, and
 * reports how long each tab was viewed. onCreate sets the layout and binds the views with
 * ButterKnife before initViewPager, so the bound TabLayout and BanViewPager exist when the pager
 * is built. currentPosition and pageStartTime are shared by the page-change listener, onResume and
 * onPause. Each tab change or pause reports the time spent on the tab being left, and each resume
 * or tab change restarts the timer. Once the tabs are set up, a posted runnable resizes the tab
 * views by reflection.
 */
package com.brabenor.wpt.wptnative.module.mine.newauction.activity;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaeger.library.StatusBarUtil;
import com.blankj.utilcode.util.ConvertUtils;
import com.brabenor.wpt.R;
import com.brabenor.wpt.base.BaseActivity;
import com.brabenor.wpt.wptnative.base.BaseVPAdapter;
import com.brabenor.wpt.wptnative.base.WPTHrefBean;
import com.brabenor.wpt.wptnative.model.EreportBean;
import com.brabenor.wpt.wptnative.module.mine.newauction.fragment.NewAuctionPictureFragment;
import com.brabenor.wpt.wptnative.module.mine.newauction.fragment.NewAuctionVideoFragment;
import com.brabenor.wpt.wptnative.report.EreportReporter;
import com.brabenor.wpt.wptnative.view.BanViewPager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class NewAuctionActivity extends BaseActivity {

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.vp_goods)
    BanViewPager vpGoods;

    /**
     * Index 0 holds the picture fragment and index 1 the video fragment; titles uses the same
     * order, so each title matches the fragment at its index.
     */
    private ArrayList<Fragment> fragments;
    private List<String> titles;
    private BaseVPAdapter pagerAdapter;
    /**
     * Index of the tab being timed; it is updated only after the leaving tab has been reported.
     */
    private int currentPosition = 0;
    /**
     * Start of the current viewing interval in epoch milliseconds; it stays 0 until the first
     * onResume, and a 0 value makes reportPageView omit the time.
     */
    private long pageStartTime;

    @Override
    protected String getPageRoute() {
        return WPTHrefBean.getInstance().getRouteBean().getShopMessage();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_goods_publish);
        StatusBarUtil.setColor(this, ContextCompat.getColor(mContext, R.color.color_169bd9));
        ButterKnife.bind(this);
        initBaseTitle("新品开拍");
        initViewPager();
        // Stored in a static field, so the value read here is shared by every instance and is
        // replaced on each onCreate.
        source = getIntent().getStringExtra("from");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reports the tab on screen when the activity leaves the foreground; onResume then
        // restarts the timer.
        reportPageView(currentPosition);
    }

    @Override
    protected void onResume() {
        super.onResume();
        pageStartTime = System.currentTimeMillis();
    }

    private void initViewPager() {
        titles = new ArrayList<>();
        fragments = new ArrayList<>();
        titles.add("上新");
        NewAuctionPictureFragment pictureFragment = new NewAuctionPictureFragment();
        fragments.add(pictureFragment);
        titles.add("视频");
        NewAuctionVideoFragment videoFragment = new NewAuctionVideoFragment();
        fragments.add(videoFragment);

        pagerAdapter = new BaseVPAdapter(getSupportFragmentManager(), fragments, titles);
        vpGoods.setSmoothScroll(false);
        vpGoods.setAdapter(pagerAdapter);
        // Tab 0 is shown first, which matches the initial currentPosition of 0.
        vpGoods.setCurrentItem(0);

        // Tab titles come from the adapter's titles list.
        tabLayout.setupWithViewPager(vpGoods, true);
        // Deferred with post so the resize runs on a later main-thread message, after
        // setupWithViewPager has created the tab views.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tuneTabStrip(tabLayout);
            }
        });

        vpGoods.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            public void onPageSelected(int position) {
                // Called with the new position before currentPosition changes, so the interval
                // just ended is still credited to the tab being left.
                reportPageView(position);
                currentPosition = position;
                pageStartTime = System.currentTimeMillis();

            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * The type and url are chosen from currentPosition, and the route passed to report is chosen
     * from the position argument. From onPause the two are equal. From onPageSelected they can
     * differ. Example: the user is on tab 0, timed from 1000 ms, and switches at 6000 ms; the
     * event gets type page-preview-time and time 5000, and the route is the video route.
     */
    private void reportPageView(int position) {
        EreportBean ereportBean = new EreportBean("click");
        EreportBean.OtherData otherData = new EreportBean.OtherData();
        if (currentPosition == 0) {
            otherData.setType("page-preview-time");
            otherData.setUrl(WPTHrefBean.getInstance().getRouteBean().getShopMessage());
        } else {
            otherData.setType("page-preview-time-shopvideo");
            otherData.setUrl(WPTHrefBean.getInstance().getRouteBean().getShopMessage_video());
        }
        // Skips the duration when no onResume has set a start time yet.
        if (pageStartTime > 0){
            otherData.setTime(System.currentTimeMillis() - pageStartTime);
        }
        ereportBean.setOtherData(otherData);
        EreportReporter.report(ereportBean, position == 0 ? WPTHrefBean.getInstance().getRouteBean().getShopMessage() : WPTHrefBean.getInstance().getRouteBean().getShopMessage_video());
    }

    // Resizes each tab view through the TabLayout's private tab strip
    public void tuneTabStrip(TabLayout tablayout) {
        // getDeclaredField searches only the runtime class and not its superclasses; if mTabStrip
        // is not declared there, the method prints the stack trace and returns with the tabs
        // unchanged.
        Class<? extends TabLayout> tablayoutClass = tablayout.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tablayoutClass.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            return;
        }
        tabStrip.setAccessible(true);
        LinearLayout ll_tab = null;
        try {
            ll_tab = (LinearLayout) tabStrip.get(tablayout);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < ll_tab.getChildCount(); i++) {
            View child = ll_tab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // Each tab gets a fixed width of 40dp plus 30dp margins on both sides, so it takes
            // 100dp across, at full strip height and with no padding.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ConvertUtils.dp2px(40), LinearLayout.LayoutParams.MATCH_PARENT);
            params.leftMargin = ConvertUtils.dp2px(30);
            params.rightMargin = ConvertUtils.dp2px(30);
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    public static String source;

    // The audio service is taken from the application context
    @Override
    protected void attachBaseContext(Context base) {
        // Requests for AUDIO_SERVICE are answered by the application context, so the audio manager
        // is not tied to this activity's context; all other services come from the wrapped base
        // context as usual.
        super.attachBaseContext(new ContextWrapper(base) {
            @Override
            public Object getSystemService(String name) {
                if (Context.AUDIO_SERVICE.equals(name))
                    return getApplicationContext().getSystemService(name);
                return super.getSystemService(name);
            }
        });
    }
}
