/*
 * Builds the tabbed music picker. Three fixed pages come first, then one page per music theme from
 * the cached WPTMusicInitInfo model, in that model's order. Each page is a MusicSelectionFragment
 * that gets a category id and the video path as arguments. The fragments and titles lists grow in
 * step, so the tab at index i shows titles[i] over fragments[i].
 */
package com.brabenor.wpt.wptnative.module.workrelease.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.blankj.utilcode.util.ObjectUtils;
import com.brabenor.wpt.R;
import com.brabenor.wpt.base.BaseActivity;
import com.brabenor.wpt.wptnative.base.BaseVPAdapter;
import com.brabenor.wpt.wptnative.base.WPTMusicInitInfo;
import com.brabenor.wpt.wptnative.model.MusicInitModel;
import com.brabenor.wpt.wptnative.module.workrelease.fragment.MusicSelectionFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Host of MusicSelectionFragment (music picker): recommended, recently used, local music and one
 * page per platform music theme. Extra videoPath; started for result by MusicAddActivity, and the
 * fragment sets the clipped audio as this screen's result.
 */
public class MusicSelectionActivity extends BaseActivity {

    /**
     * Filled only in onCreate before the adapter is created; adding pages later would not update
     * the pager.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_selection);
        initBaseTitle("选择音乐");
        String videoPath = getIntent().getStringExtra("videoPath");

        // The fixed pages pass fixed category ids to the fragment; their order here sets their tab
        // order.
        addPage("推荐", 333, videoPath);
        addPage("最近使用", 111, videoPath);
        addPage("本地音乐", 222, videoPath);
        List<MusicInitModel.DataBean.MusicThemeBean> themes = WPTMusicInitInfo.getInstance().getMusicModel().getData().getMusicTheme();
        // With no themes (null or empty) only the three fixed pages appear.
        if (ObjectUtils.isNotEmpty(themes)) {
            for (MusicInitModel.DataBean.MusicThemeBean theme : themes) {
                addPage(theme.getThemeName(), theme.getId(), videoPath);
            }
        }

        ViewPager viewPager = findViewById(R.id.view_pager);
        // setupWithViewPager takes the tab labels from the adapter, which receives the same titles
        // list.
        viewPager.setAdapter(new BaseVPAdapter(getSupportFragmentManager(), fragments, titles));
        ((TabLayout) findViewById(R.id.tab_layout)).setupWithViewPager(viewPager);
    }

    private void addPage(String title, int categoryId, String videoPath) {
        Bundle bundle = new Bundle();
        // Every page gets the same videoPath, so any page can pass it on for clipping.
        bundle.putInt("categoryId", categoryId);
        bundle.putString("videoPath", videoPath);
        MusicSelectionFragment fragment = new MusicSelectionFragment();
        fragment.setArguments(bundle);
        fragments.add(fragment);
        titles.add(title);
    }
}
