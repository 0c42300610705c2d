/*
 * Lists system messages fetched in pages from /app/v1.0/systemnews/sales-l, with pull-to-refresh
 * and load-more on a RecyclerView. onCreate binds views, builds the adapter, then calls
 * loadData(true); refresh calls loadData(true) and reaching the list end calls loadData(false).
 * Paging state lives in page and endReached, which loadData resets on refresh and updates from
 * each successful response. Each page of items is regrouped by creation date before being
 * appended, and tapping an item's link opens its sale URI in the web navigator.
 */
package com.brabenor.wpt.im.activity;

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

import com.statusbar.util.StatusBarUtil;
import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brabenor.wpt.R;
import com.brabenor.wpt.base.BaseActivity;
import com.brabenor.wpt.im.adapter.SystemMsgAdapter;
import com.brabenor.wpt.im.model.SystemMsgBean;
import com.brabenor.wpt.wptnative.base.WPTHrefBean;
import com.brabenor.wpt.wptnative.common.UrlConfig;
import com.brabenor.wpt.wptnative.network.HttpResponse;
import com.brabenor.wpt.wptnative.network.WPTHttpManager;
import com.brabenor.wpt.wptnative.report.WebNavigator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 系统消息
 */

public class SystemMsgActivity extends BaseActivity {

    @BindView(R.id.iv_top_title)
    TextView ivTopTitle;
    @BindView(R.id.rv_msg)
    RecyclerView rvMsg;
    @BindView(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.iv_top_more)
    ImageView ivTopMore;
    private SystemMsgAdapter adapter;
    private List<SystemMsgBean.DataBeanX.ItemsBean> items;
    private boolean endReached = false;
    private String page = "1";

    // 按创建日期分组，并标记每组的第一条
    private List<SystemMsgBean.DataBeanX.ItemsBean> groupItemsByDate(List<SystemMsgBean.DataBeanX.ItemsBean> items) {
        // The LinkedHashMap keeps dates in first-seen order while pulling later items of the same
        // date up next to the first, e.g. dates A, B, A come out as A(first), A, B(first). The map
        // is new on every call, so grouping and first flags apply within one response only, not
        // across pages already shown.
        List<SystemMsgBean.DataBeanX.ItemsBean> groupedItems = new ArrayList<>();
        try {
            LinkedHashMap<String, List<SystemMsgBean.DataBeanX.ItemsBean>> groupedItemsMap = new LinkedHashMap<String, List<SystemMsgBean.DataBeanX.ItemsBean>>();

            for (SystemMsgBean.DataBeanX.ItemsBean item : items) {
                if (groupedItemsMap.get(item.getCreateDate()) == null) {
                    item.setGroupFirstFlag(true);
                    List<SystemMsgBean.DataBeanX.ItemsBean> tmpItems = new ArrayList<>();
                    tmpItems.add(item);
                    groupedItemsMap.put(item.getCreateDate(), tmpItems);
                } else {
                    item.setGroupFirstFlag(false);
                    groupedItemsMap.get(item.getCreateDate()).add(item);
                }
            }

            for (String key : groupedItemsMap.keySet()) {
                groupedItems.addAll(groupedItemsMap.get(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return groupedItems;
    }

    @Override
    protected String getPageRoute() {
        return WPTHrefBean.getInstance().getRouteBean().getSystemMessage() + "?name=系统消息";
    }

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_msg);
        StatusBarUtil.setColor(this, ContextCompat.getColor(mContext, R.color.color_169bd9));
        ButterKnife.bind(this);
        initTitleBar();
        initRecyclerView();
        // Must follow initRecyclerView, since loadData does nothing while adapter is null.
        loadData(true);
    }

    private void initTitleBar() {
        //隐藏更多，显示标题
        ivTopMore.setVisibility(View.GONE);
        ivTopTitle.setText(R.string.title_system_msg);
    }

    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            loadData(true);
            // loadData only starts the request, so this re-registers the load-more listener before
            // the response arrives; setting it again lets paging resume after an earlier
            // loadMoreEnd.
            if (adapter != null) {
                adapter.setOnLoadMoreListener(loadMoreListener, rvMsg);
            }
        }
    };


    private void loadData(boolean freshen) {
        if (adapter != null) {
            // A refresh restarts paging from page "1" and clears the end marker so a request goes
            // out.
            if (freshen) {
                endReached = false;
                page = "1";
            }
            adapter.setWPTEmpView("暂无消息", 0);
            // Once the server has reported the end, no request is made; the list is only redrawn
            // and load-more is ended.
            if (endReached) {
                adapter.notifyDataSetChanged();
                adapter.loadMoreEnd(true);
            } else {
                Map<String, String> params = new HashMap<String, String>();
                params.put("page", page);

                WPTHttpManager.getInstance().get("/app/v1.0/systemnews/sales-l", params, SystemMsgBean.class, new WPTHttpManager.HttpCallback() {
                    @Override
                    public void onHttpResponse(HttpResponse httpResponse) throws Exception {
                        // Every response, success or error, stops the refresh spinner and the
                        // pending load-more before its code is checked.
                        mSwipeRefreshLayout.setRefreshing(false);
                        adapter.loadMoreComplete();
                        if (httpResponse.getCode() != 0) {
                            adapter.notifyDataSetChanged();
                            adapter.loadMoreEnd();
                        } else {
                            SystemMsgBean sysMsgBean = (SystemMsgBean) httpResponse.getData();
                            if (freshen) {
                                // Old rows are dropped only after a successful refresh response,
                                // so a failed refresh leaves the existing list on screen.
                                adapter.clearData(false);
                                rvMsg.scrollToPosition(0);
                            }
                            endReached = sysMsgBean.getData().isIsEnd();
                            // The next request sends whatever page value the server returned here
                            // rather than a counter kept on the client.
                            page = sysMsgBean.getData().getPage();
                            List<SystemMsgBean.DataBeanX.ItemsBean> items = sysMsgBean.getData().getItems();
                            // An empty or null items list ends load-more even when isEnd was
                            // false.
                            if (!ObjectUtils.isNotEmpty(items)) {
                                adapter.notifyDataSetChanged();
                                adapter.loadMoreEnd(true);
                            } else {
                                List<SystemMsgBean.DataBeanX.ItemsBean> groupedItems = groupItemsByDate(items);
                                adapter.addData(groupedItems);
                            }
                        }
                    }
                });
            }
        }
    }

    private BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            loadData(false);
        }
    };

    private void initRecyclerView() {
        mSwipeRefreshLayout.setOnRefreshListener(refreshListener);
        rvMsg.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SystemMsgAdapter(this, items);
        adapter.setOnLoadMoreListener(loadMoreListener, rvMsg);
        rvMsg.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.ll_msg_goto:
                        // position is the adapter row, which follows the grouped order added by
                        // groupItemsByDate; rows with an empty sale URI do nothing.
                        if (SystemMsgActivity.this.adapter != null && ObjectUtils.isNotEmpty(((SystemMsgBean.DataBeanX.ItemsBean) SystemMsgActivity.this.adapter.getData().get(position)).getSaleUri())) {
                            // The relative sale URI is joined to UrlConfig.uriPrefix to form the
                            // address opened.
                            WebNavigator.getInstance().open(mContext, UrlConfig.uriPrefix + ((SystemMsgBean.DataBeanX.ItemsBean) SystemMsgActivity.this.adapter.getData().get(position)).getSaleUri());
                        }
                        break;

                }
            }
        });
    }


    @OnClick({R.id.iv_top_back, R.id.iv_top_more})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_top_back:
                finish();
                break;
            // The more icon is hidden in initTitleBar, and this case takes no action.
            case R.id.iv_top_more:
                break;
        }
    }

}
