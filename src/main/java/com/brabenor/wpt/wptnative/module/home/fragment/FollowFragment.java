/*
 * Shows followed items in a two-column staggered grid with pull-to-refresh and load-more. When the
 * feed comes back empty or fails, it switches to a recommended-shops list. Every feed request goes
 * through loadData, which checks for a login cookie, picks a paging cursor and direction, posts
 * the request and in its callback inserts newer items, appends older ones or falls back to
 * loadRecommend. The two cursors, lastScore and lastPage, are shared by that callback and the
 * event bus handler; when both are null, the next load is a fresh first load. Exposure reporting
 * goes through the adapter's helper on scroll idle, refresh and visibility changes.
 */
package com.brabenor.wpt.wptnative.module.home.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brabenor.wpt.R;
import com.brabenor.wpt.util.ToastHelper;
import com.brabenor.wpt.wptnative.report.WebNavigator;
import com.brabenor.wpt.wptnative.base.BasePageFragment;
import com.brabenor.wpt.wptnative.base.WPTUserInfo;
import com.brabenor.wpt.wptnative.network.HttpResponse;
import com.brabenor.wpt.wptnative.network.WPTHttpManager;
import com.brabenor.wpt.wptnative.helper.ExposureReportHelper;
import com.brabenor.wpt.wptnative.model.EventBusModel;
import com.brabenor.wpt.wptnative.model.FollowRecommendModel;
import com.brabenor.wpt.wptnative.model.HomeFollowModel;
import com.brabenor.wpt.wptnative.module.home.adapter.FollowAdapter;
import com.brabenor.wpt.wptnative.module.home.adapter.FollowRecommendAdapter;
import com.brabenor.wpt.wptnative.module.webview.WebLoginHelper;
import com.brabenor.wpt.wptnative.view.RecycleViewDivider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FollowFragment extends BasePageFragment {

    private View rootView;
    private RecyclerView recyclerView;
    private RecyclerView recommendRecyclerView;
    private View recommendHeadView;
    private View recommendFootView;
    private FollowAdapter adapter;
    private View followEmptyView;
    private View unloginEmptyView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * lastScore holds the score of the first item from the last successful pull-down, and lastPage
     * holds the page value from the last successful load-more.
     */
    private String lastScore = null;
    private String lastPage = null;
    private StaggeredGridLayoutManager layoutManager;
    private Context context;
    /**
     * The list handed to FollowAdapter when it is built; its first item's score is the pull-down
     * cursor until a pull-down succeeds.
     */
    private List<HomeFollowModel.DataBean.ItemsBean> items = new ArrayList<>();
    /**
     * Taken from the adapter in initAdapter, so it stays null until onCreateView has run; every
     * use is null-checked.
     */
    private ExposureReportHelper exposureHelper;
    private List<FollowRecommendModel.DataBean.ShopListBean> shopList;
    private FollowRecommendAdapter recommendAdapter;

//============================================OnCreateView前=================================================================


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard avoids a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
//===============================================OnCreateView=================================================================


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home_follow, null);
        // Order matters: initAdapter needs the recyclerView and layoutManager that initViews sets
        // up.
        initViews(rootView);
        initAdapter();
        return rootView;
    }

    /**
     * The recommend adapter starts with shopList, which is null until loadRecommend fills it, and
     * gets a header and a footer with two tappable lines.
     */
    private void initRecommendView() {
        recommendRecyclerView = rootView.findViewById(R.id.rv_recommend);
        recommendRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        recommendHeadView = LayoutInflater.from(context).inflate(R.layout.head_follow_recommend, null);
        recommendFootView = LayoutInflater.from(context).inflate(R.layout.foot_follow_recommend, null);

        String string = getResources().getString(R.string.follow_emp_foot2);
        SpannableStringBuilder style = new SpannableStringBuilder(string);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View v) {
                WebNavigator.getInstance().open(context, "https://m.auction.example");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(context.getResources().getColor(R.color.color_f2b869));
                ds.setUnderlineText(false);
            }
        };

        // The clickable span covers the first occurrence of the fixed phrase in the footer string,
        // so the string resource must contain that phrase.
        style.setSpan(clickableSpan, string.indexOf("样例商城"), string.indexOf("样例商城") + "样例商城".length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        TextView tv_foot2 = recommendFootView.findViewById(R.id.tv_foot2);
        tv_foot2.setText(style);
        // LinkMovementMethod is what lets the span inside the TextView receive taps.
        tv_foot2.setMovementMethod(LinkMovementMethod.getInstance());
        // The first footer line posts event 16, the same event the follow empty view's button
        // sends.
        recommendFootView.findViewById(R.id.tv_foot1).setOnClickListener(view -> EventBus.getDefault().post(new EventBusModel(16)));

        recommendAdapter = new FollowRecommendAdapter(context, shopList);
        recommendAdapter.addHeaderView(recommendHeadView);
        recommendAdapter.addFooterView(recommendFootView);
        recommendRecyclerView.setAdapter(recommendAdapter);
    }

    private void initViews(View rootView) {


        refreshLayout = rootView.findViewById(R.id.mSwipeRefreshLayout);
        refreshLayout.setOnRefreshListener(refreshListener);


        recyclerView = rootView.findViewById(R.id.recyclerView);
        // Two vertical columns. Span assignments are also invalidated on scroll idle when there is
        // no exposure helper.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.invalidateSpanAssignments();
        int color = getResources().getColor(R.color.color_eeeeee);
        recyclerView.addItemDecoration(new RecycleViewDivider(context, LinearLayoutManager.VERTICAL, ConvertUtils.dp2px(2), color));
        recyclerView.setLayoutManager(layoutManager);
        //推荐内容
        initRecommendView();

        //未登陆时候的empView
        unloginEmptyView = LayoutInflater.from(context).inflate(R.layout.emp_unlogin, null);
        // Opens the login dialog with an empty callback array.
        unloginEmptyView.findViewById(R.id.btn_login).setOnClickListener(view -> new WebLoginHelper(context, null).showLoginDialog(new WebLoginHelper.LoginCallback[0]));


        followEmptyView = LayoutInflater.from(context).inflate(R.layout.emp_follow, null);
        followEmptyView.findViewById(R.id.btn_to_category).setOnClickListener(view -> EventBus.getDefault().post(new EventBusModel(16)));

    }

    /**
     * 延迟上报当前可见条目的曝光
     *
     * @param type 调用来源
     */
    private void reportScrollPos(String type) {
        // Reports only while the fragment is shown and fully set up. The 500 ms delay gives the
        // list time to lay out newly added items before the helper reads the visible positions.
        if (isVisibleToUser && isVisible() && recyclerView != null && exposureHelper != null && layoutManager != null) {
            recyclerView.postDelayed(() -> exposureHelper.handleLastPos(adapter, layoutManager), 500);

        }
    }

    /**
     * 获取'关注'列表数据
     */
    private void loadData(boolean isDown) {

        // Returns early for calls made before onCreateView, such as from the bus or fetchData.
        if (adapter == null) {
            return;
        }
        String token = WPTUserInfo.getInstance().getLogin_cookie();
        // Without a login cookie no request is made: the spinner stops, the list is emptied and
        // the login prompt becomes the empty view.
        if (ObjectUtils.isEmpty(token)) {
            refreshLayout.setRefreshing(false);
            adapter.clearData(true);
            adapter.setWPTEmpView(unloginEmptyView);
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        // A page parameter is sent only once items exist. A pull-down uses lastScore, or the first
        // item's score before any pull-down has succeeded; load-more uses lastPage. An empty
        // cursor is left out of the request.
        if (ObjectUtils.isNotEmpty(items)) {
            String page = null;
            if (isDown) {
                if (lastScore == null) {
                    page = items.get(0).getScore();
                } else {
                    page = lastScore;
                }
            } else {
                page = lastPage;
            }
            if (ObjectUtils.isNotEmpty(page)) {
                params.put("page", page);
            }
        }
        // A fresh load (both cursors null) flushes pending exposure data before the list is
        // replaced.
        if (lastScore == null && lastPage == null && exposureHelper != null) {
            exposureHelper.quickReport();
        }
        params.put("direct", isDown ? "l" : "r");//l下拉，r加载下页

        String serverUrl = "/app/v1.0/sale/user-subscribe-l";//关注列表
        WPTHttpManager.getInstance().postWithType(1, serverUrl, params, HomeFollowModel.class, new WPTHttpManager.HttpCallback() {
            @Override
            public void onHttpResponse(HttpResponse response) {

                // The spinner is cleared on every response code, before any branching.
                refreshLayout.setRefreshing(false);
                if (0 == response.getCode()) {//成功
                    HomeFollowModel data = (HomeFollowModel) response.getData();

                    List<HomeFollowModel.DataBean.ItemsBean> itemList = data.getData().getItems();
                    // On a fresh load the old rows are dropped before the new page is added, so
                    // the list never mixes in data from an earlier load.
                    if (lastScore == null && lastPage == null) {
                        adapter.clearData(false);
                    }
                    // Empty result: if the adapter is still empty, paging stops and
                    // recommendations are fetched. Otherwise a pull-down shows a nothing-new toast
                    // and keeps load-more open, while load-more marks the end.
                    if (ObjectUtils.isEmpty(itemList)) {
                        adapter.notifyDataSetChanged();
                        if (ObjectUtils.isEmpty(adapter.getData())) {
                            adapter.loadMoreEnd();
                            //关注列表空 展示推荐
                            loadRecommendList();
                        } else {
                            if (isDown) {
                                //暂无更多
                                ToastHelper.showToast(context, R.string.refresh_none);
                                adapter.loadMoreComplete();
                            } else {
                                adapter.loadMoreEnd();
                            }
                        }
                    } else {
                        // Items arrived, so the feed replaces any recommend list shown earlier.
                        refreshLayout.setVisibility(View.VISIBLE);
                        recommendRecyclerView.setVisibility(View.GONE);
                        // A pull-down inserts newer items at the top and moves lastScore to the
                        // first of them. If that item's score is 95, the next pull-down sends
                        // page=95 with direct=l.
                        if (isDown) {
                            adapter.addData(0, itemList);
                            reportScrollPos("FollowFragment----下拉");
                            recyclerView.scrollToPosition(0);//scrollToTop
                            lastScore = itemList.get(0).getScore();
                        } else {
                            adapter.addData(itemList);
                            // This runs before lastPage is set below, so it is true only for the
                            // first page of a fresh load.
                            if (lastScore == null && lastPage == null) {
                                reportScrollPos("FollowFragment----第一页");
                            }
                            lastPage = data.getData().getPage();
                        }
                        adapter.loadMoreComplete();
                    }
                    // After any successful reply the empty state is the follow empty view,
                    // replacing the login prompt if it was shown before.
                    adapter.setWPTEmpView(followEmptyView);
                } else if (900 == response.getCode()) {
                    adapter.loadMoreEnd();
                    adapter.clearData(true);
                    adapter.setWPTEmpView(followEmptyView);
                } else {
                    adapter.loadMoreEnd();
                    adapter.clearData(true);
                    adapter.setWPTEmpView(followEmptyView);
                    //加载推荐数据
                    loadRecommendList();
                }
            }
        });

    }


    private void initAdapter() {
        // refreshData calls loadData(false) after the adapter's own refresh. The cursors are left
        // as they are, so the request uses the current lastPage.
        adapter = new FollowAdapter(context, R.layout.item_follow, items) {
            @Override

            public void refreshData() {
                super.refreshData();
                loadData(false);
            }
        };
        recyclerView.setAdapter(adapter);
        // Load-more requests arrive through loadMoreListener, which calls loadData(false).
        adapter.setOnLoadMoreListener(loadMoreListener, recyclerView);
        exposureHelper = adapter.getExposureHelper();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (exposureHelper != null) {
                    // State 0 is SCROLL_STATE_IDLE. The helper reports the visible range when
                    // scrolling stops and is blocked from reporting while the list moves.
                    if (newState == 0) {
                        exposureHelper.handleLastPos(adapter, layoutManager);
                    } else {
                        exposureHelper.setCanReport(false);
                    }
                } else {
                    if(newState == RecyclerView.SCROLL_STATE_IDLE) {
                        layoutManager.invalidateSpanAssignments();//防止item错位
                    }
                }
            }
        });

    }


    /**
     * 拉取推荐列表
     */
    private void loadRecommend() {
        String serverUrl = "/app/v1.0/user/guide-attention-l";
        WPTHttpManager.getInstance().getWithType(1, serverUrl, new HashMap<>(), FollowRecommendModel.class, new WPTHttpManager.HttpCallback() {
            @Override
            public void onHttpResponse(HttpResponse response) throws Exception {
                if (response.getCode() == 0) {
                    FollowRecommendModel model = (FollowRecommendModel) response.getData();
                    // The response replaces shopList; an empty or missing list leaves the current
                    // view as it is.
                    shopList = model.getData().getShopList();
                    if (ObjectUtils.isNotEmpty(shopList)) {
                        // Swaps the feed for the recommendation list and rewinds it to the top
                        // before setting the new data.
                        refreshLayout.setVisibility(View.GONE);
                        recommendRecyclerView.setVisibility(View.VISIBLE);
                        recommendRecyclerView.scrollToPosition(0);
                        recommendAdapter.setNewData(shopList);
                        adapter.setWPTEmpView(followEmptyView);
                    }
                }
            }
        });
    }

    private void loadRecommendList() {
        loadRecommend();
    }

//==========================================注册=============================================================================

    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Flushes pending exposure data before a pull-down changes the list.
            if (exposureHelper != null) {
                exposureHelper.quickReport();
            }
            loadData(true);
        }
    };
    private BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            loadData(false);
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusHandler(EventBusModel eventBusModel) {
        if (eventBusModel == null || adapter == null) {
            return;
        }
        // Events 3, 4 and 5 reset request headers, both cursors and the exposure maps, then start
        // a fresh load. Event 6 reloads only when the list is empty.
        switch (eventBusModel.getEvent()) {
            case 3:
            case 4:
            case 5:
                WPTHttpManager.getInstance().clearHeaders();
                lastScore = null;
                lastPage = null;
                if (exposureHelper != null) {
                    exposureHelper.resetAllMap();
                }
                loadData(false);
                break;
            case 6:
                if (adapter != null && ObjectUtils.isEmpty(adapter.getData())) {
                    lastScore = null;
                    lastPage = null;
                    loadData(false);
                }
                break;
        }
    }

    @Override
    public void fetchData() {
        // Loads with the current cursors, so it is a fresh first load only while both cursors are
        // still null.
        loadData(false);
    }

    @Override
    public void onDestroy() {
        // Pairs with the guarded registration in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility changes trigger an exposure report; reportScrollPos itself skips it while the
        // fragment is hidden or its views do not exist yet.
        reportScrollPos("FollowFragment----setUserVisibleHint");
    }
}
