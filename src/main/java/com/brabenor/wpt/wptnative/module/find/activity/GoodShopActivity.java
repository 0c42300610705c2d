/*
 * Shows a pull-to-refresh, paged list of shops from the good-shop list endpoint. Taps on parts of
 * each row open either a native shop page or a web page. loadData is shared by the swipe listener,
 * the load-more listener, the adapter's refreshData hook and onCreate; it sends the nextPage
 * cursor as "page" and stores the cursor the server returns. Responses may also carry share
 * content, which goes to the share base class for the top-right button. onCreate must build the
 * adapter before the first loadData, which otherwise does nothing.
 */
package com.brabenor.wpt.wptnative.module.find.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brabenor.wpt.R;
import com.brabenor.wpt.wptnative.base.BaseShareActivity;
import com.brabenor.wpt.wptnative.base.WPTHrefBean;
import com.brabenor.wpt.wptnative.common.UrlConfig;
import com.brabenor.wpt.wptnative.model.GoodShopModel;
import com.brabenor.wpt.wptnative.module.find.adapter.GoodShopAdapter;
import com.brabenor.wpt.wptnative.module.shop.ShopDetailsActivity;
import com.brabenor.wpt.wptnative.network.HttpResponse;
import com.brabenor.wpt.wptnative.network.WPTHttpManager;
import com.brabenor.wpt.wptnative.report.WebNavigator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GoodShopActivity extends BaseShareActivity {

    @BindView(R.id.rv_good_shop)
    RecyclerView rvGoodShop;
    @BindView(R.id.iv_top_title)
    TextView ivTopTitle;
    @BindView(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.ll_main)
    LinearLayout llMain;
    /**
     * Passed to the adapter at construction; the child-click listener reads rows from it by
     * position.
     */
    private List<GoodShopModel.DataBean.ItemsBean> items = new ArrayList<>();
    private GoodShopAdapter adapter;
    /**
     * Paging cursor: empty means the first page, and later values come from each non-empty
     * response.
     */
    private String nextPage = "";
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Swipe refresh restarts from the first page; no adapter reset is done here.
            loadData(true);
        }
    };

    private void initTitle() {
        ivTopTitle.setText(R.string.title_good_shop);
    }

    BaseQuickAdapter.OnItemChildClickListener itemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            try {
                // Shop-level views open the shop. The small and big picture slots 1 to 3 map to
                // sale-list entries 0 to 2, so a tap on iv_goodshop_big_2 opens saleList.get(1).
                switch (view.getId()) {
                    case R.id.tv_goodshop_goshop:
                    case R.id.iv_goodshop_avatar:
                    case R.id.rl_goodshop_desc:
                        openUri(items.get(position).getShopUri(), 1);
                        break;
                    case R.id.iv_goodshop_small_1:
                        openUri(items.get(position).getSaleList().get(0).getUri(), 2);
                        break;
                    case R.id.iv_goodshop_small_2:
                        openUri(items.get(position).getSaleList().get(1).getUri(), 2);
                        break;
                    case R.id.iv_goodshop_small_3:
                        openUri(items.get(position).getSaleList().get(2).getUri(), 2);
                        break;
                    case R.id.iv_goodshop_big_1:
                        openUri(items.get(position).getSaleList().get(0).getUri(), 2);
                        break;
                    case R.id.iv_goodshop_big_2:
                        openUri(items.get(position).getSaleList().get(1).getUri(), 2);
                        break;
                    case R.id.iv_goodshop_big_3:
                        openUri(items.get(position).getSaleList().get(2).getUri(), 2);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Type 1 passes the raw uri to ShopDetailsActivity; any other type prefixes it with
     * UrlConfig.uriPrefix and opens it in the web navigator. An empty uri does nothing.
     */
    private void openUri(String uri, int type) {
        if (!ObjectUtils.isEmpty(uri)) {
            // This is a shared static tag set before either kind of navigation, and other screens
            // overwrite it.
            UrlConfig.extraA = "r=goodShop";
            if (type == 1) {
                ShopDetailsActivity.start(mContext, uri);
            } else {
                WebNavigator.getInstance().open(mContext, UrlConfig.uriPrefix + uri);
            }

        }
    }

    private BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            loadData(false);
        }
    };

    private void loadData(final boolean isRefresh) {
        if (adapter != null) {
            if (isRefresh) {
                nextPage = "";
            }
            adapter.setWPTEmpView();
            HashMap<String, String> param = new HashMap<>();
            param.put("page", nextPage);
            WPTHttpManager.getInstance().get("/app/v1.0/goodshop/get-good-shop-list-l",
                    param, GoodShopModel.class, new WPTHttpManager.HttpCallback() {
                        @Override
                        public void onHttpResponse(HttpResponse result) throws Exception {
                            mSwipeRefreshLayout.setRefreshing(false);
                            adapter.loadMoreComplete();
                            // On a transport failure, paging stops and the list is redrawn as it
                            // is.
                            if (result.getCode() != 0) {
                                adapter.notifyDataSetChanged();
                                adapter.loadMoreEnd();
                            } else {
                                GoodShopModel response = (GoodShopModel) result.getData();
                                if (response.getCode() != 0) {
                                    ToastUtils.showShort(response.getMsg());
                                }
                                // Share content is replaced only when the response carries
                                // non-empty html, so an earlier value survives a page without it.
                                if (ObjectUtils.isNotEmpty(response.getData().getHtml())) {
                                    setShareBean(response.getData().getHtml());
                                }
                                List<GoodShopModel.DataBean.ItemsBean> list = response.getData().getItems();
                                // Old rows are cleared only when a refresh brings new rows, so an
                                // empty refresh keeps the current list and ends paging. For
                                // example, a first page with 10 shops and page "2" shows 10 rows
                                // and makes the next load-more send page=2.
                                if (ObjectUtils.isNotEmpty(list)) {
                                    if (isRefresh) {
                                        adapter.clearData(false);
                                        rvGoodShop.scrollToPosition(0);
                                    }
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
        return WPTHrefBean.getInstance().getRouteBean().getGoodShop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_good_shop);
        StatusBarUtil.setColor(this, ContextCompat.getColor(mContext, R.color.color_169bd9));
        ButterKnife.bind(this);
        listenerScreenShot(llMain);
        initTitle();
        mSwipeRefreshLayout.setOnRefreshListener(refreshListener);
        rvGoodShop.setLayoutManager(new LinearLayoutManager(mContext));
        // The anonymous subclass makes the adapter's refreshData run its own handling first, then
        // reload the first page.
        adapter = new GoodShopAdapter(mContext, R.layout.item_goodshop, items) {
            @Override
            public void refreshData() {
                super.refreshData();
                loadData(true);
            }
        };
        // Load-more is wired before the adapter is attached, and only then is the first page
        // requested.
        adapter.setOnLoadMoreListener(loadMoreListener, rvGoodShop);
        rvGoodShop.setAdapter(adapter);
        adapter.setOnItemChildClickListener(itemChildClickListener);
        loadData(true);
    }

    @OnClick({R.id.iv_top_back,R.id.iv_top_more})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_top_back:
                finish();
                break;
            case R.id.iv_top_more:
                // Sharing is started through the base class, which uses whatever setShareBean last
                // received.
                startShare();
                break;
        }
    }
}
