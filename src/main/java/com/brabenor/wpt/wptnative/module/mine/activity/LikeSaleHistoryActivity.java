/*
 * Shows liked sales in a two-column grid under a row of category chips, and pages them with a
 * string cursor from the server. loadData sends the cursor, a type from isRecentSale and the
 * selected category. A refresh first resets the cursor, end flag, footer and load-more; only once
 * a response arrives does it replace the header, rows and chips and restart the one-second timer.
 * Each tick advances nowTime, asks the server about sales ending at that second, and hands the
 * time to the adapter. isRecentSale returns false here; a subclass returning true switches the
 * type, title, footer link and empty text.
 */
package com.brabenor.wpt.wptnative.module.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brabenor.wpt.R;
import com.brabenor.wpt.base.BaseActivity;
import com.brabenor.wpt.im.view.WPTGridLayoutManager;
import com.brabenor.wpt.wptnative.base.WPTHrefBean;
import com.brabenor.wpt.wptnative.model.BidSaleStateModel;
import com.brabenor.wpt.wptnative.model.CategoryPopBean;
import com.brabenor.wpt.wptnative.model.LikeSaleListModel;
import com.brabenor.wpt.wptnative.module.mine.adapter.LikeSaleAdapter;
import com.brabenor.wpt.wptnative.module.mine.adapter.LikeSaleCategoryAdapter;
import com.brabenor.wpt.wptnative.network.HttpResponse;
import com.brabenor.wpt.wptnative.network.WPTHttpManager;
import com.brabenor.wpt.wptnative.view.decoration.SpacesItemDecoration;
import com.jaeger.library.StatusBarUtil;

import java.util.HashMap;
import java.util.List;

/**
 * Liked sales ("喜欢", LikeSaleAdapter / LikeSaleListModel): this screen shows the older ones,
 * LikeSale7Activity the recent ones (isRecentSale true, route my_likeSale). The category chips
 * that the server sends filter the list; the recent list ends with a link to the older ones.
 * Countdowns run on the server clock, and a sale that reaches its end is checked with the server.
 */
public class LikeSaleHistoryActivity extends BaseActivity {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView rvLikeSale;
    private RecyclerView rvCategory;
    private LikeSaleAdapter likeSaleAdapter;
    private LikeSaleCategoryAdapter categoryAdapter;
    /**
     * Both are inflated once in initViews and reattached as needed: the header on each refresh
     * with items, the footer at the list end.
     */
    private View headerView, footerView;

    /**
     * Cursor of the next page; an empty string for the first page.
     */
    private String pageCursor = "";
    /**
     * Copied from the server's end flag; while true, load-more returns without a request.
     */
    private boolean isEnd;
    /**
     * Read from the response only on a refresh; it decides the footer link and the empty text.
     */
    private boolean haveBeforeSale;
    /**
     * Id of the selected category, -1 for all.
     */
    private int cateId = -1;
    /**
     * Server time in seconds, advanced by one each second.
     */
    private long nowTime;
    private final int pollMessageWhat = 1;

    /**
     * True for the recent list, false for the history list.
     */
    protected boolean isRecentSale() {
        return false;
    }

    @Override
    protected String getPageRoute() {
        return WPTHrefBean.getInstance().getRouteBean().getMy_likeSale_history();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_like_sale);
        StatusBarUtil.setColor(this, ContextCompat.getColor(mContext, R.color.color_169bd9));
        initBaseTitle("喜欢");
        initViews();
        loadData(true);
    }

    private void initViews() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.mSwipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }
        });

        rvCategory = (RecyclerView) findViewById(R.id.rv_category);
        rvCategory.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // The chips start empty and come from the first successful refresh.
        categoryAdapter = new LikeSaleCategoryAdapter(mContext, R.layout.item_like_sale_category, null);
        rvCategory.setAdapter(categoryAdapter);
        categoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping a chip stores its id, marks every chip again, redraws them and reloads
                // from the first page with the new filter.
                cateId = ((CategoryPopBean) categoryAdapter.getData().get(position)).getCateId();
                markSelectedCategory(categoryAdapter.getData());
                categoryAdapter.notifyDataSetChanged();
                loadData(true);
            }
        });

        rvLikeSale = (RecyclerView) findViewById(R.id.rv_like_sale);
        rvLikeSale.setLayoutManager(new WPTGridLayoutManager(mContext, 2));
        rvLikeSale.addItemDecoration(new SpacesItemDecoration(ConvertUtils.dp2px(10), 3));
        likeSaleAdapter = new LikeSaleAdapter(mContext, null) {
            @Override
            public void refreshData() {
                super.refreshData();
                loadData(true);
            }
        };
        // Keeps the header and footer visible together with the empty view.
        likeSaleAdapter.setHeaderFooterEmpty(true, true);
        rvLikeSale.setAdapter(likeSaleAdapter);

        headerView = LayoutInflater.from(mContext).inflate(R.layout.header_bidsale_7, null);
        ((TextView) headerView.findViewById(R.id.tv_title)).setText(isRecentSale() ? "近七天喜欢的拍品" : "七天前喜欢的拍品");
        footerView = LayoutInflater.from(mContext).inflate(R.layout.foot_like_sale, null);
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The footer always opens this history screen, whichever list shows it.
                startActivity(new Intent(mContext, LikeSaleHistoryActivity.class));
            }
        });
    }

    /**
     * Marks only chips whose id equals cateId; e.g. cateId 5 over ids [-1, 5, 8] selects only the
     * second. The raw List accepts both the adapter's data and the response list.
     */
    private void markSelectedCategory(List categories) {
        for (Object category : categories) {
            ((CategoryPopBean) category).setSel(((CategoryPopBean) category).getCateId() == cateId);
        }
    }

    private void loadData(final boolean refresh) {
        if (refresh) {
            pageCursor = "";
            isEnd = false;
            // Removing the footer and rebinding the load-more listener lets a list that ended
            // before page again.
            likeSaleAdapter.removeAllFooterView();
            likeSaleAdapter.setOnLoadMoreListener(loadMoreListener, rvLikeSale);
        }
        // The last page has come: no more requests.
        if (isEnd) {
            showListEnd();
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("page", pageCursor);
        // The type is "in" for the recent list and "before" for this one; cateId goes as text,
        // e.g. "-1".
        params.put("type", isRecentSale() ? "in" : "before");
        params.put("cateId", String.valueOf(cateId));
        WPTHttpManager.getInstance().get("/app/v1.0/my/get-like-sale-list-l", params, LikeSaleListModel.class, new WPTHttpManager.HttpCallback() {
            @Override
            public void onHttpResponse(HttpResponse response) throws Exception {
                mSwipeRefreshLayout.setRefreshing(false);
                // A failed response keeps the current rows and only ends the list and updates the
                // empty text.
                if (response.getCode() != 0) {
                    showListEnd();
                    updateEmptyView();
                    return;
                }
                LikeSaleListModel model = (LikeSaleListModel) response.getData();
                // Each response resets the clock to the server's time, undoing any drift of the
                // local ticks.
                nowTime = model.getNowTime();
                likeSaleAdapter.updateCurrentTime(nowTime, false);
                pageCursor = model.getData().getPage();
                isEnd = model.getData().isIsEnd();
                if (refresh) {
                    haveBeforeSale = model.getData().isHaveBeforeSale();
                    // Header and rows are cleared only now, after success, so the old list stays
                    // on screen while the request runs.
                    likeSaleAdapter.removeAllHeaderView();
                    likeSaleAdapter.clearData(false);
                    List<CategoryPopBean> categories = model.getData().getCategoryList();
                    // An empty category list leaves the previous chips and their visibility as
                    // they were.
                    if (ObjectUtils.isNotEmpty(categories)) {
                        // Chips are marked before they go to the adapter, so the selected one
                        // shows at once.
                        markSelectedCategory(categories);
                        categoryAdapter.setNewData(categories);
                        rvCategory.setVisibility(View.VISIBLE);
                    }
                    // Removing before sending restarts the tick chain, so repeated refreshes never
                    // run two timers at once.
                    pollHandler.removeMessages(pollMessageWhat);
                    pollHandler.sendEmptyMessageDelayed(pollMessageWhat, 1000);
                }
                // An empty page counts as the last one too.
                if (ObjectUtils.isNotEmpty(model.getData().getItems())) {
                    if (refresh) {
                        // The header is added only when the first page has items, so an empty list
                        // shows just the empty view.
                        likeSaleAdapter.setHeaderView(headerView);
                    }
                    likeSaleAdapter.addData(model.getData().getItems());
                    likeSaleAdapter.loadMoreComplete();
                } else {
                    showListEnd();
                }
                updateEmptyView();
            }
        });
    }

    /**
     * The recent list links to the older likes when there are any.
     */
    private void showListEnd() {
        // Redraws first, then adds the footer once; the footer count check stops a second add when
        // the end is reached again.
        likeSaleAdapter.notifyDataSetChanged();
        if (isRecentSale() && haveBeforeSale && likeSaleAdapter.getFooterLayoutCount() == 0) {
            likeSaleAdapter.setFooterView(footerView);
        }
        // Passing true hides the load-more end view instead of showing it.
        likeSaleAdapter.loadMoreEnd(true);
    }

    private void updateEmptyView() {
        // The recent list's empty text names the last seven days only when older likes exist.
        likeSaleAdapter.setWPTEmpView(isRecentSale() && haveBeforeSale ? "你还没有近七天喜欢的拍品" : "你还没有喜欢的拍品");
    }

    /**
     * A sale that reaches its end shows the ended countdown (-123) until the server tells
     * whether it really ended; an extended sale gets its new end time back.
     */
    private void checkEndingSales() {
        // E.g. with nowTime 1000, a sale whose endTime is 1000, whose type is 0 and whose isNotice
        // is not 1 is matched on that tick.
        for (Object data : likeSaleAdapter.getData()) {
            final LikeSaleListModel.DataBean.ItemsBean item = (LikeSaleListModel.DataBean.ItemsBean) data;
            if (item.getEndTime() == nowTime && item.getType() == 0 && item.getIsNotice() != 1) {
                // Setting the marker at once also stops the sale from matching again on later
                // ticks.
                item.setEndTime(-123);
                HashMap<String, String> params = new HashMap<>();
                params.put("saleUri", item.getUri());
                WPTHttpManager.getInstance().get("/app/v1.0/sale/status", params, BidSaleStateModel.class, new WPTHttpManager.HttpCallback() {
                    @Override
                    public void onHttpResponse(HttpResponse response) throws Exception {
                        if (response.getCode() == 0) {
                            BidSaleStateModel model = (BidSaleStateModel) response.getData();
                            // A success resets the end time to 0, then restores a later end; e.g.
                            // a server end of 1060 against a server now of 1001 gives 1060. A
                            // failed request leaves -123.
                            item.setEndTime(0);
                            if (ObjectUtils.isNotEmpty(model.getData()) && model.getData().getEndTime() > model.getNowTime()) {
                                item.setEndTime(model.getData().getEndTime());
                            }
                        }
                    }
                });
            }
        }
    }

    // Moves the server time on once a second and redraws the countdowns
    private final Handler pollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Any queued tick is dropped before the next one is posted, keeping one message in
            // flight.
            removeMessages(pollMessageWhat);
            nowTime += 1;
            // Ending sales are checked before the adapter gets the new time, so their new end
            // times are in place for that update.
            checkEndingSales();
            likeSaleAdapter.setCurrentTime(nowTime);
            sendEmptyMessageDelayed(pollMessageWhat, 1000);
        }
    };

    private BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            loadData(false);
        }
    };

    @Override
    protected void onDestroy() {
        // Clears the tick chain so the handler stops posting once the screen is gone.
        pollHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
