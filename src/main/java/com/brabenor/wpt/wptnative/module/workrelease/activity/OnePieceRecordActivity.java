/*
 * Shows the signed-in user's one-price records as a list that is refreshed by pull-down and
 * extended by scrolling, using data from /app/v1.0/unitary/get-record-list-l. The swipe gesture
 * and the adapter's load-more callback both call loadRecords. A refresh sends no page and replaces
 * the list. A load-more sends back the cursor kept from the last successful response and appends
 * the items. Every response updates that cursor and tells the adapter whether more pages remain.
 */
package com.brabenor.wpt.wptnative.module.workrelease.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brabenor.wpt.R;
import com.brabenor.wpt.base.BaseActivity;
import com.brabenor.wpt.wptnative.base.WPTHrefBean;
import com.brabenor.wpt.wptnative.model.OnePieceRecordModel;
import com.brabenor.wpt.wptnative.module.workrelease.adapter.OnePieceRecordAdapter;
import com.brabenor.wpt.wptnative.network.HttpResponse;
import com.brabenor.wpt.wptnative.network.WPTHttpManager;

import java.util.HashMap;

/**
 * Records of one-piece ("unitary") items (OnePieceRecordAdapter), paged by the page cursor the
 * server returns. Opened by JumpRouter "/unitary/record".
 */
public class OnePieceRecordActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout swipeLayout;
    private OnePieceRecordAdapter adapter;
    /**
     * Cursor taken from the latest successful response and sent back as the page parameter on
     * load-more. It stays null until the first response arrives.
     */
    private String page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_piece_record);
        initBaseTitle("一口价记录");
        swipeLayout = findViewById(R.id.swipe_layout);
        swipeLayout.setOnRefreshListener(this);
        RecyclerView rvRecord = findViewById(R.id.rv_record);
        rvRecord.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter starts with no data; the loadRecords(true) call at the end of onCreate fills
        // it through setNewData.
        adapter = new OnePieceRecordAdapter(mContext, null);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadRecords(false);
            }
        }, rvRecord);
        rvRecord.setAdapter(adapter);
        loadRecords(true);
    }

    @Override
    protected String getPageRoute() {
        return WPTHrefBean.getInstance().getRouteBean().getUnitary_record();
    }

    @Override
    public void onRefresh() {
        loadRecords(true);
    }

    private void loadRecords(final boolean refresh) {
        HashMap<String, String> params = new HashMap<>();
        // A refresh leaves out page so the server starts from the beginning. A load-more that
        // fires before any response still puts a null page into the map.
        if (!refresh) {
            params.put("page", page);
        }
        WPTHttpManager.getInstance().get("/app/v1.0/unitary/get-record-list-l", params, OnePieceRecordModel.class, new WPTHttpManager.HttpCallback() {
            @Override
            public void onHttpResponse(HttpResponse response) throws Exception {
                // Stops the pull-down spinner on every response, success or failure, because
                // either path may have started it.
                swipeLayout.setRefreshing(false);
                // A non-zero code marks the load-more footer as failed, even after a refresh, and
                // leaves both the list and the cursor unchanged.
                if (response.getCode() != 0) {
                    adapter.loadMoreFail();
                    return;
                }
                OnePieceRecordModel.DataBean data = ((OnePieceRecordModel) response.getData()).getData();
                // Stored before the items are applied, so the next load-more sends this response's
                // cursor.
                page = data.getPage();
                if (refresh) {
                    adapter.setNewData(data.getItems());
                } else {
                    adapter.addData(data.getItems());
                }
                // When isIsEnd is true, the end-of-list footer is shown and no more load-more
                // calls follow. Otherwise loadMoreComplete lets the next scroll to the bottom call
                // loadRecords(false).
                if (data.isIsEnd()) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreComplete();
                }
            }
        });
    }
}
