/*
 * Builds a screen with a back button, pull-to-refresh and a vertical list, and feeds the list from
 * the recommend-list endpoint in pages of 10 through loadData. The page counter is the only paging
 * state: a refresh sets it to 0, and it advances only when a response carries items.
 * Pull-to-refresh, the adapter's own refreshData and the first view creation all reload from page
 * 0, while scrolling to the end asks for the current page.
 */
package com.brabenor.wpt.wptnative.module.find.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brabenor.wpt.R;
import com.brabenor.wpt.wptnative.model.HomeSelectedModel;
import com.brabenor.wpt.wptnative.module.find.adapter.FeaturedAdapter;
import com.brabenor.wpt.wptnative.network.HttpResponse;
import com.brabenor.wpt.wptnative.network.WPTHttpManager;
import com.brabenor.wpt.wptnative.view.RecycleViewDivider;

import java.util.HashMap;
import java.util.List;

/**
 * "拍品精选" list of recommended sales, shown by FeaturedActivity in its layout_fragment_content.
 * Pages are numbered from 0; an empty page ends load-more.
 */
public class FeaturedFragment extends Fragment {

    private Context context;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private FeaturedAdapter adapter;
    private int page;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getActivity();
        View rootView = inflater.inflate(R.layout.fragment_featured, container, false);
        ((TextView) rootView.findViewById(R.id.iv_top_title)).setText(R.string.title_featured);
        rootView.findViewById(R.id.iv_top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back finishes the host activity rather than popping the fragment.
                getActivity().finish();
            }
        });
        refreshLayout = rootView.findViewById(R.id.mSwipeRefreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }
        });
        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new RecycleViewDivider(context, LinearLayoutManager.VERTICAL, 20, getResources().getColor(R.color.color_eeeeee)));
        // The adapter starts with no data; when it calls refreshData, the fragment reloads from
        // page 0.
        adapter = new FeaturedAdapter(context, null) {
            @Override
            public void refreshData() {
                loadData(true);
            }
        };
        // Load-more is bound to this RecyclerView and requests the page the counter holds.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadData(false);
            }
        }, recyclerView);
        recyclerView.setAdapter(adapter);
        loadData(true);
        return rootView;
    }

    private void loadData(final boolean isRefresh) {
        if (isRefresh) {
            page = 0;
        }
        adapter.setWPTEmpView();
        HashMap<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(page));
        map.put("pagesize", "10");
        WPTHttpManager.getInstance().get("/app/v1.0/sale/recommend-list", map, HomeSelectedModel.class, new WPTHttpManager.HttpCallback() {
            @Override
            public void onHttpResponse(HttpResponse response) throws Exception {
                // The refresh spinner and the load-more state are both settled first, on success
                // and on failure alike.
                refreshLayout.setRefreshing(false);
                adapter.loadMoreComplete();
                // On a failed response nothing is cleared, so a failed refresh keeps the old rows,
                // and load-more is ended.
                if (response.getCode() != 0) {
                    adapter.notifyDataSetChanged();
                    adapter.loadMoreEnd();
                    return;
                }
                List<HomeSelectedModel.DataBean.ItemsBean> items = ((HomeSelectedModel) response.getData()).getData().getItems();
                // Clearing waits for a successful response, so the old rows stay on screen while
                // the request runs.
                if (isRefresh) {
                    // A refresh starts the rows again, with their inner lists and snapped pages.
                    adapter.clearData(false);
                }
                if (ObjectUtils.isNotEmpty(items)) {
                    adapter.addData(items);
                    // E.g. a refresh that returns 10 items sets the page to 1, so the next
                    // load-more asks for page=1.
                    page++;
                } else {
                    // An empty page ends load-more; after a refresh this leaves the list empty.
                    adapter.notifyDataSetChanged();
                    adapter.loadMoreEnd();
                }
            }
        });
    }
}
