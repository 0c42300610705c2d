/*
 * Shows the user's own bid-sale records in a two-column paged list, with a recommendation grid
 * inside the footer, and runs a local clock to notice when listed sales end. loadData fetches
 * pages by cursor and sets the adapter's header, footer, load-more and empty states. Swipe
 * refresh, the adapter's own refresh hook and event code 3 each restart it from the first page and
 * also reload the recommendations. Each successful refresh stores the server time and starts a
 * once-a-second handler that advances nowTime, re-queries items ending at that moment and passes
 * the time to the adapter. isRecentMode selects the recent or older list, and the history subclass
 * overrides it.
 */
package com.brabenor.wpt.wptnative.module.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brabenor.wpt.R;
import com.brabenor.wpt.base.BaseActivity;
import com.brabenor.wpt.im.view.WPTGridLayoutManager;
import com.brabenor.wpt.wptnative.base.WPTHrefBean;
import com.brabenor.wpt.wptnative.common.UrlConfig;
import com.brabenor.wpt.wptnative.model.BidSaleModel;
import com.brabenor.wpt.wptnative.model.EventBusModel;
import com.brabenor.wpt.wptnative.model.GetBidSaleModel;
import com.brabenor.wpt.wptnative.model.MyBidSaleStateModel;
import com.brabenor.wpt.wptnative.module.mine.adapter.BidSaleAdapter;
import com.brabenor.wpt.wptnative.module.mine.adapter.FootBidSaleAdapter;
import com.brabenor.wpt.wptnative.network.HttpResponse;
import com.brabenor.wpt.wptnative.network.WPTHttpManager;
import com.brabenor.wpt.wptnative.report.WebNavigator;
import com.brabenor.wpt.wptnative.view.decoration.SpacesItemDecoration;
import com.jaeger.library.StatusBarUtil;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BidSale7Activity extends BaseActivity {
    @BindView(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.rv_bid_sale)
    RecyclerView rvBidSale;

    private BidSaleAdapter bidSaleAdapter;
    /**
     * Paging cursor returned by the server; empty means "start from the first page" and is reset
     * to empty on every refresh.
     */
    private String pageCursor = "";
    /**
     * Set from the last page response; once true, loadData stops requesting and only shows the
     * end-of-list footer.
     */
    private boolean isEnd;
    private View footerView, headerView, spaceHeaderView;
    private FootBidSaleAdapter footBidSaleAdapter;
    private TextView titleView;
    private LinearLayout moreLayout;
    /**
     * Whether older records exist, taken only from refresh responses; it drives the "more" link
     * and the empty-state text.
     */
    private boolean haveBeforeSale;

    /**
     * Server time from the last page response, then advanced by one per poll tick so it can be
     * compared with item end times.
     */
    private long nowTime;

    /**
     * Set in onDestroy so the poll handler stops re-posting itself.
     */
    private boolean destroyed;
    private final int pollMessageWhat = 1;

    /**
     * Asks the server for the current state of a sale whose end time the local clock just reached.
     * On success the end time is first cleared to 0 and is set to the returned end time only if
     * that is still after the server's own now. For example, server now 5000 and end 5030 gives
     * end time 5030, so checkEndingSales matches it again once nowTime reaches 5030. On a failed
     * response the item keeps the marker value set by checkEndingSales.
     */
    private void requestBidSaleState(final GetBidSaleModel.DataBean.ItemsBean item) {
        HashMap<String, String> params = new HashMap<>();
        params.put("saleUri", item.getUri());
        WPTHttpManager.getInstance().get("/app/v1.0/my/get-bid-sale-state", params, MyBidSaleStateModel.class, new WPTHttpManager.HttpCallback() {
            @Override
            public void onHttpResponse(HttpResponse response) throws Exception {
                if (response.getCode() == 0) {
                    item.setEndTime(0);
                    MyBidSaleStateModel myBidSaleStateModel = (MyBidSaleStateModel) response.getData();
                    long locTime = myBidSaleStateModel.getNowTime();
                    if (ObjectUtils.isNotEmpty(myBidSaleStateModel.getData()) && myBidSaleStateModel.getData().getEndTime() - locTime > 0) {
                        LogUtils.eTag("makeBidSaleData", "3333");
                        item.setEndTime(myBidSaleStateModel.getData().getEndTime());
                    }

                    LogUtils.eTag("makeBidSaleData", "2222");
                }
            }
        });
    }

    /**
     * Recent mode is true here; when false, the request type, header title, "more" link, empty
     * text and page route all switch to the older-records variant.
     */
    protected boolean isRecentMode() {
        return true;
    }

    /**
     * Loads one page, or the first page when refresh is true. It does nothing until initViews has
     * created the adapter.
     */
    private void loadData(final boolean refresh) {
        if (bidSaleAdapter != null) {
            if (refresh) {
                // Refreshing resets the cursor and end flag, drops the end footer and re-attaches
                // load more, which a previous loadMoreEnd may have switched off.
                pageCursor = "";
                isEnd = false;
                bidSaleAdapter.removeAllFooterView();
                bidSaleAdapter.setOnLoadMoreListener(loadMoreListener, rvBidSale);
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("page", pageCursor);
            if (isRecentMode()) {
                params.put("type", "in");
            } else {
                params.put("type", "before");
            }
            // A fetch after the last page is never sent; it only shows the end footer and stops
            // load more.
            if (isEnd) {
                bidSaleAdapter.notifyDataSetChanged();
                updateMoreVisibility();
                bidSaleAdapter.setFooterView(footerView);
                bidSaleAdapter.loadMoreEnd(true);
            } else {
                WPTHttpManager.getInstance().get("/app/v1.0/my/get-bid-sale-list-l", params, GetBidSaleModel.class, new WPTHttpManager.HttpCallback() {
                    @Override
                    public void onHttpResponse(HttpResponse response) throws Exception {
                        // A failed response is shown the same way as reaching the end, plus the
                        // empty view, so the list does not wait on a spinner.
                        mSwipeRefreshLayout.setRefreshing(false);
                        if (response.getCode() != 0) {
                            bidSaleAdapter.notifyDataSetChanged();
                            updateMoreVisibility();
                            bidSaleAdapter.setFooterView(footerView);
                            bidSaleAdapter.loadMoreEnd(true);
                            updateEmptyView();
                        } else {
                            GetBidSaleModel getBidSaleModel = (GetBidSaleModel) response.getData();
                            // Server time resets the local clock on every page response, not only
                            // on refresh.
                            nowTime = getBidSaleModel.getNowTime();
                            bidSaleAdapter.setCurrentTime(nowTime);
                            pageCursor = getBidSaleModel.getData().getPage();
                            isEnd = getBidSaleModel.getData().isIsEnd();
                            if (refresh) {
                                haveBeforeSale = getBidSaleModel.getData().isHaveBeforeSale();
                                // Old rows are cleared only after the new first page arrives, so
                                // the list is not blank while the request is pending.
                                bidSaleAdapter.clearData(false);
                                // Starts the tick loop. Repeated refreshes do not stack loops,
                                // because each tick removes any other pending tick message.
                                schedulePoll();
                            }
                            if (ObjectUtils.isNotEmpty(getBidSaleModel.getData().getItems())) {
                                if (refresh) {
                                    // The titled header is added only on a refresh that returns
                                    // items, so an empty list shows no title.
                                    bidSaleAdapter.setHeaderView(headerView);
                                }
                                bidSaleAdapter.addData(getBidSaleModel.getData().getItems());
                                bidSaleAdapter.loadMoreComplete();
                            } else {
                                bidSaleAdapter.notifyDataSetChanged();
                                updateMoreVisibility();
                                bidSaleAdapter.setFooterView(footerView);
                                bidSaleAdapter.loadMoreEnd(true);
                            }
                            updateEmptyView();
                        }
                    }
                });
            }
        }
    }

    private void initViews() {
        initBaseTitle("参拍");
        mSwipeRefreshLayout.setOnRefreshListener(refreshListener);
        rvBidSale.setLayoutManager(new WPTGridLayoutManager(mContext, 2));
        bidSaleAdapter = new BidSaleAdapter(mContext, null) {
            @Override
            public void refreshData() {
                super.refreshData();
                loadData(true);
                loadRecommendList();
            }
        };
        // Keeps the header and footer visible when the list is empty, so the recommendation grid
        // in the footer still shows.
        bidSaleAdapter.setHeaderFooterEmpty(true, true);
        rvBidSale.setAdapter(bidSaleAdapter);
        rvBidSale.addItemDecoration(new SpacesItemDecoration(ConvertUtils.dp2px(10), 3));

        spaceHeaderView = LayoutInflater.from(mContext).inflate(R.layout.header_traces_space, null);
        // The spacer header is added once here, before the titled header that loadData adds later.
        bidSaleAdapter.setHeaderView(spaceHeaderView);

        headerView = LayoutInflater.from(mContext).inflate(R.layout.header_bidsale_7, null);
        titleView = (TextView) headerView.findViewById(R.id.tv_title);
        if (isRecentMode()) {
            titleView.setText("近七天的参拍记录");
        } else {
            titleView.setText("七天前的参拍记录");
        }

        footerView = LayoutInflater.from(mContext).inflate(R.layout.foot_bidsale7, null);

        // The "more" link opens the older-records screen. It is hidden here in history mode, and
        // updateMoreVisibility later shows it only when haveBeforeSale is true.
        moreLayout = (LinearLayout) footerView.findViewById(R.id.ll_more);
        if (isRecentMode()) {
            moreLayout.setVisibility(View.VISIBLE);
            moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(mContext, BidSaleHistoryActivity.class));
                }
            });
        } else {
            moreLayout.setVisibility(View.GONE);
        }

        // Recommendations sit in a nested grid inside the main list's footer view.
        RecyclerView rvRecommend = (RecyclerView) footerView.findViewById(R.id.rv_recommend);
        rvRecommend.setLayoutManager(new GridLayoutManager(mContext, 2));
        footBidSaleAdapter = new FootBidSaleAdapter(mContext, null);
        rvRecommend.setAdapter(footBidSaleAdapter);
        rvRecommend.addItemDecoration(new SpacesItemDecoration(ConvertUtils.dp2px(10), 0));

        footBidSaleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                BidSaleModel.DataBean.ListBean item = (BidSaleModel.DataBean.ListBean) footBidSaleAdapter.getData().get(position);
                if (!ObjectUtils.isEmpty(item.getUri())) {
                    // The shared static is set just before opening the page and carries the
                    // clicked item's data type.
                    UrlConfig.extraA = "r=buyer_newBidSale_" + item.getDataType();
                    WebNavigator.getInstance().open(mContext, UrlConfig.uriPrefix + item.getUri());
                }
            }
        });

        bidSaleAdapter.setOnLoadMoreListener(loadMoreListener, rvBidSale);
        bidSaleAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (bidSaleAdapter != null) {
                    // Items without a uri are not opened.
                    if (!ObjectUtils.isEmpty(((GetBidSaleModel.DataBean.ItemsBean) bidSaleAdapter.getData().get(position)).getUri())) {
                        UrlConfig.extraA = "r=newBidSale";
                        WebNavigator.getInstance().open(mContext, UrlConfig.uriPrefix + ((GetBidSaleModel.DataBean.ItemsBean) bidSaleAdapter.getData().get(position)).getUri());
                    }
                }
            }
        });
    }

    /**
     * Hides the "more" link unless this is recent mode and the server reported older records.
     */
    private void updateMoreVisibility() {
        if (moreLayout != null) {
            if (isRecentMode()) {
                if (haveBeforeSale) {
                    moreLayout.setVisibility(View.VISIBLE);
                } else {
                    moreLayout.setVisibility(View.GONE);
                }
            } else {
                moreLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * In recent mode with older records, the empty text is specific to the last seven days;
     * otherwise it is general.
     */
    private void updateEmptyView() {
        if (bidSaleAdapter != null) {
            if (isRecentMode()) {
                if (haveBeforeSale) {
                    bidSaleAdapter.setWPTEmpView("你还没有近七天的参拍记录");
                } else {
                    bidSaleAdapter.setWPTEmpView("你还没有参拍记录");
                }
            } else {
                bidSaleAdapter.setWPTEmpView("你还没有参拍记录");
            }
        }
    }

    /**
     * Fetches 36 recommendations and replaces the footer grid's data; failures leave the previous
     * grid unchanged.
     */
    private void loadRecommendList() {
        HashMap<String, String> params = new HashMap<>();
        params.put("num", "36");
        WPTHttpManager.getInstance().get("/app/v1.0/discovery/get-bid-sale-l", params, BidSaleModel.class, new WPTHttpManager.HttpCallback() {
            @Override
            public void onHttpResponse(HttpResponse response) throws Exception {
                if (response.getCode() == 0) {
                    BidSaleModel bidSaleModel = (BidSaleModel) response.getData();
                    footBidSaleAdapter.setNewData(bidSaleModel.getData().getList());
                }
            }
        });
    }

    private BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            loadData(false);
        }
    };
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            loadData(true);
            loadRecommendList();
        }
    };

    /**
     * Delay 0 runs the first tick at once. The null check covers network callbacks that arrive
     * after onDestroy has cleared the handler.
     */
    private void schedulePoll() {
        if (pollHandler != null) {
            pollHandler.sendEmptyMessageDelayed(pollMessageWhat, 0);
        }
    }

    // Ticks the local clock once a second and re-checks sales that reach their end time
    private Handler pollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case pollMessageWhat:
                    // Removing pending ticks first keeps a single loop alive, even when
                    // schedulePoll posts while a delayed tick is pending.
                    removeMessages(pollMessageWhat);
                    if (bidSaleAdapter != null) {
                        nowTime += 1;
                        checkEndingSales();
                        bidSaleAdapter.setCurrentTime(nowTime);
                    }
                    // Re-posts itself every second until the activity is destroyed.
                    if (!destroyed) {
                        sendEmptyMessageDelayed(pollMessageWhat, 1000);
                    }
                    break;
            }
        }
    };

    /**
     * Finds items whose end time equals the ticked clock exactly. For example, nowTime 999
     * becoming 1000 matches an item ending at 1000. The item's end time is then replaced with a
     * marker so later ticks do not send the state request again, and the request may restore a
     * real end time.
     */
    private void checkEndingSales() {
        if (bidSaleAdapter != null) {
            if (!ObjectUtils.isEmpty(bidSaleAdapter.getData())) {
                List<GetBidSaleModel.DataBean.ItemsBean> itemsBeanList = bidSaleAdapter.getData();
                for (int i = 0; i < itemsBeanList.size(); i++) {
                    GetBidSaleModel.DataBean.ItemsBean itemsBean = itemsBeanList.get(i);
                    if (0 == itemsBean.getEndTime() - nowTime) {
                        LogUtils.eTag("makeBidSaleData", "1111");
                        itemsBean.setEndTime(-123);
                        requestBidSaleState(itemsBean);
                    }
                }
            }
        }
    }


    /**
     * Runs on the main thread. It ignores events until initViews has created both adapters,
     * because registration happens earlier in onCreate.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusHandler(EventBusModel eventBusModel) {
        if (eventBusModel != null && bidSaleAdapter != null && footBidSaleAdapter != null) {
            switch (eventBusModel.getEvent()) {
                case 3:
                    loadData(true);
                    loadRecommendList();
                    break;
            }
        }
    }

    @Override
    protected String getPageRoute() {
        // The page route is chosen by mode.
        return isRecentMode() ? WPTHrefBean.getInstance().getRouteBean().getBidSale() : WPTHrefBean.getInstance().getRouteBean().getBidSale_history();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bid_sale);
        // The registration guard avoids a duplicate-registration error if onCreate runs for an
        // already registered instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        StatusBarUtil.setColor(this, ContextCompat.getColor(mContext, R.color.color_169bd9));
        // Binding must come before initViews, which uses the bound views.
        ButterKnife.bind(this);
        initViews();
        loadData(true);
        loadRecommendList();
    }

    @Override
    public void onDestroy() {
        // The flag and cleared handler stop the tick loop. Any state request still in flight can
        // still update item fields.
        destroyed = true;
        pollHandler.removeCallbacksAndMessages(null);
        pollHandler = null;

        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Posts event 25 only when the recent screen is actually finishing, not on every stop.
        if (isFinishing() && isRecentMode()) {
            EventBus.getDefault().post(new EventBusModel(25));
        }
    }

}
