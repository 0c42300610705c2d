/*
 * Shows the user's coupons and red packets in a three-page pager with a tab strip, where a radio
 * group picks which of two fragment lists the single adapter serves. onCreate reads the isShare
 * extra, binds the views and listeners, builds both fragment lists, then creates the adapter and
 * checks the coupon radio. That check goes through the checked-change listener, which hands the
 * coupon list to the adapter. Switching radios swaps the adapter's list and jumps back to the
 * first page, and selecting a tab moves the pager. In share mode the radio group is hidden and a
 * fixed title is shown instead, so only coupons are reachable.
 */
package com.brabenor.wpt.wptnative.module.coupond;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.statusbar.util.StatusBarUtil;
import com.brabenor.wpt.R;
import com.brabenor.wpt.wptnative.base.BaseShareActivity;
import com.brabenor.wpt.wptnative.base.WPTHrefBean;
import com.brabenor.wpt.wptnative.view.XTabLayout;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.List;

public class CouponActivity extends BaseShareActivity {
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.FIELD, ElementType.PARAMETER})
    public @interface CouponType {
        // Indexed in step with titles, so it must have at least as many entries as titles.
        String[] types = new String[]{"unused", "used", "expired"};
    }

    private final String[] titles = new String[]{"待使用", "已使用", "已过期"};
    private List<Fragment> couponFragments = new ArrayList<>();
    private List<Fragment> redPacketFragments = new ArrayList<>();
    private CouponPagerAdapter pagerAdapter;

    private void initFragments() {
        // Builds one coupon and one red-packet fragment per title, with index i pairing the type
        // string and its title; for example, i = 2 gives "expired" with the third title. Both
        // fragments at an index get the same Bundle.
        for (int i = 0; i < titles.length; i++) {
            Bundle data = new Bundle();
            data.putString("type", CouponType.types[i]);
            data.putString("title", titles[i]);
            // isShare must already be read from the intent, which onCreate does before calling
            // this.
            data.putBoolean("isShare", isShare);

            CouponFragment couponFragment = new CouponFragment();
            RedPacketFragment redPacketFragment = new RedPacketFragment();
            couponFragment.setArguments(data);
            redPacketFragment.setArguments(data);
            couponFragments.add(couponFragment);
            redPacketFragments.add(redPacketFragment);
        }
    }

    public static void start(Context mContext, boolean isShare) {
        Intent intent = new Intent(mContext, CouponActivity.class);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(mContext instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("isShare", isShare);
        mContext.startActivity(intent);
    }

    private RadioGroup radioGroup;
    private RadioButton couponRadio;
    private RadioButton redPacketRadio;
    private TextView titleText;
    private XTabLayout tabLayout;
    private ViewPager viewPager;
    private boolean isShare;

    private void initViews() {
        titleText = (TextView) findViewById(R.id.iv_top_title);
        ivTopBack = (ImageView) findViewById(R.id.iv_top_back);
        ivTopBack.setOnClickListener(leftClickListener);
        radioGroup = (RadioGroup) findViewById(R.id.rg_coupon);
        couponRadio = (RadioButton) findViewById(R.id.rb_coupon);
        redPacketRadio = (RadioButton) findViewById(R.id.rb_red_packet);
        tabLayout = (XTabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked radio turns the accent color and the other turns white, then the
                // adapter is given the matching list.
                if (checkedId == couponRadio.getId()) {
                    couponRadio.setTextColor(getResources().getColor(R.color.color_169bd9));
                    redPacketRadio.setTextColor(getResources().getColor(R.color.white));
                    showCoupons();
                } else if (checkedId == redPacketRadio.getId()) {
                    redPacketRadio.setTextColor(getResources().getColor(R.color.color_169bd9));
                    couponRadio.setTextColor(getResources().getColor(R.color.white));
                    showRedPackets();
                }
            }
        });

        tabLayout.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                // Tab positions map one-to-one to pager positions because the pager has
                // titles.length pages and the tabs are built from it.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {
            }
        });
    }

    private void showRedPackets() {
        pagerAdapter.setFragments(redPacketFragments);
    }

    private void showCoupons() {
        pagerAdapter.setFragments(couponFragments);
    }

    private void setupPager() {
        // Must run after initViews and initFragments, since it uses viewPager, tabLayout and both
        // fragment lists.
        pagerAdapter = new CouponPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Checking this fires the radio listener, which calls showCoupons; pagerAdapter is
        // assigned above, so that call does not hit null.
        couponRadio.setChecked(true);
        if (isShare) {
            radioGroup.setVisibility(View.GONE);
            titleText.setVisibility(View.VISIBLE);
            titleText.setText("优惠券");
        }
    }

    @Override
    protected String getPageRoute() {
        return WPTHrefBean.getInstance().getRouteBean().getMy_coupons();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        StatusBarUtil.setColor(this, ContextCompat.getColor(mContext, R.color.color_169bd9));
        // Read before initFragments so every fragment Bundle carries the right flag.
        isShare = getIntent().getBooleanExtra("isShare", false);
        initViews();
        initFragments();
        setupPager();
    }

    private class CouponPagerAdapter extends FragmentStatePagerAdapter {

        public CouponPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        private List<Fragment> fragments;

        /**
         * Replaces the list, makes the pager rebuild its pages, and resets to page 0, so a switch
         * always starts on the first tab.
         */
        public void setFragments(List<Fragment> fragments) {
            this.fragments = fragments;
            notifyDataSetChanged();
            viewPager.setCurrentItem(0);
        }

        @Override
        public int getCount() {
            // Fixed at the number of titles, so each fragment list needs exactly that many entries
            // or getItem runs past its end.
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns null until the first setFragments call, which setupPager triggers by
            // checking the coupon radio.
            return fragments != null ? fragments.get(position) : null;
        }

        // Makes the pager rebuild its pages whenever the fragment list is swapped
        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are shared by both lists, so the tab labels stay the same when the radio
            // switches.
            return titles[position];
        }
    }
}
