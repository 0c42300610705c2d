/*
 * Shows browsing footprints in a two-column grid, with a one-row calendar of the last seven days
 * above it that filters the list by day. loadData pages with the server's cursor and adds a day
 * parameter once a calendar day is picked. A refresh resets the cursor and end flag at once, but
 * clears rows, updates the calendar marks and restarts the one-second timer only after a
 * successful response. Each tick advances nowTime and hands it to the adapter.
 */
package com.brabenor.wpt.wptnative.module.mine.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brabenor.wpt.R;
import com.brabenor.wpt.base.BaseActivity;
import com.brabenor.wpt.wptnative.base.WPTHrefBean;
import com.brabenor.wpt.wptnative.common.UrlConfig;
import com.brabenor.wpt.wptnative.model.TracesModel;
import com.brabenor.wpt.wptnative.module.mine.adapter.TracesCalendarAdapter;
import com.brabenor.wpt.wptnative.module.mine.adapter.TracesNewAdapter;
import com.brabenor.wpt.wptnative.network.HttpResponse;
import com.brabenor.wpt.wptnative.network.WPTHttpManager;
import com.brabenor.wpt.wptnative.report.WebNavigator;
import com.jaeger.library.StatusBarUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * "足迹" browsing history (TracesModel, TracesNewAdapter).
 * Opened from JumpRouter, ShopEmpFragment and CategorySearchEmpActivity (after login).
 * The server sends the sales of each day after a day header (an item with dayHeader); the
 * calendar of the last days marks the days with footprints and reloads the list from the day
 * tapped. Countdowns run on the server clock, the adapter re-checks a sale that reaches its end.
 */
public class TracesActivity extends BaseActivity {

    /**
     * Days the calendar shows; the last one is today.
     */
    private static final int CALENDAR_DAYS = 7;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView rvTraces;
    private TracesNewAdapter tracesAdapter;
    private TracesCalendarAdapter calendarAdapter;
    /**
     * Day offsets for the calendar cells, filled once as [6, 5, 4, 3, 2, 1, 0], so position 6 is
     * today.
     */
    private final List<Integer> calendarDays = new ArrayList<>();

    /**
     * Cursor from the last response; an empty cursor asks for the first page.
     */
    private String pageCursor = "";
    /**
     * The server's end flag; while true, load-more stops without a request.
     */
    private boolean isEnd;
    /**
     * How many days ago the day picked on the calendar is, -1 while none is picked.
     */
    private int selectedDay = -1;
    /**
     * Server time in seconds, advanced by one each second.
     */
    private long nowTime;
    private final int pollMessageWhat = 1;

    @Override
    protected String getPageRoute() {
        return WPTHrefBean.getInstance().getRouteBean().getTraces();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traces);
        StatusBarUtil.setColor(this, ContextCompat.getColor(mContext, R.color.color_169bd9));
        initBaseTitle("足迹");
        initViews();
        loadData(true);
    }

    private void initViews() {
        for (int day = CALENDAR_DAYS - 1; day >= 0; day--) {
            calendarDays.add(day);
        }
        RecyclerView rvCalendar = (RecyclerView) findViewById(R.id.rv_calendar);
        // Seven spans put all the calendar days in one row.
        rvCalendar.setLayoutManager(new GridLayoutManager(mContext, CALENDAR_DAYS));
        calendarAdapter = new TracesCalendarAdapter(mContext, calendarDays);
        rvCalendar.setAdapter(calendarAdapter);
        calendarAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // E.g. tapping position 4 picks 2 days ago and reloads the list from its first
                // page for that day.
                calendarAdapter.setSelectedPosition(position, true);
                selectedDay = calendarDays.get(position);
                loadData(true);
            }
        });

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.mSwipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }
        });
        rvTraces = (RecyclerView) findViewById(R.id.rv_traces);
        rvTraces.setLayoutManager(new GridLayoutManager(mContext, 2));
        // The adapter's own refresh does its base work, then reloads from the first page.
        tracesAdapter = new TracesNewAdapter(mContext, null) {
            @Override
            public void refreshData() {
                super.refreshData();
                loadData(true);
            }
        };
        // A day header fills the row, sales go two to a row.
        tracesAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                // The position indexes the adapter data, so an item with any non-empty dayHeader
                // takes both spans.
                return ObjectUtils.isEmpty(tracesAdapter.getData().get(position).getDayHeader()) ? 1 : 2;
            }
        });
        tracesAdapter.setWPTHeaderSpaceView();
        // The header stays visible with the empty view; the footer does not.
        tracesAdapter.setHeaderFooterEmpty(true, false);
        rvTraces.setAdapter(tracesAdapter);
        tracesAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                String uri = tracesAdapter.getData().get(position).getUri();
                // Items without a uri ignore the tap; others open through WebNavigator with
                // UrlConfig.uriPrefix in front.
                if (ObjectUtils.isNotEmpty(uri)) {
                    WebNavigator.getInstance().open(mContext, UrlConfig.uriPrefix + uri);
                }
            }
        });
    }

    private void loadData(final boolean refresh) {
        if (refresh) {
            pageCursor = "";
            isEnd = false;
            // Rebinding the load-more listener lets a list ended by an earlier load page again.
            tracesAdapter.setOnLoadMoreListener(loadMoreListener, rvTraces);
        }
        if (isEnd) {
            tracesAdapter.loadMoreEnd(true);
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("page", pageCursor);
        // No day is sent until one is picked; after that, every refresh, pull-to-refresh included,
        // keeps the day filter.
        if (selectedDay >= 0) {
            params.put("day", String.valueOf(selectedDay));
        }
        WPTHttpManager.getInstance().get("/app/v1.0/my/traces-list-l", params, TracesModel.class, new WPTHttpManager.HttpCallback() {
            @Override
            public void onHttpResponse(HttpResponse response) throws Exception {
                mSwipeRefreshLayout.setRefreshing(false);
                // A failed response keeps the current rows, ends load-more and sets the empty
                // text.
                if (response.getCode() != 0) {
                    tracesAdapter.loadMoreEnd(true);
                    tracesAdapter.setWPTEmpView("暂无足迹");
                    return;
                }
                TracesModel model = (TracesModel) response.getData();
                // The time is set first: the new sales work out their local end time from it.
                nowTime = model.getNowTime();
                tracesAdapter.setCurrentTime(nowTime);
                pageCursor = model.getData().getPage();
                isEnd = model.getData().isIsEnd();
                if (refresh) {
                    // Rows are cleared only after success, so the old list stays while the request
                    // runs and after a failure.
                    tracesAdapter.clearData(false);
                    // The calendar marks are replaced on every successful refresh.
                    calendarAdapter.setMarkedDays(model.getData().getHasTracesDays());
                    // Removing before sending restarts the tick chain instead of adding a second
                    // one.
                    pollHandler.removeMessages(pollMessageWhat);
                    pollHandler.sendEmptyMessageDelayed(pollMessageWhat, 1000);
                }
                if (ObjectUtils.isNotEmpty(model.getData().getItems())) {
                    tracesAdapter.addData(model.getData().getItems());
                    tracesAdapter.loadMoreComplete();
                } else {
                    // An empty page ends load-more and hides the end view.
                    tracesAdapter.loadMoreEnd(true);
                }
                // Set on each response, so an empty result shows the same text as a failure.
                tracesAdapter.setWPTEmpView("暂无足迹");
            }
        });
    }

    // Moves the server time on once a second and redraws the countdowns
    private final Handler pollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each tick drops any queued tick, adds one second and reposts itself a second later.
            removeMessages(pollMessageWhat);
            nowTime += 1;
            tracesAdapter.setCurrentTime(nowTime);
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
        // Stops the tick chain when the screen is destroyed.
        pollHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
