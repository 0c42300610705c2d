/*
 * Shows a pull-to-refresh, paged list of daily prize entries from one of two endpoints. The
 * endpoint is picked once in onCreate from the "pageFlag" intent extra, which also picks the title
 * and the page route. Swipe refresh and load-more both go through loadData, which sends the
 * nextPage cursor as the "page" parameter and, on a good response, stores the cursor the server
 * returns for the next call. The listeners and the network callback share adapter and nextPage, so
 * setupRecyclerView must run before the first loadData. Tapping a row opens its uri in the web
 * navigator.
 */
package com.brabenor.wpt.wptnative.module.find.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brabenor.wpt.R;
import com.brabenor.wpt.base.BaseActivity;
import com.brabenor.wpt.wptnative.base.WPTHrefBean;
import com.brabenor.wpt.wptnative.common.UrlConfig;
import com.brabenor.wpt.wptnative.model.DailyHistoryModel;
import com.brabenor.wpt.wptnative.module.find.adapter.DailyPrizeAdapter;
import com.brabenor.wpt.wptnative.network.HttpResponse;
import com.brabenor.wpt.wptnative.network.WPTHttpManager;
import com.brabenor.wpt.wptnative.report.WebNavigator;

import java.util.HashMap;
import java.util.List;

public class DailyPrizeActivity extends BaseActivity {

    @BindView(R.id.rv_prize)
    RecyclerView rvPrize;
    @BindView(R.id.iv_top_title)
    TextView ivTopTitle;
    @BindView(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.iv_top_more)
    ImageView ivTopMore;
    /**
     * Never assigned in this class, so the adapter is built with a null list and rows only arrive
     * through adapter.addData.
     */
    private List<DailyHistoryModel.DataBean.ItemsBean> items;
    private DailyPrizeAdapter adapter;
    /**
     * Paging cursor sent as "page": empty for the first page, then whatever the last successful
     * response returned.
     */
    private String nextPage = "";
    private String listUrl;
    private int pageFlag;//0表示往期，1表示我的

    /**
     * Called by the adapter when the list nears its end; it continues from the stored cursor
     * without clearing rows.
     */
    private BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            loadData(false);
        }
    };

    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // The adapter state is reset before the first-page request goes out.
            adapter.resetState();
            loadData(true);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_prize);
        StatusBarUtil.setColor(this, ContextCompat.getColor(mContext, R.color.color_169bd9));
        ButterKnife.bind(this);
        // Any value other than 0 selects the "my" endpoint, so both 1 and 2 give
        // my-win-raise-list-l.
        pageFlag = getIntent().getIntExtra("pageFlag", 0);
        if (pageFlag == 0) {
            listUrl = "/app/v1.0/raise/past-raise-list";
        } else {
            listUrl = "/app/v1.0/raise/my-win-raise-list-l";
        }
        updateTitle();
        setupRecyclerView();
        // The first load counts as a refresh, so the cursor starts empty.
        loadData(true);
    }

    private void setupRecyclerView() {
        mSwipeRefreshLayout.setOnRefreshListener(refreshListener);
        rvPrize.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new DailyPrizeAdapter(mContext, R.layout.item_daily_prize, items, pageFlag);
        adapter.setOnLoadMoreListener(loadMoreListener, rvPrize);
        rvPrize.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Looks the row up in the adapter's data list by position; rows with an empty uri
                // do nothing.
                String uri = ((DailyHistoryModel.DataBean.ItemsBean) DailyPrizeActivity.this.adapter.getData().get(position)).getUri();
                if (!ObjectUtils.isEmpty(uri)) {
                    // This is a shared static value set just before navigation, and other screens
                    // overwrite it with their own tag.
                    UrlConfig.extraA = "r=common_menu_find";
                    WebNavigator.getInstance().open(mContext, UrlConfig.uriPrefix + uri);
                }
            }
        });
    }

    private void loadData(final boolean isRefresh) {
        // Skipped until setupRecyclerView has created the adapter, because the callback below
        // needs it.
        if (adapter != null) {
            if (isRefresh) {
                nextPage = "";
            }
            adapter.setWPTEmpView();
            HashMap<String, String> param = new HashMap<>();
            param.put("page", nextPage);
            WPTHttpManager.getInstance().get(listUrl,
                    param, DailyHistoryModel.class, new WPTHttpManager.HttpCallback() {
                        @Override
                        public void onHttpResponse(HttpResponse result) throws Exception {
                            // Every response, good or not, first stops the refresh spinner and the
                            // pending load-more, so neither is left spinning.
                            mSwipeRefreshLayout.setRefreshing(false);
                            adapter.loadMoreComplete();
                            // A transport-level failure ends paging; loadMoreEnd blocks further
                            // load-more requests until a refresh registers the listener again.
                            if (result.getCode() != 0) {
                                adapter.notifyDataSetChanged();
                                adapter.loadMoreEnd();
                            } else {
                                DailyHistoryModel response = (DailyHistoryModel) result.getData();
                                // A non-zero business code only shows a toast; the body is still
                                // read when present.
                                if (response.getCode() != 0) {
                                    ToastUtils.showShort(response.getMsg());
                                }
                                // A response with no data block is treated like an empty page.
                                if (response.getData() == null) {
                                    adapter.notifyDataSetChanged();
                                    adapter.loadMoreEnd();
                                    return;
                                }
                                List<DailyHistoryModel.DataBean.ItemsBean> list = response.getData().getItems();
                                if (isRefresh) {
                                    // Registering the listener again turns load-more back on after
                                    // an earlier loadMoreEnd. The old rows are then dropped and
                                    // the list jumps to the top.
                                    adapter.setOnLoadMoreListener(loadMoreListener, rvPrize);
                                    adapter.clearData(false);
                                    rvPrize.scrollToPosition(0);
                                }
                                // On refresh the list was already cleared above, so an empty first
                                // page leaves the screen empty. A non-empty page appends and
                                // advances the cursor; for example, a response page of "2" makes
                                // the next load-more send page=2.
                                if (ObjectUtils.isNotEmpty(list)) {
                                    adapter.addData(list);
                                    nextPage = response.getData().getPage();
                                } else {
                                    adapter.notifyDataSetChanged();
                                    adapter.loadMoreEnd();
                                }
                            }
                        }
                    });
        }
    }

    @Override
    protected String getPageRoute() {
        // The route uses the same split as listUrl: 0 gives history, and any other value gives
        // mine.
        return pageFlag == 0 ? WPTHrefBean.getInstance().getRouteBean().getRaiseHistory() : WPTHrefBean.getInstance().getRouteBean().getRaiseMy();
    }

    private void updateTitle() {
        if (pageFlag == 1) {
            // Only exactly 1 gets title_daily_history; 0 and every other value get
            // title_daily_new.
            ivTopTitle.setText(R.string.title_daily_history);
        } else {
            ivTopTitle.setText(R.string.title_daily_new);
        }
        // The more button is hidden on this screen.
        ivTopMore.setVisibility(View.GONE);
    }

    @OnClick({R.id.iv_top_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_top_back:
                finish();
                break;
        }
    }
}
