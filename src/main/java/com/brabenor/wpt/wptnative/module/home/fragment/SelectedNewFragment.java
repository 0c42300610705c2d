/*
 * Shows recommended sale items in a two-column staggered grid, loaded page by page from a
 * cursor-paged endpoint. Pull-to-refresh, the adapter's own refresh hook and load-more all end in
 * loadData. The page and time cursor returned by the server is kept between calls: a refresh
 * starts again from the beginning, and a load-more sends the cursor back. Exposure reporting goes
 * through the helper the adapter owns; it runs when scrolling stops and once after each refresh.
 * loadData does nothing until onCreateView has built the adapter.
 */
package com.brabenor.wpt.wptnative.module.home.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brabenor.wpt.R;
import com.brabenor.wpt.wptnative.base.BasePageFragment;
import com.brabenor.wpt.wptnative.base.BaseShareActivity;
import com.brabenor.wpt.wptnative.network.WPTHttpManager;
import com.brabenor.wpt.wptnative.network.HttpResponse;
import com.brabenor.wpt.wptnative.helper.ExposureReportHelper;
import com.brabenor.wpt.wptnative.model.EventBusModel;
import com.brabenor.wpt.wptnative.model.HomeSelectedNewModel;
import com.brabenor.wpt.wptnative.model.HtmlBean;
import com.brabenor.wpt.wptnative.module.home.adapter.SelectedNewAdapter;
import com.brabenor.wpt.wptnative.view.RecycleViewDivider;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectedNewFragment extends BasePageFragment {

    private View rootView;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private SelectedNewAdapter adapter;
    private StaggeredGridLayoutManager layoutManager;

    private Context context;

    /**
     * Paging cursor copied from the last non-empty response. An empty page plus a null time asks
     * for the first page, and the time parameter is left out.
     */
    private String page = "";
    private String time = null;
    private ExposureReportHelper exposureHelper;

    /**
     * The adapter is created with no items. Its refreshData hook is sent to loadData(true), so a
     * refresh started from inside the adapter reloads from the first page.
     */
    private void initAdapter(){
        adapter = new SelectedNewAdapter(context, R.layout.item_selected_new, null) {
            @Override
            public void refreshData() {
                super.refreshData();
                loadData(true);
            }
        };
        recyclerView.setAdapter(adapter);
        // Binding to the RecyclerView lets the adapter call loadMoreListener, and so
        // loadData(false), when the list end is reached.
        adapter.setOnLoadMoreListener(loadMoreListener, recyclerView);
    }

    private void initViews(View view){
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.mSwipeRefreshLayout);
        refreshLayout.setOnRefreshListener(refreshListener);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        // With GAP_HANDLING_NONE the manager does not rebalance spans by itself. When there is no
        // exposure helper, the scroll listener calls invalidateSpanAssignments each time scrolling
        // goes idle.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);

        int color = getResources().getColor(R.color.color_eeeeee);
        recyclerView.addItemDecoration(new RecycleViewDivider(context, 1,
                ConvertUtils.dp2px(2), color));

        recyclerView.setLayoutManager(layoutManager);

        initAdapter();

        // Read only after initAdapter, because the helper comes from the adapter. It may be null,
        // and every use checks for that.
        exposureHelper = adapter.getExposureHelper();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (exposureHelper != null){
                    if(newState == RecyclerView.SCROLL_STATE_IDLE) {
                        //获取最后一个完全显示的ItemPosition
                        exposureHelper.handleLastPos(adapter, layoutManager);
                    }else{
                        // Reporting is paused while the list moves, so items scrolled past are not
                        // counted until scrolling settles.
                        exposureHelper.setCanReport(false);
                    }
                }else{
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        layoutManager.invalidateSpanAssignments();
                    }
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
            // Both cursor fields are cleared here. A refresh started through the adapter hook only
            // clears page.
            page = "";
            time = null;

            // Other subscribers are told about the refresh before the request is sent.
            EventBus.getDefault().post(new EventBusModel(24));

            loadData(true);
        }
    };

    /**
     * isRefresh true replaces the list from the first page; false appends the next page using the
     * stored cursor. Before a refresh, pending exposure data is flushed with quickReport.
     */
    private void loadData(boolean isRefresh){

        if (adapter != null){

            HashMap<String, String> params = new HashMap<>();

            if (isRefresh){
                if (exposureHelper != null){
                    exposureHelper.quickReport();
                }
                page = "";
            }

            params.put("page", "" + page);
            if (time != null){
                params.put("time", "" + time);
            }

            String ApiStr = "/app/v1.0/sale/recommend-together?";

            WPTHttpManager.getInstance().postWithType(1, ApiStr, params, HomeSelectedNewModel.class, new WPTHttpManager.HttpCallback() {
                @Override
                public void onHttpResponse(HttpResponse response) {
                    // The spinner stops on every response, success or failure.
                    refreshLayout.setRefreshing(false);

                    // On a failed request paging is closed; a failed refresh also empties the
                    // list, so an empty view shows instead of stale items.
                    if (response.getCode() != 0){
                        //加载失败
                        if (isRefresh){
                            adapter.clearData(true);
                        }
                        adapter.loadMoreEnd();
                        adapter.setWPTEmpView();

                    }else{
                        // This branch reads response data and its inner data object without a null
                        // check.
                        HomeSelectedNewModel selectedNewModel = (HomeSelectedNewModel) response.getData();

                        HtmlBean shareBean = selectedNewModel.getData().getHtml();
                        if (ObjectUtils.isNotEmpty(shareBean)){
                            ((BaseShareActivity)context).setShareBean(shareBean);
                        }

                        List<HomeSelectedNewModel.DataBean.ItemsBean> newItems = selectedNewModel.getData().getItems();
                        // On a refresh the old items are cleared only once new ones have arrived,
                        // so a refresh that returns items never shows an empty list in between.
                        if (!ObjectUtils.isEmpty(newItems)){
                            if (isRefresh){
                                adapter.clearData(false);
                            }
                            adapter.addData(newItems);

                            if (isRefresh && exposureHelper != null){
                                // The 500 ms delay gives the grid time to lay out the new items
                                // before the helper finds the last visible position.
                                recyclerView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        exposureHelper.handleLastPos(adapter, layoutManager);
                                    }
                                }, 500);
                            }

                            adapter.loadMoreComplete();

                            // The cursor moves only on a non-empty page. An empty page ends
                            // load-more and leaves the cursor unchanged.
                            page = selectedNewModel.getData().getPage();
                            time = selectedNewModel.getData().getTime();

                        }else{
                            if (isRefresh){
                                adapter.clearData(true);
                            }
                            adapter.loadMoreEnd();
                        }
                        adapter.setWPTEmpView();
                    }
                }
            });
        }

    }


    /**
     * Clears the exposure records, then runs the same path as a pull-to-refresh. refreshListener
     * is set by its field initializer, so the null check always passes.
     */
    @Override
    public void fetchData(){
        if (exposureHelper !=  null){
            exposureHelper.resetAllMap();
        }
        if (refreshListener != null){
            refreshListener.onRefresh();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home_selected, null);
        initViews(rootView);

        return rootView;
    }

}
