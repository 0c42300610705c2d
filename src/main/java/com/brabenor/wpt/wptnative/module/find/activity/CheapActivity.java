/*
 * Shows cheap goods split into time slots: loadIndex fetches the slots and share content, rebuilds
 * the tabs and then calls loadData, which fetches one page for the selected slot. The fields page
 * and timeIndex are the shared request state: a tab change or pull-to-refresh resets page and
 * reloads, while load-more reuses the cursor from the last reply. Calling the adapter's
 * refreshData runs loadIndex again, so that path starts over from the slot list.
 */
package com.brabenor.wpt.wptnative.module.find.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.statusbar.util.StatusBarUtil;
import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brabenor.wpt.R;
import com.brabenor.wpt.wptnative.base.BaseShareActivity;
import com.brabenor.wpt.wptnative.base.WPTHrefBean;
import com.brabenor.wpt.wptnative.common.UrlConfig;
import com.brabenor.wpt.wptnative.model.CheapGoodsModel;
import com.brabenor.wpt.wptnative.model.CheapIndexModel;
import com.brabenor.wpt.wptnative.module.find.adapter.CheapAdapter;
import com.brabenor.wpt.wptnative.network.HttpResponse;
import com.brabenor.wpt.wptnative.network.WPTHttpManager;
import com.brabenor.wpt.wptnative.report.WebNavigator;

import java.util.HashMap;
import java.util.List;

/**
 * "挑便宜" cheap goods: the index (CheapIndexModel) gives the time slots, the slot selected now and
 * the share content; the list (CheapGoodsModel) shows the goods of the chosen slot, paged by the
 * cursor the server returns.
 * Opened after login from FindFragment, ShopEmpFragment and CategorySearchEmpActivity.
 */
public class CheapActivity extends BaseShareActivity {

    private TabLayout tabLayout;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView recyclerView;
    private CheapAdapter adapter;
    /**
     * Paging cursor sent as the page parameter; empty asks for the first page, and each successful
     * reply replaces it.
     */
    private String page = "";
    /**
     * Position of the selected tab, sent as timeIndex; set by the index reply and by tab
     * selection.
     */
    private int timeIndex;

    @Override
    protected String getPageRoute() {
        return WPTHrefBean.getInstance().getRouteBean().getCheap();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cheap);
        StatusBarUtil.setColor(this, ContextCompat.getColor(mContext, R.color.color_169bd9));
        initBaseTitle(getString(R.string.cheap), "", true);
        listenerScreenShot(findViewById(R.id.ll_main));
        tabLayout = findViewById(R.id.tab_layout);
        mSwipeRefreshLayout = findViewById(R.id.mSwipeRefreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Starts with no rows; rows come only from loadData.
        adapter = new CheapAdapter(mContext, null) {
            @Override
            public void refreshData() {
                loadIndex();
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
                // Writes the static UrlConfig.extraA before the open call that follows, then opens
                // the sale page built from uriPrefix and the row's saleUri.
                UrlConfig.extraA = "r=cheap";
                WebNavigator.getInstance().open(mContext, UrlConfig.uriPrefix + adapter.getData().get(position).getSaleUri());
            }
        });
        recyclerView.setAdapter(adapter);
        loadIndex();
    }

    /**
     * 右上角分享
     */
    @Override
    protected void clickRightBtn() {
        startShare();
    }

    /**
     * Kept in a field so loadIndex can remove and re-add the same instance around the tab rebuild.
     */
    private TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            timeIndex = tab.getPosition();
            loadData(true);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    };

    /**
     * Kept in a field so loadData can attach it again on each refresh.
     */
    private BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            loadData(false);
        }
    };

    //时间段和分享内容, 然后加载选中时间段的列表
    private void loadIndex() {
        WPTHttpManager.getInstance().get("/app/v1.0/cheap/index-l", null, CheapIndexModel.class, new WPTHttpManager.HttpCallback() {
            @Override
            public void onHttpResponse(HttpResponse response) throws Exception {
                // On failure only the empty view is set; the tabs and the list stay as they were.
                if (response.getCode() != 0) {
                    adapter.setWPTEmpView();
                    return;
                }
                CheapIndexModel.DataBean data = ((CheapIndexModel) response.getData()).getData();
                setShareBean(data.getHtml());
                // The server's slot index; the tab at that position is added as selected, e.g.
                // with slots A, B and C and index 1, B starts selected.
                timeIndex = data.getSelectedTimeIndex();
                // Tabs are rebuilt without the listener, so only the list request below is sent.
                tabLayout.removeOnTabSelectedListener(tabListener);
                tabLayout.removeAllTabs();
                List<String> times = data.getBannerTimeList();
                // A null slot list leaves no tabs, yet the list is still loaded with the server's
                // index.
                if (times != null) {
                    for (int i = 0; i < times.size(); i++) {
                        tabLayout.addTab(tabLayout.newTab().setText(times.get(i)), i == timeIndex);
                    }
                }
                tabLayout.addOnTabSelectedListener(tabListener);
                loadData(true);
            }
        });
    }

    private void loadData(final boolean isRefresh) {
        if (isRefresh) {
            // Clearing the cursor makes this request fetch the first page.
            page = "";
            // Re-armed on every refresh, because an earlier loadMoreEnd switched it off.
            adapter.setOnLoadMoreListener(loadMoreListener, recyclerView);
        }
        adapter.setWPTEmpView();
        HashMap<String, String> params = new HashMap<>();
        params.put("page", page);
        params.put("timeIndex", String.valueOf(timeIndex));
        WPTHttpManager.getInstance().get("/app/v1.0/cheap/get-sale-list-l", params, CheapGoodsModel.class, new WPTHttpManager.HttpCallback() {
            @Override
            public void onHttpResponse(HttpResponse response) throws Exception {
                // Both loading indicators stop first, whatever the result.
                mSwipeRefreshLayout.setRefreshing(false);
                adapter.loadMoreComplete();
                // On failure the current rows stay, and load-more is switched off until the next
                // refresh.
                if (response.getCode() != 0) {
                    adapter.notifyDataSetChanged();
                    adapter.loadMoreEnd();
                    return;
                }
                CheapGoodsModel.DataBean data = ((CheapGoodsModel) response.getData()).getData();
                // Stored before the rows are added, so the next load-more asks for the page after
                // this one.
                page = data.getPage();
                List<CheapGoodsModel.DataBean.ItemsBean> items = data.getItems();
                if (isRefresh) {
                    // Old rows are cleared only when the reply arrives, so the list stays visible
                    // during a refresh.
                    adapter.clearData(false);
                }
                if (ObjectUtils.isNotEmpty(items)) {
                    adapter.addData(items);
                } else {
                    adapter.notifyDataSetChanged();
                }
                // Paging stops on the end flag or on an empty page; a reply with isEnd false but
                // no items still ends it, so the same cursor is not requested again and again.
                if (data.isIsEnd() || ObjectUtils.isEmpty(items)) {
                    adapter.loadMoreEnd();
                }
            }
        });
    }
}
