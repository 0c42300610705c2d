/*
 * Shows a paged, pull-to-refresh list of expert items for one fixed type code, loaded from a
 * single HTTP endpoint. The first load in onCreate, a pull-to-refresh and the adapter's own
 * refreshData hook all go through refreshListener into loadData(true). Scrolling to the end goes
 * through loadMoreListener into loadData(false). The fields page and isEnd carry paging state
 * between requests: each response returns the next cursor and an end flag, and buildParams sends
 * the stored cursor back. initList must run before the first load, because loadData returns early
 * while the adapter is null.
 */
package com.brabenor.wpt.wptnative.module.find.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.statusbar.util.StatusBarUtil;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brabenor.wpt.R;
import com.brabenor.wpt.im.view.WPTLinearLayoutManager;
import com.brabenor.wpt.wptnative.base.BaseShareActivity;
import com.brabenor.wpt.wptnative.base.WPTHrefBean;
import com.brabenor.wpt.wptnative.network.HttpResponse;
import com.brabenor.wpt.wptnative.network.WPTHttpManager;
import com.brabenor.wpt.wptnative.model.ExpertModel;
import com.brabenor.wpt.wptnative.module.find.adapter.ExpertAdapter;
import com.brabenor.wpt.wptnative.view.RecycleViewDivider;

import java.util.HashMap;
import java.util.List;

public class CollectorActivity extends BaseShareActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    protected ExpertAdapter expertAdapter;
    /**
     * Paging cursor from the server; the empty string asks for the first page, and each successful
     * response replaces it with the cursor for the next request.
     */
    protected String page = "";
    /**
     * Set from the server's end flag; while true, load-more calls stop at the early return in
     * loadData and send no request.
     */
    protected boolean isEnd;
    /**
     * Sent with every request and also handed to the adapter, so the list and the query use the
     * same type.
     */
    protected String typeCode = "H0300";

    @Override
    protected String getPageRoute() {
        return WPTHrefBean.getInstance().getRouteBean().getExpert();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collector);
        StatusBarUtil.setColor(this, ContextCompat.getColor(CollectorActivity.this.mContext,R.color.color_169bd9));
        ButterKnife.bind(this);
        initBaseTitle("收藏说");
        initList();

        // The first load uses the same path as a pull-to-refresh, so it resets the cursor and
        // clears the list the same way.
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            loadData(true);
        }
    };

    private BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            loadData(false);
        }
    };

    private void initList() {
        mSwipeRefreshLayout.setOnRefreshListener(refreshListener);
        recyclerView.setLayoutManager(new WPTLinearLayoutManager(mContext));

        // Overriding refreshData lets reload requests raised inside the adapter reuse the normal
        // refresh path.
        expertAdapter = new ExpertAdapter(mContext, null, typeCode) {
            @Override
            public void refreshData() {
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }
        };
        expertAdapter.setWPTHeaderSpaceView();
        expertAdapter.setHeaderFooterEmpty(false, true);
        recyclerView.setAdapter(expertAdapter);

        // 设置分隔线样式
        recyclerView.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, ConvertUtils.dp2px(1), getResources().getColor(R.color.color_eeeeee)));
    }

    /**
     * Builds the query from the current cursor and type code; both keys are always present, even
     * when the cursor is empty.
     */
    protected HashMap<String, String> buildParams() {
        HashMap<String, String> map = new HashMap<>();
        map.put("page", page);
        map.put("typeCode", typeCode);
        return map;
    }

    protected void loadData(boolean isRefresh) {
        if (expertAdapter == null) {
            return;
        }

        // A refresh resets the cursor and end flag so the request fetches page one, and it re-arms
        // load-more, which loadMoreEnd may have switched off.
        if (isRefresh) {
            isEnd = false;
            page = "";
            if (ObjectUtils.isNotEmpty(expertAdapter.getData())) {
                expertAdapter.removeAllFooterView();
            }
            expertAdapter.setOnLoadMoreListener(loadMoreListener, recyclerView);//设置可加载更多
        }
        expertAdapter.setWPTEmpView("没有相关记录", R.mipmap.no_patting); // 设置空页面样式

        // The end was reached earlier: stop the spinner and show the end state without a network
        // call.
        if (isEnd) {
            mSwipeRefreshLayout.setRefreshing(false);
            expertAdapter.notifyDataSetChanged();
            expertAdapter.loadMoreEnd(true);
            return;
        }

        WPTHttpManager.getInstance().get("/app/v1.0/college/proclamation-l", buildParams(), ExpertModel.class, new WPTHttpManager.HttpCallback() {
            @Override
            public void onHttpResponse(HttpResponse httpResponse) throws Exception {
                // Runs for every response code, so the spinner and the load-more progress always
                // stop.
                mSwipeRefreshLayout.setRefreshing(false);
                expertAdapter.loadMoreComplete(); // 加载更多完成
                if (httpResponse.getCode() == 0) {
                    ExpertModel model = (ExpertModel) httpResponse.getData();
                    CollectorActivity.this.setShareBean(model.getData().getHtml());
                    // The cursor and end flag are stored before items are added, so the next
                    // load-more request sends the new cursor.
                    isEnd = model.getData().isIsEnd();
                    page = model.getData().getPage();
                    List<ExpertModel.DataBean.ItemsBean> items = model.getData().getItems();

                    expertAdapter.setEditMode(model.getData().getEdit());
                    // Old items are cleared only after a successful response, so a failed refresh
                    // keeps the current list on screen.
                    if (isRefresh) {
                        expertAdapter.clearData(false);
                    }
                    // An empty page is treated as the end of the list, even if the server's end
                    // flag is false.
                    if (ObjectUtils.isNotEmpty(items)) {
                        expertAdapter.addData(items);
                    } else {
                        expertAdapter.notifyDataSetChanged();
                        expertAdapter.loadMoreEnd(true);
                    }
                } else {
                    // Any non-zero code ends load-more; only a refresh re-arms it.
                    expertAdapter.loadMoreEnd(true);
                }
            }
        });
    }
}
