/*
 * Builds the discovery tab from three stacked lists: a fixed top menu of three entries, a bottom
 * list filled from the server, and a collapsible hidden list that starts with two local entries.
 * onCreateView binds the views, sets up each list and then calls refreshData, which runs again
 * whenever the fragment is shown. refreshData asks two endpoints for red-dot counts and list
 * contents, and their callbacks update the adapters. Each click path writes the shared static
 * UrlConfig.extraA or calls WebLoginHelper.ensureLogin, and guarded screens open only in its
 * onSuccess callback. The hidden list's collapsed state is kept in SharedPreferences.
 */
package com.brabenor.wpt.wptnative.module.find.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brabenor.wpt.R;
import com.brabenor.wpt.wptnative.common.UrlConfig;
import com.brabenor.wpt.wptnative.report.WebNavigator;
import com.brabenor.wpt.wptnative.base.BasePageFragment;
import com.brabenor.wpt.wptnative.base.BaseShareActivity;
import com.brabenor.wpt.wptnative.network.HttpResponse;
import com.brabenor.wpt.wptnative.network.WPTHttpManager;
import com.brabenor.wpt.wptnative.model.FindDataModel;
import com.brabenor.wpt.wptnative.model.FindRedPointModel;
import com.brabenor.wpt.wptnative.module.find.activity.CheapActivity;
import com.brabenor.wpt.wptnative.module.find.activity.CollectorActivity;
import com.brabenor.wpt.wptnative.module.find.activity.DailyActivity;
import com.brabenor.wpt.wptnative.module.find.activity.FeaturedActivity;
import com.brabenor.wpt.wptnative.module.find.activity.GoodShopActivity;
import com.brabenor.wpt.wptnative.module.find.activity.MatchActivity;
import com.brabenor.wpt.wptnative.module.find.activity.WPTNoticeActivity;
import com.brabenor.wpt.wptnative.module.find.adapter.FindAdapter;
import com.brabenor.wpt.wptnative.module.webview.WebLoginHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Needs a host activity that is a BaseShareActivity, because several handlers cast context to it
 * and would throw ClassCastException with any other host.
 */
public class FindFragment extends BasePageFragment {
    @BindView(R.id.rv_top)
    RecyclerView rvTop;
    @BindView(R.id.rv_bottom)
    RecyclerView rvBottom;
    @BindView(R.id.rv_hidden)
    RecyclerView rvHidden;
    @BindView(R.id.img_hidden)
    ImageView imgHidden;
    @BindView(R.id.iv_top_title)
    TextView ivTopTitle;
    @BindView(R.id.view_huidu)
    View viewHuidu;
    @BindView(R.id.rl_hidden)
    RelativeLayout rlHidden;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    private View rootView;
    private Context context;
    Unbinder unbinder;
    private FindAdapter topAdapter;
    private FindAdapter bottomAdapter;
    /**
     * Items of the bottom list; the bottom adapter is built over this list, and its click handler
     * reads entries from it by position.
     */
    private List<FindDataModel.DataBean.TopFindBean> topFindList = new ArrayList<>();
    /**
     * Backing list of the hidden adapter; positions 0 and 1 hold noticeBean and collectorBean, and
     * server items follow them.
     */
    private List<FindDataModel.DataBean.HiddenFindBean> hiddenFindList = new ArrayList<>();
    private FindAdapter hiddenAdapter;
    /**
     * Kept as fields so fetchFindData can put the same two local entries back at the head after it
     * clears the list.
     */
    private FindDataModel.DataBean.HiddenFindBean noticeBean;//公告
    private FindDataModel.DataBean.HiddenFindBean collectorBean;//收藏说
    /**
     * Stays zero until the good-shop entry is first clicked, so the first refreshData always shows
     * its dot.
     */
    private long lastRefreshTime;//上次点击好店的时间

    @Override
    public void fetchData() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // context is the hosting activity, saved here for the adapters, the intents and the casts
        // to BaseShareActivity.
        rootView = inflater.inflate(R.layout.fragment_find, null);
        context = getActivity();
        // Binding must happen before initViews, which uses the bound fields; the returned Unbinder
        // is released in onDestroyView.
        unbinder = ButterKnife.bind(this,rootView);
        initViews();
        initTopAdapter();
        initBottomAdapter();
        initHiddenAdapter();
        // Runs only after all three adapters exist, because refreshData and its HTTP callbacks
        // write to topAdapter, bottomAdapter and hiddenAdapter.
        refreshData();
        return rootView;
    }


    private void initViews() {
        ivTopTitle.setText(getString(R.string.discovery));
        // Below API 21 the top bar's margins are reset to zero; on newer versions the margins from
        // the layout stay.
        if (Build.VERSION.SDK_INT < 21){
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) rlTop.getLayoutParams();
            lp.setMargins(0,0,0,0);
        }
        rvTop.setLayoutManager(new LinearLayoutManager(context));
        rvBottom.setLayoutManager(new LinearLayoutManager(context));
        rvHidden.setLayoutManager(new LinearLayoutManager(context));

        viewHuidu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseShareActivity)context).gotoHUIDU();
            }
        });

        // Restores the collapsed or expanded state that onViewClicked saved for the hidden list.
        updateHiddenVisibility();

    }
    private void initTopAdapter() {
        // The order of insertion fixes the click positions: 0 is recommend, 1 is good shop, 2 is
        // cheap.
        List<String> datas = new ArrayList<>();
        datas.add(getString(R.string.recommend));
        datas.add(getString(R.string.goodShop));
        datas.add(getString(R.string.cheap));
        topAdapter = new FindAdapter(context,datas);
        rvTop.setAdapter(topAdapter);
        topAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Final so that the login callback for position 1 can still use it after this
                // handler returns.
                final Intent intent = new Intent();
                switch (position){
                    case 0:
                        UrlConfig.extraA = "r=find_featured";
                        // Opening the recommend page resets its new-item count to zero and skips
                        // the login check.
                        topAdapter.setRecommendNum(0);
                        intent.setClass(context,FeaturedActivity.class);
                        startActivity(intent);
                        break;
                    case 1:
                        // The dot and timestamp change before the login check, so they update even
                        // when login does not complete; refreshData then keeps the dot off for 20
                        // minutes from this time.
                        topAdapter.setGoodShopPoint(false);
                        lastRefreshTime = System.currentTimeMillis();
                        WebLoginHelper.ensureLogin(context, new WebLoginHelper.LoginCallback() {
                            @Override
                            public void onSuccess() {
                                UrlConfig.extraA = "r=find_goodShop";
                                intent.setClass(context,GoodShopActivity.class);
                                startActivity(intent);
                            }
                        });

                        break;
                    case 2:
                        topAdapter.setCheapPoint(false);
                        WebLoginHelper.ensureLogin(context, new WebLoginHelper.LoginCallback() {
                            @Override
                            public void onSuccess() {
                                UrlConfig.extraA = "r=find";
                                startActivity(new Intent(context,CheapActivity.class));
                            }
                        });

                        break;
                    default:
                        break;
                }
            }
        });
    }
    private void initBottomAdapter() {
        bottomAdapter = new FindAdapter(context,topFindList);
        rvBottom.setAdapter(bottomAdapter);

        bottomAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A jumpApp of craftsman opens the native match screen; every other entry is
                // handled as a link.
                if ("craftsman".equals(topFindList.get(position).getJumpApp())) {
                    UrlConfig.extraA = "r=find";
                    startActivity(new Intent(context,MatchActivity.class));
                }else {
                    String url = topFindList.get(position).getUrl();
                    // An entry with a null or empty url does nothing when clicked.
                    if (ObjectUtils.isNotEmpty(url)) {
                        if (url.contains("r=")) {
                            // The route tag is the tail from the last r= to the end, so
                            // page?id=5&r=find_x gives r=find_x; links with a tag open through
                            // openWebview, and links without one open through open.
                            UrlConfig.extraA = url.substring(url.lastIndexOf("r="));
                            WebNavigator.getInstance().openWebview(context,url);
                        }else {
                            WebNavigator.getInstance().open(context,url);
                        }
                    }
                }
            }
        });
    }
    private void initHiddenAdapter() {
        noticeBean = new FindDataModel.DataBean.HiddenFindBean();
        // Local entries carry a drawable id rather than a server icon, and the click handler finds
        // them later by their title text.
        noticeBean.setIconRes(R.mipmap.find_wpt_notice);
        noticeBean.setTitle("星河公告");
        hiddenFindList.add(noticeBean);
        collectorBean = new FindDataModel.DataBean.HiddenFindBean();
        collectorBean.setIconRes(R.mipmap.find_collector);
        collectorBean.setTitle("收藏说");
        hiddenFindList.add(collectorBean);
        hiddenAdapter = new FindAdapter(context,hiddenFindList);
        rvHidden.setAdapter(hiddenAdapter);

        hiddenAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                FindDataModel.DataBean.HiddenFindBean bean = hiddenFindList.get(position);
                // Dispatch checks the two local titles first, then a jumpApp of raise, and last
                // falls back to the same url handling the bottom list uses.
                if ("星河公告".equals(bean.getTitle())) {
                    WebLoginHelper.ensureLogin(context, new WebLoginHelper.LoginCallback() {
                        @Override
                        public void onSuccess() {
                            UrlConfig.extraA = "r=find_expert";
                            startActivity(new Intent(context,WPTNoticeActivity.class));
                        }
                    });
                }else if ("收藏说".equals(bean.getTitle())) {
                    WebLoginHelper.ensureLogin(context, new WebLoginHelper.LoginCallback() {
                        @Override
                        public void onSuccess() {
                            UrlConfig.extraA = "r=find_collector";
                            startActivity(new Intent(context,CollectorActivity.class));
                        }
                    });
                }else if ("raise".equals(bean.getJumpApp())) {
                    WebLoginHelper.ensureLogin(context, new WebLoginHelper.LoginCallback() {
                        @Override
                        public void onSuccess() {
                            // Unlike the other branches, this one leaves UrlConfig.extraA
                            // unchanged.
                            startActivity(new Intent(context,DailyActivity.class));
                        }
                    });
                }else {
                    String url = bean.getUrl();
                    if (ObjectUtils.isNotEmpty(url)) {
                        if (url.contains("r=")) {
                            UrlConfig.extraA = url.substring(url.lastIndexOf("r="));
                            WebNavigator.getInstance().openWebview(context,url);
                        }else {
                            WebNavigator.getInstance().open(context,url);
                        }
                    }
                }
            }
        });

    }

    //刷新数据,距上次点击好店超过20分钟时重新显示好店红点
    private void refreshData() {
        // 20 * 60 * 1000 is 1,200,000 ms. A click at time T followed by a refresh at T + 5 min
        // gives 300,000, so the dot stays off; a refresh at T + 21 min turns it back on.
        if (System.currentTimeMillis() - lastRefreshTime > 20 * 60 * 1000) {
            topAdapter.setGoodShopPoint(true);

        }
        // Both requests run on every refresh, so each return to the tab reads the dots and the
        // lists again.
        fetchRedPoint();
        fetchFindData();
    }

    //获取红点信息
    private void fetchRedPoint() {
        WPTHttpManager.getInstance().get("/app/v1.0/find/index", FindRedPointModel.class, new WPTHttpManager.HttpCallback() {
            @Override
            public void onHttpResponse(HttpResponse response) throws Exception {
                // Only code 0 updates the dots and the share data; any other code leaves the
                // previous values.
                if (response.getCode() == 0) {
                    FindRedPointModel tempModel = (FindRedPointModel) response.getData();
                    topAdapter.setRecommendNum(tempModel.getData().getNewRecommendNum());
                    int newCheap = tempModel.getData().getNewCheap();
                    // Any non-zero newCheap count shows the cheap dot, and zero hides it.
                    topAdapter.setCheapPoint(newCheap == 0 ? false : true);
                    ((BaseShareActivity)context).setShareBean(tempModel.getData().getHtml());
                }
            }
        });
    }


    //获取所有信息
    private void fetchFindData() {
        // One request returns both the bottom items (top_find) and the extra hidden items
        // (hidden_find).
        WPTHttpManager.getInstance().get("/app/v1.0/remind/new-num-point?type=top_find,hidden_find", FindDataModel.class, new WPTHttpManager.HttpCallback() {
            @Override
            public void onHttpResponse(HttpResponse response) throws Exception {
                // rvBottom is null after onDestroyView unbinds, so a response that arrives after
                // the view is gone is dropped.
                if (response.getCode() == 0 && rvBottom != null) {
                    FindDataModel tempModel = (FindDataModel) response.getData();
                    if (ObjectUtils.isNotEmpty(tempModel.getData().getTop_find())){
                        rvBottom.setVisibility(View.VISIBLE);
                        // Old items are cleared before new ones are added, so each refresh
                        // replaces the list instead of appending to it.
                        bottomAdapter.clearData(false);
                        bottomAdapter.addData(tempModel.getData().getTop_find());
                    } else {
                        // An empty or missing top_find hides the bottom list rather than leaving
                        // old items on screen.
                        rvBottom.setVisibility(View.GONE);
                    }
                    if (ObjectUtils.isNotEmpty(tempModel.getData().getHidden_find())){
                        // The list is rebuilt with the two local entries first, so they keep
                        // positions 0 and 1; an empty hidden_find leaves the previous list as it
                        // was.
                        hiddenFindList.clear();
                        hiddenFindList.add(noticeBean);
                        hiddenFindList.add(collectorBean);
                        hiddenFindList.addAll(tempModel.getData().getHidden_find());
                        hiddenAdapter.setNewData(hiddenFindList);
                    }
                }
            }
        });
    }


    @OnClick({R.id.iv_top_title, R.id.rl_hidden, R.id.iv_top_more})
    public void onViewClicked(View view) {
        switch (view.getId()){
            case R.id.rl_hidden:
                // Only collapsing writes the preference flag, and expanding never clears it, so
                // after one collapse every later view starts collapsed.
                if (rvHidden.getVisibility() == View.VISIBLE) {
                    SPUtils.getInstance("wpt_file_common").put("sp_click_findfragment_hidden",true);
                    rvHidden.setVisibility(View.GONE);
                    imgHidden.setImageResource(R.mipmap.icon_arr_down);
                }else {
                    rvHidden.setVisibility(View.VISIBLE);
                    imgHidden.setImageResource(R.mipmap.icon_arr_up);
                }
                break;
            // startShare is a call on the host activity; in this class only fetchRedPoint passes
            // it share data, through setShareBean.
            case R.id.iv_top_more:
                ((BaseShareActivity)context).startShare();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view fields; late HTTP callbacks after this point must check that views are
        // still bound.
        unbinder.unbind();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again after being hidden, refreshData runs again so the dots
        // and lists update.
        if(!hidden) {
            refreshData();
        }
    }

    //看看 是否需要隐藏
    private void updateHiddenVisibility(){
        // Defaults to false, so until the user first collapses it the hidden list shows expanded
        // with the up arrow.
        boolean isClicked = SPUtils.getInstance("wpt_file_common").getBoolean("sp_click_findfragment_hidden",false);
        if (isClicked){
            rvHidden.setVisibility(View.GONE);
            imgHidden.setImageResource(R.mipmap.icon_arr_down);
        } else {
            rvHidden.setVisibility(View.VISIBLE);
            imgHidden.setImageResource(R.mipmap.icon_arr_up);
        }
    }
}
