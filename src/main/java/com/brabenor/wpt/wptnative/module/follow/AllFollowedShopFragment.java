/*
 * Shows the shops the user follows as a paged list with pull-to-refresh and load-more. loadShops
 * either replaces the whole list (forced refresh) or appends the next page, using the page token
 * kept from the previous response, and the adapter's load-more listener and the swipe gesture both
 * lead into it. When the merged list is empty, a MayHaveInterestFragment is placed into the empty
 * container. On a forced refresh, a clickable header is added when the response reports a last
 * shop id above zero and removed otherwise; nextPage, hasMore and shopItems carry paging state
 * between calls.
 */
package com.brabenor.wpt.wptnative.module.follow;

import android.content.Context;
import android.content.Intent;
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
import com.brabenor.wpt.wptnative.model.AllFollowedShopModel;
import com.brabenor.wpt.wptnative.model.EventBusModel;
import com.brabenor.wpt.wptnative.module.mine.newauction.activity.NewAuctionActivity;
import com.brabenor.wpt.wptnative.module.shop.ShopDetailsActivity;
import com.brabenor.wpt.wptnative.network.WPTHttpManager;
import com.evrenor.library.image.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AllFollowedShopFragment extends BasePageFragment {
    private ShopAdapter adapter;
    private FrameLayout emptyLayout;
    private MayHaveInterestFragment interestFragment;
    private SwipeRefreshLayout swipeLayout;
    private List<AllFollowedShopModel.DataBean.ItemsBean> shopItems = new ArrayList<>();
    /**
     * Page token from the last successful response; it is sent as "page" only on load-more and is
     * null before the first response.
     */
    private String nextPage;
    private boolean hasMore;
    /**
     * Tracks whether headerView is currently attached, so it is added or removed at most once per
     * state change.
     */
    private boolean headerAdded;
    private View headerView;

    private void loadShops(boolean isForceUpdate) {
        HashMap<String, String> map = new HashMap<>();
        // A forced refresh sends no page parameter, so the server starts from its first page.
        if (!isForceUpdate) {
            map.put("page", nextPage);
        }

        if (isForceUpdate) {
            // Load-more is switched off while a refresh is pending, so a scroll cannot append a
            // page to a list that is about to be replaced.
            adapter.setEnableLoadMore(false);
        }

        WPTHttpManager.getInstance().get("/app/v1.0/my/attention-shop-list-l", map, AllFollowedShopModel.class, response -> {
            // These three calls run before the result is checked, so the spinner and load-more
            // state are reset on failure as well.
            swipeLayout.setRefreshing(false);
            adapter.setEnableLoadMore(true);
            adapter.loadMoreComplete();
            // Any other case, including a detached or finishing activity, falls through to
            // loadMoreFail and leaves the list untouched.
            if (response.getCode() == 0 && getActivity() != null && !getActivity().isFinishing()) {
                AllFollowedShopModel.DataBean dataBean = ((AllFollowedShopModel) response.getData()).getData();
                List<AllFollowedShopModel.DataBean.ItemsBean> items = dataBean.getItems();
                // Read by the load-more listener to decide between another request and
                // loadMoreEnd.
                hasMore = !dataBean.isIsEnd();
                nextPage = dataBean.getPage();

                if (!isForceUpdate) {
                    if (!items.isEmpty()) {
                        shopItems.addAll(items);
                    }
                } else {
                    // The list reference is replaced rather than cleared, so shopItems becomes the
                    // response's own list.
                    shopItems = items;
                }

                //关注列表不存在，显示你可能感兴趣的商品
                if (ObjectUtils.isEmpty(shopItems)) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    // The interest fragment is created and committed only once; later empty
                    // results just show the container again.
                    if (interestFragment == null) {
                        interestFragment = new MayHaveInterestFragment();
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 0);
                        interestFragment.setArguments(bundle);
                        getActivity()
                                .getSupportFragmentManager()
                                .beginTransaction()
                                .replace(R.id.framelayout, interestFragment)
                                .commitNowAllowingStateLoss();
                    }
                } else if (interestFragment != null) {
                    // Hidden only once the interest fragment exists, meaning an earlier empty
                    // result made the container visible.
                    emptyLayout.setVisibility(View.GONE);
                }
                // Header changes happen only on a forced refresh; load-more pages leave the header
                // as it was.
                if (isForceUpdate) {
                    if (dataBean.getLastShopId() > 0) {
                        if (headerView == null) {
                            // Inflated on first need and reused for every later add or remove.
                            headerView = getActivity().getLayoutInflater().inflate(R.layout.layout_all_follow_new_info, null);
                            headerView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Event 34 makes FollowedShopActivity set needRefresh, so the
                                    // current tab refetches when the user comes back.
                                    EventBus.getDefault().post(new EventBusModel(34));
                                    UrlConfig.extraA = "r=attention_shopMessage";
                                    startActivity(new Intent(getActivity(), NewAuctionActivity.class)
                                            .putExtra("from", "attention"));
                                }
                            });
                        }

                        if (!headerAdded) {
                            adapter.addHeaderView(headerView);
                            headerAdded = true;
                        }
                    } else if (headerView != null && headerAdded) {
                        adapter.removeHeaderView(headerView);
                        headerAdded = false;
                    }
                }
                // Both paths hand the adapter the full shopItems list; on load-more it is the same
                // list with the new page appended.
                adapter.setNewData(shopItems);
            } else {
                adapter.loadMoreFail();
            }
        });
    }

    @Override
    public void fetchData() {
        loadShops(true);
        // emptyLayout still reflects the previous response here, because loadShops has only sent
        // its request.
        if (isVisibleToUser && emptyLayout.getVisibility() == View.VISIBLE && interestFragment != null) {
            interestFragment.loadFollowList();
        }
    }

    @Override
    protected boolean isForceUpdate() {
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_followed, null);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerview);

        // Starts with no data; rows arrive through setNewData in loadShops.
        adapter = new ShopAdapter(getActivity(), R.layout.item_all_follow, null);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // hasMore is false until the first response arrives, so an early load-more request
                // ends loading instead of sending a request.
                if (hasMore) {
                    loadShops(false);
                } else {
                    adapter.loadMoreEnd();
                }
            }
        }, recyclerView);

        // This fixed header is added first, so it stays above the optional news header added
        // later.
        View headView = inflater.inflate(R.layout.layout_follow_head, null);
        adapter.addHeaderView(headView);

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        emptyLayout = view.findViewById(R.id.framelayout);
        swipeLayout = view.findViewById(R.id.swipe_layout);

        swipeLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.color_169bd9));
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Going through fetchData also refreshes the interest fragment when the empty
                // state is showing.
                fetchData();
            }
        });

        return view;
    }

    private class ShopAdapter extends BaseSimpleAdapter {
        public ShopAdapter(Context context, int layoutResId, @Nullable List data) {
            super(context, layoutResId, data);
        }

        @Override
        protected void bindView(BaseViewHolder helper, Object item) {
            bindShop(helper, (AllFollowedShopModel.DataBean.ItemsBean) item);
        }

        /**
         * Indexed by seller level minus one, covering levels 1 through 15.
         */
        private final int[] levelIcons = new int[]{R.mipmap.v1, R.mipmap.v2, R.mipmap.v3, R.mipmap.v4, R.mipmap.v5,
                R.mipmap.v6, R.mipmap.v7, R.mipmap.v8, R.mipmap.v9, R.mipmap.v10,
                R.mipmap.v11, R.mipmap.v12, R.mipmap.v13, R.mipmap.v14, R.mipmap.v15};

        protected void bindShop(BaseViewHolder helper, AllFollowedShopModel.DataBean.ItemsBean item) {
            ImageLoader.with(AllFollowedShopFragment.this)
                    .load(item.getShopLogo())
                    .circleCrop()
                    .into(((ImageView) helper.getView(R.id.iv_head)));
            ((TextView) helper.getView(R.id.tv_name)).setText(item.getNickname());
            ImageView level = helper.getView(R.id.iv_level);
            // The level is clamped to 1..15 before indexing: a level of 20 becomes 15 and uses
            // index 14, while 0 or a negative level becomes 1 and uses index 0.
            int i = item.getSellerLevel();
            if (i >= 15) {
                i = 15;
            }
            if (i <= 0) {
                i = 1;
            }

            level.setImageResource(levelIcons[i - 1]);

            ((TextView) helper.getView(R.id.tv_marks)).setText(String.format("评分  %s", item.getRate()));
            ((TextView) helper.getView(R.id.tv_follower)).setText(String.format("粉丝  %d", item.getFanNumber()));
            // The listener is set on every bind, so each row's click opens the shop of the item it
            // currently shows.
            helper.getView(R.id.root).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlConfig.extraA = "r=newAttentionShop_allShop";
                    ShopDetailsActivity.start(getActivity(), item.getSellerUri());
                }
            });
        }
    }
}
