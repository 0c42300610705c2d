/*
 * Lists new sales from followed shops as a paged list with pull-to-refresh and load-more. Each
 * page comes from loadNewSales, which keeps hasMore and nextPage for the next load-more request.
 * When the merged list is empty, a MayHaveInterestFragment of type 1 is created once and shown in
 * the empty container. fetchData refreshes the first page and, if the suggestion view was showing,
 * reloads that child's list as well.
 */
package com.brabenor.wpt.wptnative.module.follow;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brabenor.wpt.R;
import com.brabenor.wpt.wptnative.base.BasePageFragment;
import com.brabenor.wpt.wptnative.base.BaseSimpleAdapter;
import com.brabenor.wpt.wptnative.common.UrlConfig;
import com.brabenor.wpt.wptnative.model.NewlyPublishShopModel;
import com.brabenor.wpt.wptnative.module.shop.ShopDetailsActivity;
import com.brabenor.wpt.wptnative.network.HttpResponse;
import com.brabenor.wpt.wptnative.network.WPTHttpManager;
import com.evrenor.library.image.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class NewlyPublishShopFragment extends BasePageFragment {

    private NewlyPublishShopAdapter adapter;
    /**
     * This is the negation of the server's isEnd flag, and it decides whether load-more fetches
     * another page or ends.
     */
    private boolean hasMore;
    /**
     * The page value the server returned last, sent back unchanged on the next load-more request.
     */
    private String nextPage;
    private List<NewlyPublishShopModel.DataBean.ItemsBean> shopItems = new ArrayList<>();
    private SwipeRefreshLayout refreshLayout;
    private FrameLayout emptyContainer;
    /**
     * Created on the first empty response and then reused, so the child is attached only once.
     */
    private MayHaveInterestFragment interestFragment;


    public NewlyPublishShopFragment() {
    }

    /**
     * Turns a publish time in seconds into a label: "刚刚" within 10 minutes, HH:mm later today,
     * "昨天" for yesterday, and yy/MM/dd otherwise. At 14:30, a time of 14:25 differs by 300 s and
     * gives "刚刚", 09:00 today gives "09:00", and 20:00 yesterday gives "昨天".
     */
    private String formatPublishTime(final long publishTimeSec) {
        Calendar calendar = Calendar.getInstance();
        long nowTimeSec = calendar.getTimeInMillis() / 1000;
        long todayTimeSec;
        long yesterdaySec;

        // Milliseconds are not reset, but dividing by 1000 truncates them, so todayTimeSec is
        // local midnight in whole seconds.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        todayTimeSec = calendar.getTimeInMillis() / 1000;
        yesterdaySec = calendar.getTimeInMillis() / 1000 - 24 * 3600;
        // Times in the future also give a negative difference and land in this branch.
        if (nowTimeSec - publishTimeSec < 600) {
            return "刚刚";
        } else if (publishTimeSec > todayTimeSec) {
            return new SimpleDateFormat("HH:mm").format(new Date(publishTimeSec * 1000));
        } else if (publishTimeSec > yesterdaySec) {
            return "昨天";
        } else {
            return new SimpleDateFormat("yy/MM/dd").format(new Date(publishTimeSec * 1000));
        }
    }

    @Override
    protected boolean isForceUpdate() {
        return true;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_newly_publish, null);
        adapter = new NewlyPublishShopAdapter(getActivity(), R.layout.item_newly_publish, null);
        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerview);
        // When the server has said it is at the end, the list footer is set to its end state and
        // no request is made.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (hasMore) {
                    loadNewSales(false);
                } else {
                    adapter.loadMoreEnd();
                }
            }
        }, recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        View headView = inflater.inflate(R.layout.layout_follow_head, null);
        adapter.addHeaderView(headView);
        recyclerView.setAdapter(adapter);

        emptyContainer = rootView.findViewById(R.id.framelayout);
        refreshLayout = rootView.findViewById(R.id.swipe_layout);
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.color_169bd9));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchData();
            }
        });
        return rootView;
    }

    /**
     * Fetches a page. A refresh omits the page parameter and replaces the list, while a load-more
     * sends nextPage and appends.
     */
    private void loadNewSales(final boolean isRefresh) {
        HashMap<String, String> params = new HashMap<>();
        if (!isRefresh) {
            params.put("page", nextPage);
        }

        if (isRefresh) {
            // While a refresh is running, scrolling to the end cannot start a page request.
            adapter.setEnableLoadMore(false);
        }

        WPTHttpManager.getInstance().get("/app/v1.0/my/get-attention-new-sale-list-l", params, NewlyPublishShopModel.class, new WPTHttpManager.HttpCallback() {
            @Override
            public void onHttpResponse(HttpResponse response) {
                // The spinner and load-more state are reset first, whatever the outcome, so
                // neither stays stuck.
                refreshLayout.setRefreshing(false);
                adapter.loadMoreComplete();
                adapter.setEnableLoadMore(true);
                if (response.getCode() == 0 && getActivity() != null && !getActivity().isFinishing()) {
                    NewlyPublishShopModel data = (NewlyPublishShopModel) response.getData();
                    NewlyPublishShopModel.DataBean dataBean = data.getData();
                    final List<NewlyPublishShopModel.DataBean.ItemsBean> items = dataBean.getItems();
                    hasMore = !dataBean.isIsEnd();
                    nextPage = dataBean.getPage();

                    if (!isRefresh) {
                        if (!items.isEmpty()) {
                            shopItems.addAll(items);
                        }
                    } else {
                        // A refresh takes the server's list object itself, and later appends go
                        // into it.
                        shopItems = items;
                    }

                    if (ObjectUtils.isEmpty(shopItems)) {
                        emptyContainer.setVisibility(View.VISIBLE);
                        // The child is committed synchronously, allowing state loss, so it is in
                        // place even if this callback arrives after state was saved.
                        if (interestFragment == null) {
                            interestFragment = new MayHaveInterestFragment();
                            Bundle bundle = new Bundle();
                            bundle.putInt("type", 1);
                            interestFragment.setArguments(bundle);
                            getChildFragmentManager().beginTransaction().replace(R.id.framelayout, interestFragment).commitNowAllowingStateLoss();
                        }
                    } else if (interestFragment != null) {
                        emptyContainer.setVisibility(View.GONE);
                    }
                    adapter.setNewData(shopItems);
                }else{
                    // A non-zero code or a finishing activity marks the load-more as failed, even
                    // after a refresh.
                    adapter.loadMoreFail();
                }
            }
        });
    }

    @Override
    public void fetchData() {
        loadNewSales(true);
        if (isVisibleToUser) {
            // loadNewSales returns before its response arrives, so this check sees the container's
            // visibility from the previous response.
            if (emptyContainer.getVisibility() == View.VISIBLE && interestFragment != null) {
                interestFragment.loadFollowList();
            }
        }
    }

    private class NewlyPublishShopAdapter extends BaseSimpleAdapter<NewlyPublishShopModel.DataBean.ItemsBean, BaseViewHolder> {

        public NewlyPublishShopAdapter(Context context, int layoutResId, @Nullable List<NewlyPublishShopModel.DataBean.ItemsBean> data) {
            super(context, layoutResId, data);
        }

        /**
         * Binds one new-sale row. A tap opens the seller's shop, not the sale.
         */
        protected void bindShopItem(BaseViewHolder helper, final NewlyPublishShopModel.DataBean.ItemsBean item) {
            ImageView iv_head = helper.getView(R.id.iv_head);
            ImageLoader.with(NewlyPublishShopFragment.this).load(item.getShopLogo()).centerCrop().into(iv_head);
            TextView tv_name = helper.getView(R.id.tv_name);
            tv_name.setText(item.getShopName());
            TextView tv_time = helper.getView(R.id.tv_time);
            long time = item.getOpenTime();
            // openTime is treated as seconds, as formatPublishTime expects.
            tv_time.setText(formatPublishTime(time));
            TextView tv_desc = helper.getView(R.id.tv_desc);
            tv_desc.setText(item.getContent());
            helper.getView(R.id.root).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The source tag is set in UrlConfig.extraA before the shop activity starts,
                    // and the seller URI is passed to it.
                    UrlConfig.extraA = "r=newAttentionShop_newSale";
                    ShopDetailsActivity.start(getActivity(), item.getSellerUri());
                }
            });
        }

        @Override
        protected void bindView(BaseViewHolder helper, NewlyPublishShopModel.DataBean.ItemsBean item) {
            bindShopItem(helper, item);
        }
    }
}
