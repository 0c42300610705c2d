/*
 * Lists a shop's standard goods in a two-column grid, fetched page by page from the standard-goods
 * endpoint using a cursor and an end flag that the server returns. Requests are made only when the
 * "show" argument was true; otherwise every load shows a members-only empty view. Becoming
 * visible, or the adapter's refreshData, starts a refresh from the first page, and the load-more
 * listener appends the following pages. EventBus event 19 fills a coupon header, and a host
 * ShopDetailsActivity, when present, supplies the click and scroll listeners.
 */
package com.brabenor.wpt.wptnative.module.shop.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brabenor.wpt.R;
import com.brabenor.wpt.wptnative.base.BasePageFragment;
import com.brabenor.wpt.wptnative.network.HttpResponse;
import com.brabenor.wpt.wptnative.network.WPTHttpManager;
import com.brabenor.wpt.wptnative.model.EventBusModel;
import com.brabenor.wpt.wptnative.model.ShopTodaySaleModel;
import com.brabenor.wpt.wptnative.module.shop.ShopDetailsActivity;
import com.brabenor.wpt.wptnative.module.shop.adapter.ShopHomeAdapter;
import com.brabenor.wpt.wptnative.view.decoration.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShopStandardGoodsFragment extends BasePageFragment {
    private View rootView;
    private RecyclerView recyclerView;
    private ShopHomeAdapter adapter;
    private List dataList = new ArrayList();
    /**
     * Paging cursor: set to empty on refresh, then replaced by the value the server returns with
     * each non-empty page.
     */
    private String page = "";
    private Context context;
    private String shopUri;
    private ShopDetailsActivity activity;
    private TextView couponText;
    private LinearLayout couponLayout;
    /**
     * Copied from the server's isEnd; once true, requests stop until a refresh.
     */
    private boolean isEnd;
    /**
     * Read from the "show" argument; while false, loadData never contacts the server.
     */
    private boolean canView;
    /**
     * The adapter calls this at the end of the list to append the next page.
     */
    private BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            loadData(false);
        }
    };

    private void initView() {
        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));

        recyclerView.addItemDecoration(new SpacesItemDecoration(ConvertUtils.dp2px(9), 3));
        // The refreshData override reloads the host's shop detail and then refreshes this list
        // from the first page.
        adapter = new ShopHomeAdapter(context, dataList, 3) {
            @Override
            public void refreshData() {
                super.refreshData();
                if (activity != null) {
                    activity.loadShopDetail();
                }
                loadData(true);
            }
        };

        // Inflated without a parent and used as the adapter header; event 19 makes couponLayout
        // visible and sets couponText.
        View headerView = LayoutInflater.from(context).inflate(R.layout.header_coupon, null);
        couponText = headerView.findViewById(R.id.tv_coupon);
        couponLayout = headerView.findViewById(R.id.ll_coupon);
        if (activity != null) {
            couponLayout.setOnClickListener(activity.onBottomClickListener);
        }
        adapter.onAttachedToRecyclerView(recyclerView);
        adapter.setHeaderView(headerView);
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(loadMoreListener, recyclerView);
        if (activity != null) {
            recyclerView.addOnScrollListener(activity.onScrollListener);
        }
    }

    private void loadData(final boolean isRefresh) {
        // setUserVisibleHint can be called before initView has created the adapter, so such calls
        // do nothing.
        if (adapter == null) {
            return;
        }
        // Checked before the refresh reset, so every call, whether refresh or load-more, ends on
        // the members-only empty view without touching the cursor.
        if (!canView) {
            adapter.clearData(true);
            adapter.setWPTEmpView("只有开通会员的用户才可以查看", R.mipmap.no_patting);
            adapter.loadMoreEnd();
            return;
        }
        // A refresh resets the cursor and the end flag so the first page is requested again.
        if (isRefresh) {
            page = "";
            isEnd = false;
            adapter.removeAllFooterView();
        }
        // After the last page, no request is sent; the adapter only shows its end and empty
        // states.
        if (isEnd) {
            adapter.loadMoreEnd();
            adapter.setWPTEmpView();
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("uri", shopUri);

        params.put("page", page);

        WPTHttpManager.getInstance().get("/app/v1.0/standardgoods/get-standard-goods-list", params, ShopTodaySaleModel.class, new WPTHttpManager.HttpCallback() {
            @Override
            public void onHttpResponse(HttpResponse response) throws Exception {
                // A non-zero code ends paging; a failed refresh also clears the list so the common
                // empty view replaces stale items.
                if (response.getCode() != 0) {
                    if (isRefresh) {
                        adapter.clearData(true);
                    }
                    adapter.loadMoreEnd();
                    adapter.setWPTEmpView(getString(R.string.emp_common), R.mipmap.emp_none);
                    return;
                }
                // 成功处理
                ShopTodaySaleModel saleModel = (ShopTodaySaleModel) response.getData();

                List<ShopTodaySaleModel.DataBean.ItemsBean> goodsModels = saleModel.getData().getItems();
                if (ObjectUtils.isNotEmpty(goodsModels)) {
                    // Old items are cleared only once new items have arrived, so a successful
                    // refresh replaces the list in one step.
                    if (isRefresh) {
                        adapter.setOnLoadMoreListener(loadMoreListener, recyclerView);
                        adapter.clearData(false);
                    }
                    adapter.addData(goodsModels);
                    adapter.loadMoreComplete();
                    // Cursor and end flag from this page drive the next loadData(false).
                    page = saleModel.getData().getPage();
                    isEnd = saleModel.getData().isIsEnd();
                } else {
                    //没有更多商品了
                    if (isRefresh) {
                        adapter.clearData(true);
                    }
                    adapter.loadMoreEnd();
                }
                // The empty view is set with the common text and icon after every successful
                // response.
                adapter.setWPTEmpView(getString(R.string.emp_common), R.mipmap.emp_none);
            }
        });
    }

    @Override
    public void fetchData() {
    }

    /**
     * Registers once with EventBus for event 19; onDestroy unregisters.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getContext();
        // activity stays null unless the host is ShopDetailsActivity, and each use of it is
        // skipped in that case.
        if (context instanceof ShopDetailsActivity) {
            activity = (ShopDetailsActivity) context;
        }
        Bundle arguments = getArguments();
        if (arguments != null) {
            shopUri = arguments.getString("shopUri");
            // Bundle.getBoolean returns false when the key is absent, and canView also stays false
            // with no arguments, so goods load only when "show" was passed as true.
            canView = arguments.getBoolean("show");
        }
        // rootView is kept when the view is recreated; a reused view is removed from its old
        // parent before being returned.
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(R.layout.fragment_shop_standard, null);
            initView();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        activity = null;
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the fragment becomes visible, the host footer is hidden and the list reloads
        // from the first page.
        if (isVisibleToUser) {
            if (activity != null) {
                activity.setFootServerVisible(false);
            }

            LogUtils.eTag("shopFragment", "ShopStandard---------VisibleHint-------");
            loadData(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusHandler(EventBusModel model) {
        if (model == null) {
            return;
        }
        switch (model.getEvent()) {
            // Event 19 shows the coupon header and converts its payload to text by string
            // concatenation.
            case 19:
                couponLayout.setVisibility(View.VISIBLE);
                couponText.setText(model.getData() + "");
                break;
        }
    }

}
