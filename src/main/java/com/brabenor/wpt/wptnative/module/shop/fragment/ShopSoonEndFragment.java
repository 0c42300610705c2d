/*
 * Shows a shop's items sorted by "soonEnd" in a two-column grid, fetched page by page from the
 * today-sale-list endpoint using a cursor and an end flag that the server returns. The fragment
 * becoming visible, or the adapter's refreshData, starts a refresh that resets the cursor;
 * reaching the bottom of the list calls loadData(false) through the load-more listener. The
 * server's nowTime seeds timeHandler, which adds one second per tick and passes the time to the
 * adapter. EventBus event 19 fills a coupon header above the grid, and a host ShopDetailsActivity,
 * when present, supplies the click and scroll listeners.
 */
package com.brabenor.wpt.wptnative.module.shop.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brabenor.wpt.R;
import com.brabenor.wpt.wptnative.base.BasePageFragment;
import com.brabenor.wpt.wptnative.network.HttpResponse;
import com.brabenor.wpt.wptnative.network.WPTHttpManager;
import com.brabenor.wpt.wptnative.model.EventBusModel;
import com.brabenor.wpt.wptnative.model.ShopTodaySaleModel;
import com.brabenor.wpt.wptnative.module.shop.ShopDetailsActivity;
import com.brabenor.wpt.wptnative.module.shop.adapter.ShopHomeAdapter;
import com.brabenor.wpt.wptnative.view.decoration.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShopSoonEndFragment extends BasePageFragment {
    private View rootView;
    private RecyclerView recyclerView;
    private ShopHomeAdapter adapter;
    private List dataList = new ArrayList();
    /**
     * Paging cursor: set to empty on refresh, then replaced by the value the server returns with
     * each non-empty page.
     */
    private String page = "";
    private final int viewType = 1;
    private Context context;
    private String shopUri;
    private ShopDetailsActivity activity;
    private TextView couponText;
    private LinearLayout couponLayout;
    /**
     * Server time in milliseconds, taken from the response and advanced by timeHandler between
     * responses.
     */
    private long nowTime;
    /**
     * Copied from the server's isEnd; once true, loadData makes no more requests until a refresh
     * clears it.
     */
    private boolean isEnd;
    /**
     * The adapter calls this when the list reaches its end, so the next page is appended rather
     * than replacing the list.
     */
    private BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            loadData(false);
        }
    };

    private void initView() {
        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        // The refreshData override reloads the host's shop detail as well as this list, so both
        // update from one adapter-triggered refresh.
        adapter = new ShopHomeAdapter(context, dataList, viewType) {
            @Override
            public void refreshData() {
                super.refreshData();
                if (activity != null) {
                    activity.loadShopDetail();
                }
                loadData(true);
            }
        };
        recyclerView.addItemDecoration(new SpacesItemDecoration(ConvertUtils.dp2px(9), 3));

        // Inflated without a parent and attached as the adapter header; event 19 later makes
        // couponLayout visible and sets couponText.
        View headerView = LayoutInflater.from(context).inflate(R.layout.header_coupon, null);
        couponText = headerView.findViewById(R.id.tv_coupon);
        couponLayout = headerView.findViewById(R.id.ll_coupon);
        if (activity != null) {
            couponLayout.setOnClickListener(activity.onBottomClickListener);
        }
        adapter.setHeaderView(headerView);
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(loadMoreListener, recyclerView);
        if (activity != null) {
            recyclerView.addOnScrollListener(activity.onScrollListener);
        }
    }

    private void loadData(final boolean isRefresh) {
        // setUserVisibleHint can be called before onCreateView has run initView, so a call with no
        // adapter yet does nothing.
        if (adapter == null) {
            return;
        }
        // A refresh resets the cursor and the end flag, so the first page is requested again even
        // after paging has finished.
        if (isRefresh) {
            page = "";
            isEnd = false;
            adapter.removeAllFooterView();
        }
        // After the last page, no request is sent; the adapter only shows its end and empty
        // states.
        if (isEnd) {
            adapter.loadMoreEnd();
            adapter.setWPTEmpView();
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("uri", shopUri);
        params.put("sort", "soonEnd");
        params.put("page", page);

        WPTHttpManager.getInstance().get("/app/v1.0/shop/get-today-sale-list", params, ShopTodaySaleModel.class, new WPTHttpManager.HttpCallback() {
            @Override
            public void onHttpResponse(HttpResponse response) throws Exception {
                adapter.loadMoreComplete();
                if (response.getCode() != 0) {
                    // Any non-zero code ends paging; a failed refresh also clears the list, so it
                    // shows the empty view rather than stale items.
                    if (isRefresh) {
                        adapter.clearData(true);
                    }
                    adapter.loadMoreEnd();
                    adapter.setWPTEmpView();
                    return;
                }
                // 成功处理
                ShopTodaySaleModel saleModel = (ShopTodaySaleModel) response.getData();

                // The response gives seconds and the adapter needs milliseconds, e.g. 100 becomes
                // 100000.
                nowTime = saleModel.getNowTime() * 1000L;

                List<ShopTodaySaleModel.DataBean.ItemsBean> list = saleModel.getData().getItems();
                if (ObjectUtils.isNotEmpty(list)) {
                    // The old items are cleared only once new items have arrived, so a refresh
                    // that returns data replaces the list in a single step.
                    if (isRefresh) {
                        adapter.clearData(false);
                        adapter.setOnLoadMoreListener(loadMoreListener, recyclerView);

                        // Starts a tick right away; handleMessage removes any pending tick before
                        // it schedules the next, so repeated refreshes still leave only one tick
                        // chain.
                        if (timeHandler != null) {
                            timeHandler.sendEmptyMessageDelayed(1, 0);
                        }
                    }
                    adapter.addData(list);
                    adapter.loadMoreComplete();
                    // Cursor and end flag come from this page and drive the next loadData(false).
                    page = saleModel.getData().getPage();
                    isEnd = saleModel.getData().isIsEnd();
                } else {
                    //没有更多商品了
                    if (isRefresh) {
                        adapter.clearData(true);
                    }
                    adapter.loadMoreEnd();
                }

                adapter.setWPTEmpView();
            }
        });
    }

    @Override
    public void fetchData() {
    }

    /**
     * Registers once with EventBus so eventBusHandler receives event 19; onDestroy unregisters.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getContext();
        // activity stays null unless the host is ShopDetailsActivity, and each use of it is
        // skipped in that case.
        if (context instanceof ShopDetailsActivity) {
            activity = (ShopDetailsActivity) context;
        }
        Bundle arguments = getArguments();
        if (arguments != null) {
            shopUri = arguments.getString("shopUri");
        }
        // rootView is kept when the view is recreated; a reused view is removed from its old
        // parent before being returned, since a view can have only one parent.
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(R.layout.fragment_shop_home, null);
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
        EventBus.getDefault().unregister(this);
        // destroyed stops the tick from rescheduling itself, and the null timeHandler stops
        // loadData from posting new ticks; a tick already queued still runs once.
        destroyed = true;
        timeHandler = null;
        activity = null;
        super.onDestroy();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Every time the fragment becomes visible, the host footer is hidden and the list reloads
        // from the first page.
        if (isVisibleToUser) {
            if (activity != null) {
                activity.setFootServerVisible(false);
            }

            LogUtils.eTag("shopFragment", "ShopHome---------VisibleHint-------");
            page = "";
            loadData(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusHandler(EventBusModel model) {
        if (model == null) {
            return;
        }
        switch (model.getEvent()) {
            // Event 19 shows the coupon header and converts its payload to text by string
            // concatenation.
            case 19:
                couponLayout.setVisibility(View.VISIBLE);
                couponText.setText(model.getData() + "");
                break;
        }
    }

    private boolean destroyed;
    // Ticks the countdown time once per second until the fragment is destroyed
    private Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (adapter != null) {
                        nowTime = nowTime + 1000L;
                        adapter.setCurrentTime(nowTime);
                    }
                    // Dropping the pending tick before posting the next one keeps a single
                    // one-second chain.
                    removeMessages(1);
                    if (!destroyed) {
                        sendEmptyMessageDelayed(1, 1000);
                    }
                    break;
            }

        }
    };
}
