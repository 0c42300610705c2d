/*
 * Fragment that shows a header with a coupon bar and a four-cell channel grid, a two-column list
 * of suggested goods fetched from the server, and a footer with footprint and browse links.
 * onCreateView inflates the root view once, keeps it in a field and runs initViews only on that
 * first inflation. fetchData and the channel adapter's refreshData both call loadGuessData, which
 * fills the list and then attaches the footer. When the host context is a ShopDetailsActivity, its
 * click listener, scroll listener, footer-visibility switch and shop reload are wired in. The
 * coupon bar is revealed by an EventBus event with id 19.
 */
package com.brabenor.wpt.wptnative.module.shop.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brabenor.wpt.R;
import com.brabenor.wpt.wptnative.common.UrlConfig;
import com.brabenor.wpt.wptnative.network.HttpResponse;
import com.brabenor.wpt.wptnative.network.WPTHttpManager;
import com.brabenor.wpt.wptnative.report.WebNavigator;
import com.brabenor.wpt.wptnative.base.BasePageFragment;
import com.brabenor.wpt.wptnative.base.BaseSimpleAdapter;
import com.brabenor.wpt.wptnative.model.EventBusModel;
import com.brabenor.wpt.wptnative.model.SearchEmpModel;
import com.brabenor.wpt.wptnative.module.category.adapter.SearchEmpAdapter;
import com.brabenor.wpt.wptnative.module.find.activity.CheapActivity;
import com.brabenor.wpt.wptnative.module.find.activity.FeaturedActivity;
import com.brabenor.wpt.wptnative.module.find.activity.GoodShopActivity;
import com.brabenor.wpt.wptnative.module.launch.MainActivity;
import com.brabenor.wpt.wptnative.module.mine.activity.TracesActivity;
import com.brabenor.wpt.wptnative.module.shop.ShopDetailsActivity;
import com.brabenor.wpt.wptnative.module.webview.WebLoginHelper;
import com.brabenor.wpt.wptnative.view.decoration.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShopEmpFragment extends BasePageFragment {
    private Context context;
    private View rootView;
    private RecyclerView hotRecyclerView;
    private RecyclerView recyclerView;
    private View footerView;
    private SearchEmpAdapter searchAdapter;
    private TextView couponText;
    private LinearLayout couponLayout;
    /**
     * Set only when the hosting context is a ShopDetailsActivity, so it stays null under any other
     * host and every use is guarded; onDestroy clears it.
     */
    private ShopDetailsActivity detailsActivity;


    /**
     * One label per cell of the four-column channel grid. hotIcons is indexed by the same
     * position, and the click handler branches on positions 0 to 3, so both arrays must keep the
     * same length and order.
     */
    private final String[] hotNames = new String[]{
            "", "", "", ""};
    private final int[] hotIcons = new int[]{
            R.mipmap.hot_stroll,
            R.mipmap.hot_recommend,
            R.mipmap.hot_good_shop,
            R.mipmap.hot_cheap};

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Guarded because EventBus throws if the same subscriber is registered twice; onDestroy
        // unregisters it.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getContext();
        if (context instanceof ShopDetailsActivity) {
            detailsActivity = (ShopDetailsActivity) context;
        }
        // The root view is kept across view recreations, so its adapters and listeners are built
        // only once. A reused view must first be detached from its old parent, because a view that
        // already has a parent cannot be returned for attachment elsewhere.
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(R.layout.fragment_shop_emp, null);
            initViews();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time this page becomes visible, the host's footer server view is hidden;
        // loadGuessData hides it again after data arrives.
        if (isVisibleToUser) {
            if (detailsActivity != null) {
                detailsActivity.setFootServerVisible(false);
            }
        }
    }

    private void initViews() {
        if (rootView == null) return;
        recyclerView = rootView.findViewById(R.id.recyclerView);
        // headView
        View headerView = LayoutInflater.from(context).inflate(R.layout.head_search_emp, null);

        // Only the coupon bar and the channel grid of this shared header layout are used here; its
        // own head section is hidden.
        headerView.findViewById(R.id.ll_empHead).setVisibility(View.GONE);
        couponText = headerView.findViewById(R.id.tv_coupon);
        couponLayout = headerView.findViewById(R.id.ll_coupon);
        if (detailsActivity != null) {
            // Coupon taps are handled by the host's bottom click listener, so nothing happens on
            // tap without a ShopDetailsActivity host.
            couponLayout.setOnClickListener(detailsActivity.onBottomClickListener);
        }
        hotRecyclerView = headerView.findViewById(R.id.rv_hot);
        hotRecyclerView.setLayoutManager(new GridLayoutManager(context, 4));

        // footView
        footerView = LayoutInflater.from(context).inflate(R.layout.foot_search_emp, null);
        View footprint = footerView.findViewById(R.id.tv_footprint);
        View more = footerView.findViewById(R.id.tv_more);

        // Both footer links share one listener, which dispatches on the view id.
        footprint.setOnClickListener(headerClickListener);
        more.setOnClickListener(headerClickListener);
        if (detailsActivity != null) {
            View iv_bottom_logo = footerView.findViewById(R.id.iv_bottom_logo);
            iv_bottom_logo.setOnClickListener(detailsActivity.onBottomClickListener);
        }
        List<String> hotList = new ArrayList<>();
        Collections.addAll(hotList, hotNames);

        //热门频道
        BaseSimpleAdapter<String, BaseViewHolder> hotAdapter = new BaseSimpleAdapter(context, R.layout.item_hot_channel, hotList) {
            @Override
            protected void bindView(BaseViewHolder helper, Object item) {
                showHotItem(helper, (String) item);
            }

            protected void showHotItem(BaseViewHolder helper, String item) {
                helper.setText(R.id.tv_hot, item);
                ImageView iv = helper.getView(R.id.img_hot);
                // The icon is chosen by layout position; this grid has no header, so position
                // equals the array index, e.g. position 2 gets hot_good_shop.
                iv.setImageResource(hotIcons[helper.getLayoutPosition()]);
            }

            @Override
            public void refreshData() {
                super.refreshData();
                //商铺详情
                if (detailsActivity != null)
                    detailsActivity.loadShopDetail();
                //为你推荐
                loadGuessData();
            }


        };

        hotRecyclerView.setAdapter(hotAdapter);
        // Position 0 opens MainActivity with changeHome 1 and position 1 opens FeaturedActivity
        // directly. Positions 2 and 3 start their activity only from ensureLogin's onSuccess
        // callback.
        hotAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (position == 0) {
                //去逛逛
                UrlConfig.extraA = "";
                openMainTab(1);
            } else if (position == 1) {
                //发现更多商品
                UrlConfig.extraA = "";
                startActivity(new Intent(context, FeaturedActivity.class));
            } else if (position == 2) {
                //更多好物店
                WebLoginHelper.ensureLogin(context, new WebLoginHelper.LoginCallback() {
                    @Override
                    public void onSuccess() {
                        UrlConfig.extraA = "";
                        Intent goodShop = new Intent(context, GoodShopActivity.class);
                        startActivity(goodShop);
                    }
                });
            } else if (position == 3) {
                //超值捡漏
                WebLoginHelper.ensureLogin(context, new WebLoginHelper.LoginCallback() {
                    @Override
                    public void onSuccess() {
                        UrlConfig.extraA = "";
                        Intent cheap = new Intent(context, CheapActivity.class);
                        startActivity(cheap);
                    }
                });
            }
        });
        // The main list uses two columns; the header set below occupies its own row above the
        // goods.
        GridLayoutManager manager = new GridLayoutManager(context, 2);


        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new SpacesItemDecoration(ConvertUtils.dp2px(9), 3));
        // Starts with no data; loadGuessData fills it with setNewData.
        searchAdapter = new SearchEmpAdapter(context, R.layout.item_category_goods, null);
        searchAdapter.setHeaderView(headerView);
        recyclerView.setAdapter(searchAdapter);
        searchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //页面跳转
                UrlConfig.extraA = "";
                // The click position is used directly as an index into the adapter's data. The
                // item's uri is appended to UrlConfig.uriPrefix and opened through WebNavigator.
                SearchEmpModel.DataBean.ListBean listBean = (SearchEmpModel.DataBean.ListBean) searchAdapter.getData().get(position);
                WebNavigator.getInstance().open(context, UrlConfig.uriPrefix + listBean.getUri());
            }
        });
        if (detailsActivity != null) {
            recyclerView.addOnScrollListener(detailsActivity.onScrollListener);
        }
    }

    private void openMainTab(int changeHome) {
        Intent intent = new Intent(context, MainActivity.class);
        // MainActivity receives the requested tab through the "changeHome" extra; every caller in
        // this class passes 1.
        intent.putExtra("changeHome", changeHome);
        startActivity(intent);
    }

    @Override
    public void fetchData() {
        loadGuessData();
    }

    private void loadGuessData() {
        // Returns without a request until initViews has created the adapter, e.g. if fetchData
        // runs before onCreateView.
        if (searchAdapter == null) return;
        // POST with an empty parameter map; the item count is fixed in the query string as num=6.
        WPTHttpManager.getInstance().postWithType(0, "/app/v1.0/discovery/get-guess-data?num=6",
                new HashMap<>(), SearchEmpModel.class, new WPTHttpManager.HttpCallback() {
                    @Override
                    public void onHttpResponse(HttpResponse httpResponse) throws Exception {
                        // A non-zero response code is ignored: no toast, and the list and footer
                        // stay as they were.
                        if (httpResponse.getCode() == 0) {
                            SearchEmpModel empModel = (SearchEmpModel) httpResponse.getData();

                            // On success the host footer is hidden, the list is replaced, and this
                            // fragment's own footer is attached with its server section shown, so
                            // that footer appears only after a successful load. When the data is
                            // null, the server message is toasted instead.
                            if (empModel.getData() != null) {
                                if (detailsActivity != null)
                                    detailsActivity.setFootServerVisible(false);
                                searchAdapter.setNewData(empModel.getData().getList());
                                searchAdapter.setFooterView(footerView);
                                footerView.findViewById(R.id.layout_foot_server).setVisibility(View.VISIBLE);
                            } else {
                                Toast.makeText(context, empModel.getMsg(), Toast.LENGTH_SHORT).show();
                            }

                        }

                    }
                });
    }

    /**
     * Attached only to the footer's two links, despite its name.
     */
    private View.OnClickListener headerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_footprint:
                    //足迹
                    WebLoginHelper.ensureLogin(context, new WebLoginHelper.LoginCallback() {
                        @Override
                        public void onSuccess() {
                            Intent traces = new Intent(context, TracesActivity.class);
                            startActivity(traces);
                        }
                    });
                    break;
                case R.id.tv_more:
                    //发现商品
                    openMainTab(1);
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        // Unregisters before the host reference is cleared, so no later event can reach this
        // fragment after destruction.
        EventBus.getDefault().unregister(this);
        detailsActivity = null;
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusHandler(EventBusModel eventBusModel) {
        if (eventBusModel == null) return;

        // Event 19 reveals the coupon bar and shows the event data as text through string
        // concatenation, so null data shows "null" and the number 5 shows "5". couponLayout is
        // assigned in initViews, so this case relies on the view having been created.
        switch (eventBusModel.getEvent()) {
            case 19:
                couponLayout.setVisibility(View.VISIBLE);
                couponText.setText(eventBusModel.getData() + "");
                break;
        }
    }
}
