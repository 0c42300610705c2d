/*
 * Shows a paged, pull-to-refresh list of red packets of one kind, chosen by the "type" argument
 * ("unused", "used" or "expired"). That type is sent as the request's type parameter and also
 * decides row styling, the header, the empty text and click behaviour. All loading goes through
 * loadData. A refresh resets the paging cursor (start, page, isEnd) and re-arms load-more, while
 * load-more sends the cursor the server returned last. The shared loading flag keeps one request
 * in flight. After each page, updateHeader adds the total header or a spacer, and when the list
 * ends, updateEmpty and updateFooter set the empty view and decide where the bottom item sits.
 */
package com.brabenor.wpt.wptnative.module.coupond;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import jp.wasabeef.glide.transformations.GrayscaleTransformation;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brabenor.wpt.R;
import com.brabenor.wpt.im.view.WPTLinearLayoutManager;
import com.brabenor.wpt.wptnative.base.BasePageFragment;
import com.brabenor.wpt.wptnative.base.BaseSimpleAdapter;
import com.brabenor.wpt.wptnative.helper.WPTBottomItemHelper;
import com.brabenor.wpt.wptnative.model.EventBusModel;
import com.brabenor.wpt.wptnative.model.RedPacketModel;
import com.brabenor.wpt.wptnative.module.shop.ShopDetailsActivity;
import com.brabenor.wpt.wptnative.network.HttpResponse;
import com.brabenor.wpt.wptnative.network.WPTHttpManager;
import com.evrenor.library.image.ImageLoader;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RedPacketFragment extends BasePageFragment {
    /**
     * The inflated view is cached across view recreation, so the list and its loaded rows survive.
     * On later calls it is detached from its old parent before being returned, because a view
     * cannot have two parents.
     */
    private View rootView;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (moneyFormat == null) {
            // Built once from the currency sign string plus "0.00", so an allowance of 12.5 shows
            // as the sign followed by 12.50.
            moneyFormat = new DecimalFormat(getResources().getString(R.string.money_sign)+"0.00");
        }
        if (arguments != null) {
            // A missing argument gives "", which matches no switch case below, so rows get no
            // price colour or cover and the empty tip has no type word.
            pageType = arguments.getString("type","");
        }
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_redpacket, null);
            // This is the bottom item laid into the page itself; updateFooter later shows or hides
            // it depending on whether the list reaches it.
            bottomView = WPTBottomItemHelper.getBottomView(mContext, rootView);
            initView();
        } else {
            ViewGroup viewGroup = (ViewGroup) rootView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(rootView);
            }
        }

        return rootView;
    }

    private void initView() {
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.mSwipeRefreshLayout);
        refreshLayout.setOnRefreshListener(refreshListener);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        layoutManager = new WPTLinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is backed by items. Its loadMoreEnd override is what ties the end of paging
        // to the empty view and footer handling.
        adapter = new BaseSimpleAdapter<RedPacketModel.DataBean.ItemsBean, BaseViewHolder>(mContext, R.layout.item_redpacket, items) {

            @Override
            protected void bindView(BaseViewHolder helper, RedPacketModel.DataBean.ItemsBean item) {
                ImageView coverView = helper.getView(R.id.riv_cover);
                TextView dateView = helper.getView(R.id.tv_date);
                TextView priceView = helper.getView(R.id.tv_price);
                priceView.setText(moneyFormat.format(item.getAllowance()));
                helper.setText(R.id.tv_shopName, item.getShopName());
                switch (pageType) {
                    case "unused":
                        priceView.setTextColor(Color.parseColor("#AB2212"));
                        dateView.setVisibility(View.VISIBLE);
                        // Expiry arrives in seconds and is multiplied by 1000L in long arithmetic
                        // before formatting, so 1000 seconds becomes 1,000,000 ms.
                        dateView.setText(TimeUtils.millis2String(item.getExpiredTime() * 1000L, expireDateFormat));
                        ImageLoader.with(mContext).load(item.getHeadimgurl()).centerCrop().into(coverView);
                        break;
                    case "used":
                    case "expired":
                        priceView.setTextColor(Color.parseColor("#999999"));
                        dateView.setVisibility(View.GONE);
                        // Used and expired covers are drawn in grayscale through Glide with a
                        // transformation, instead of through ImageLoader like unused ones.
                        RequestOptions options = new RequestOptions().transform(new GrayscaleTransformation());
                        Glide.with(mContext).load(item.getHeadimgurl()).apply(options).into(coverView);
                        break;
                }

            }

            @Override
            public void refreshData() {
                super.refreshData();
                // A data refresh from the adapter restarts paging from the first page.
                loadData(true);
            }


            @Override
            public void loadMoreEnd() {
                // Passes true to the base end-of-list call. Every adapter.loadMoreEnd() in
                // loadData runs through here, so the empty view and footer are recomputed each
                // time paging stops.
                super.loadMoreEnd(true);
                updateEmpty();
                updateFooter();
            }
        };

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only unused packets open the shop page; taps on used or expired rows do nothing.
                // The row is read from the adapter's current data by position.
                switch (pageType) {
                    case "unused":
                        ShopDetailsActivity.start(mContext, RedPacketFragment.this.adapter.getData().get(position).getShopUri());
                        break;
                }
            }
        });

        recyclerView.setAdapter(adapter);
        // Keeps header and footer from being shown together with the empty view.
        adapter.setHeaderFooterEmpty(false, false);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void fetchData() {
        loadData(true);
    }

    private void loadData(final boolean isRefresh) {
        if (adapter != null) {
            // A refresh clears the cursor to empty strings and removes the footer so updateFooter
            // can decide it again. It also re-registers the load-more listener, which restarts
            // paging on the adapter.
            if (isRefresh) {
                isEnd = false;
                page = "";
                start = "";
                adapter.setOnLoadMoreListener(loadMoreListener, recyclerView);
                adapter.removeAllFooterView();
            }
            // Once the server has reported the end, no request is sent. The list is only marked as
            // ended, which also runs the empty and footer updates.
            if (isEnd) {
                adapter.loadMoreEnd();
                adapter.notifyDataSetChanged();
                loading = false;
            } else {
                HashMap<String, String> params = new HashMap<>();
                params.put("start", start);
                params.put("page", page);
                params.put("type", pageType);
                // While a request is in flight, further calls, including refreshes, are dropped.
                if (!loading) {
                    loading = true;
                    WPTHttpManager.getInstance().get("/app/v1.0/newuserredpack/buyer-red-pack-list-l", params, RedPacketModel.class, new WPTHttpManager.HttpCallback() {
                        @Override
                        public void onHttpResponse(HttpResponse httpResponse) throws Exception {
                            // The refresh spinner is stopped on every response, whether the code
                            // is success or error.
                            refreshLayout.setRefreshing(false);
                            if (httpResponse.getCode() == 0) {
                                RedPacketModel redPacketModel = (RedPacketModel) httpResponse.getData();
                                List<RedPacketModel.DataBean.ItemsBean> dataSource = redPacketModel.getData().getItems();
                                // Old rows are cleared only after a successful refresh, so a
                                // failed refresh keeps what was shown. The header is removed so
                                // updateHeader can add it again.
                                if (isRefresh) {
                                    adapter.clearData(false);
                                    adapter.removeAllHeaderView();
                                }
                                if (ObjectUtils.isNotEmpty(dataSource)) {
                                    adapter.addData(dataSource);
                                    adapter.loadMoreComplete();
                                    updateHeader();
                                    // The total is written only when the header exists, which is
                                    // the unused type; updateHeader runs just before, so the view
                                    // is present on the first non-empty page.
                                    double totalPrice = redPacketModel.getData().getUnusedAllowanceCount();
                                    if (totalPriceView != null) {
                                        totalPriceView.setText(moneyFormat.format(totalPrice));
                                    }
                                } else { // 当前数据源为空，设置footer状态为loadMoreEnd
                                    adapter.loadMoreEnd();
                                    adapter.notifyDataSetChanged();
                                }
                                // The server's cursor is stored even when the page came back
                                // empty; the next load-more sends it as is.
                                start = redPacketModel.getData().getStart();
                                page = redPacketModel.getData().getPage();
                                isEnd = redPacketModel.getData().isIsEnd();

                                if (isEnd) {
                                    // Ending here runs the adapter override, which updates the
                                    // empty view and footer. Otherwise the in-page bottom item is
                                    // hidden while more pages may follow.
                                    adapter.loadMoreEnd();
                                } else {
                                    bottomView.setVisibility(View.GONE);
                                }
                                loading = false;
                            } else {
                                // A non-zero code ends load-more so the list stops requesting, and
                                // the loading flag is released.
                                adapter.loadMoreEnd();
                                loading = false;
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * The tip word depends on the type; an unknown type leaves it empty. A background colour of 0
     * is fully transparent.
     */
    private void updateEmpty() {
        String tip = "";
        if ("unused".equals(pageType)) {
            tip = "待使用";
        } else if ("used".equals(pageType)) {
            tip = "已使用";
        } else if ("expired".equals(pageType)) {
            tip = "已过期";
        }
        adapter.setWPTEmpView("暂无"+tip+"红包",R.mipmap.redpacket_default);
        adapter.setEmpViewBgColor(0);
    }

    /**
     * A header is added only for a non-empty unused list that has no header yet. It is inflated
     * once and reused together with its total view; other types get a spacer header instead.
     */
    private void updateHeader() {
        boolean isEmpty = ObjectUtils.isEmpty(adapter.getData());
        if (!isEmpty) {
            if ("unused".equals(pageType)) {
                if(adapter.getHeaderLayoutCount()==0) {
                    if (headerView == null) {
                        headerView = LayoutInflater.from(mContext).inflate(R.layout.head_redpacket, null);
                        totalPriceView = (TextView) headerView.findViewById(R.id.tv_totalPrice);
                    }
                    adapter.setHeaderView(headerView);
                }
            } else {
                adapter.setWPTHeaderSpaceView();
            }
        }

    }

    private void updateFooter() {
        //重新设置bottomview的位置
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                boolean isEmpty = ObjectUtils.isEmpty(adapter.getData());

                if (isEmpty) {
                    // With no rows, the in-page bottom item is shown and no footer copy is kept.
                    bottomView.setVisibility(View.VISIBLE);
                    adapter.removeAllFooterView();
                } else {

                    // For example, if the last child's bottom is 1200 and the bottom item's top is
                    // 1000, space is 200. The list would overlap the item, so a fresh copy is
                    // added as the list footer and the fixed one is hidden. A space of 0 or less
                    // keeps the fixed item visible.
                    int bottomHeight = bottomView.getTop();
                    int recyclerHeight = recyclerView.getChildAt(recyclerView.getChildCount() - 1).getBottom();
                    int space = recyclerHeight - bottomHeight;

                    boolean isShow = space > 0;

                    if (isShow) {
                        // The footer copy is added only once; later passes with overlap leave it
                        // in place.
                        if (adapter.getFooterLayoutCount() == 0) {
                            adapter.setFooterView(WPTBottomItemHelper.getBottomView(mContext, null));
                            bottomView.setVisibility(View.GONE);
                        }
                    } else {
                        bottomView.setVisibility(View.VISIBLE);
                        adapter.removeAllFooterView();
                    }
                }
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws if a subscriber registers twice, so registration is checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private String pageType;
    private WPTLinearLayoutManager layoutManager;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private BaseSimpleAdapter<RedPacketModel.DataBean.ItemsBean, BaseViewHolder> adapter;

    /**
     * True from sending a request until its response is handled; it blocks overlapping loads.
     */
    private boolean loading;
    /**
     * The server's end flag. Once it is set, load-more stops sending requests until a refresh
     * clears it.
     */
    private boolean isEnd;
    private DecimalFormat moneyFormat;
    /**
     * The pattern carries literal text before the date fields.
     */
    private SimpleDateFormat expireDateFormat = new SimpleDateFormat("有效期至 yyyy-MM-dd");

    private List<RedPacketModel.DataBean.ItemsBean> items = new ArrayList();
    /**
     * Opaque paging cursor values from the last response; both are empty for the first page.
     */
    private String start;
    private String page;
    private TextView totalPriceView;
    private View headerView;
    private View bottomView;

    private BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            // Scrolling to the end requests the next page with the stored cursor.
            loadData(false);
        }
    };
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Pull-to-refresh reloads from the first page.
            loadData(true);
        }
    };

    /**
     * Delivered on the main thread. Event code 3 triggers a full reload; any other code is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusHandler(EventBusModel model) {
        if (model != null) {
            switch (model.getEvent()) {
                case 3:
                    loadData(true);
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }

}
