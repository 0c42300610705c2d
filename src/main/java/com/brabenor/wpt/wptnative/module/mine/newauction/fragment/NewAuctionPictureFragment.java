/*
 * Shows a paged, pull-to-refresh list of shop messages from "/app/v1.0/message/shop-message-l",
 * with a recommendations list attached as a footer when the list is short. fetchData starts both
 * requests: loadData(true) resets paging and reloads, while the adapter's load-more listener calls
 * loadData(false) to fetch the next page using the page cursor the server last returned. The page
 * and isEnd fields carry paging state between calls. initView, run from onCreateView, must come
 * before any load, because loadData uses adapter, recyclerView and refreshLayout. The root view is
 * inflated once and reused when the view is recreated.
 */
package com.brabenor.wpt.wptnative.module.mine.newauction.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brabenor.wpt.R;
import com.brabenor.wpt.wptnative.base.BasePageFragment;
import com.brabenor.wpt.wptnative.common.UrlConfig;
import com.brabenor.wpt.wptnative.model.HomeSelectedModel;
import com.brabenor.wpt.wptnative.model.ShopMessageModel;
import com.brabenor.wpt.wptnative.module.find.adapter.FeaturedAdapter;
import com.brabenor.wpt.wptnative.module.launch.MainActivity;
import com.brabenor.wpt.wptnative.module.mine.adapter.NewGoodsPublishAdapter;
import com.brabenor.wpt.wptnative.module.mine.newauction.activity.NewAuctionActivity;
import com.brabenor.wpt.wptnative.network.HttpResponse;
import com.brabenor.wpt.wptnative.network.WPTHttpManager;
import com.brabenor.wpt.wptnative.view.RecycleViewDivider;

import java.util.HashMap;
import java.util.List;

/**
 * 上新拍品 图文
 */

public class NewAuctionPictureFragment extends BasePageFragment {
    private NewAuctionActivity activity;
    private Context context;
    private View rootView;
    private RecyclerView recyclerView;
    private NewGoodsPublishAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Server-issued page cursor; the empty string requests the first page, and a refresh resets it
     * to that.
     */
    private String page = "";
    /**
     * Copied from each successful response; once true, load-more requests skip the network and
     * only end the list.
     */
    private boolean isEnd;
    /**
     * Inflated once in initView and holds the recommendations list; showFooterView attaches it to
     * the main adapter.
     */
    private View footerView;
    private FeaturedAdapter recommendAdapter;

    /**
     * Scrolling to the bottom continues from the stored page cursor.
     */
    private BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            loadData(false);
        }
    };
    /**
     * Pull-to-refresh restarts from the first page.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            loadData(true);
        }
    };

    private void initView() {
        recyclerView = rootView.findViewById(R.id.rv_goods);
        refreshLayout = rootView.findViewById(R.id.mSwipeRefreshLayout);
        refreshLayout.setOnRefreshListener(refreshListener);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        // empClick sets UrlConfig.extraA and opens MainActivity with changeHome=1; refreshData
        // reloads from the first page.
        adapter = new NewGoodsPublishAdapter(context, null) {
            @Override
            public void empClick() {
                // 去 竞拍主页
                super.empClick();
                UrlConfig.extraA = "r=shopMessage";
                Intent intent = new Intent(mContext, MainActivity.class);
                intent.putExtra("changeHome", 1);
                startActivity(intent);
            }

            @Override
            public void refreshData() {
                super.refreshData();
                loadData(true);
            }
        };
        adapter.setOnLoadMoreListener(loadMoreListener, recyclerView);
        // Lets the header and footer stay visible alongside the empty view, so the recommendations
        // footer can show when there are no items.
        adapter.setHeaderFooterEmpty(true, true);
        recyclerView.setAdapter(adapter);
        //底部推荐
        footerView = LayoutInflater.from(context).inflate(R.layout.foot_featured, null);
        RecyclerView rvRecommend = footerView.findViewById(R.id.rv_recommend);
        rvRecommend.setLayoutManager(new LinearLayoutManager(context));
        rvRecommend.addItemDecoration(new RecycleViewDivider(context, LinearLayoutManager.VERTICAL, 20, getResources().getColor(R.color.color_eeeeee)));
        recommendAdapter = new FeaturedAdapter(context, null);
        rvRecommend.setAdapter(recommendAdapter);
    }


    /**
     * With isRefresh, paging state is cleared, the footer is removed and the load-more listener is
     * registered again, which re-enables load-more after an earlier loadMoreEnd.
     */
    private void loadData(final boolean isRefresh) {
        if (isRefresh) {
            isEnd = false;
            page = "";
            adapter.removeAllFooterView();
            adapter.setOnLoadMoreListener(loadMoreListener, recyclerView);
        }
        if (adapter == null)
            return;
        // The server already reported the last page: no request is sent, the list is redrawn, the
        // footer may be attached, and load-more ends with its view hidden.
        if (isEnd) {
            adapter.notifyDataSetChanged();
            showFooterView();
            adapter.loadMoreEnd(true);
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        // The "from" value is read from the static NewAuctionActivity.source.
        map.put("page", page);
        map.put("from", NewAuctionActivity.source);
        WPTHttpManager.getInstance().get("/app/v1.0/message/shop-message-l", map, ShopMessageModel.class, new WPTHttpManager.HttpCallback() {
            @Override
            public void onHttpResponse(HttpResponse response) throws Exception {
                // Both spinners are stopped before branching, so they stop whichever path follows.
                refreshLayout.setRefreshing(false);
                adapter.loadMoreComplete();
                //展示空布局
                if (response.getCode() != 0) {
                    adapter.notifyDataSetChanged();
                    showFooterView();
                    adapter.loadMoreEnd(true);
                    adapter.setWPTEmpView();
                    return;
                }
                ShopMessageModel shopMessageModel = (ShopMessageModel) response.getData();
                // A business-level error only raises a toast, and the payload is still processed.
                if (shopMessageModel.getCode() != 0) {
                    ToastUtils.showShort(shopMessageModel.getMsg());
                }
                if (isRefresh) {
                    // Old items are cleared only once a successful response arrives, so a failed
                    // refresh leaves the previous list on screen.
                    adapter.clearData(false);
                    recyclerView.scrollToPosition(0);
                }
                if (adapter != null) {
                    adapter.setNowTime(shopMessageModel.getNowTime());
                }
                // Stores the end flag and cursor that the next load-more call will use.
                isEnd = shopMessageModel.getData().isIsEnd();
                page = shopMessageModel.getData().getPage();
                List<ShopMessageModel.DataBean.ItemsBean> items = shopMessageModel.getData().getItems();
                if (ObjectUtils.isNotEmpty(items)) {
                    //有数据
                    adapter.addData(items);
                } else {
                    // An empty page is treated as the end of the list.
                    adapter.notifyDataSetChanged();
                    showFooterView();
                    adapter.loadMoreEnd(true);
                }
                //展示空布局
                adapter.setWPTEmpView();
            }
        });
    }

    /**
     * The footer is attached only when the list holds at most 12 items; for example, 12 items get
     * the footer and 13 do not. The attach is posted to run 500 ms later.
     */
    private void showFooterView() {
        if (!ObjectUtils.isEmpty(adapter.getData()) && adapter.getData().size() > 12)
            return;
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.setFooterView(footerView);
            }
        }, 500);

    }

    /**
     * Fetches the first page (page "0", size 10) of recommendations into the footer list; a
     * failure or an empty result leaves the footer list unchanged.
     */
    private void loadRecommend() {
        HashMap<String, String> map = new HashMap<>();
        map.put("page", "0");
        map.put("pagesize", "10");
        WPTHttpManager.getInstance().get("/app/v1.0/sale/recommend-list", map, HomeSelectedModel.class, new WPTHttpManager.HttpCallback() {
            @Override
            public void onHttpResponse(HttpResponse response) throws Exception {
                if (response.getCode() != 0)
                    return;
                HomeSelectedModel model = (HomeSelectedModel) response.getData();
                List<HomeSelectedModel.DataBean.ItemsBean> items = model.getData().getItems();
                if (ObjectUtils.isNotEmpty(items)) {
                    recommendAdapter.setNewData(items);
                }
            }
        });
    }

    /**
     * The shop list and the recommendations load independently, and neither waits for the other.
     */
    @Override
    public void fetchData() {
        //自己展示自己的
        loadData(true);
        //底部推荐
        loadRecommend();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getContext();
        // activity is set only when the host is a NewAuctionActivity; otherwise it stays null.
        if (context instanceof NewAuctionActivity) {
            activity = (NewAuctionActivity) context;
        }
        // The view is inflated once; later calls detach the cached view from its old parent,
        // because a view that already has a parent cannot be added to another one.
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(R.layout.fragment_new_goods, null);
            initView();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
