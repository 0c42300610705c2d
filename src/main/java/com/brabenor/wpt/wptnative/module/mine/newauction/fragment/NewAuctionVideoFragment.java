/*
 * Shows a paged list of video messages from "/app/v1.0/message/get-video-message-list-l" that
 * autoplays the video at the first visible row, with a recommendations footer shown when the list
 * is empty. Paging follows the same scheme: fetchData calls loadData(true), and load-more calls
 * loadData(false) with the server's page cursor kept in page and isEnd. Playback goes through the
 * adapter. It is stopped on pull-to-refresh, on tapping a video (which opens
 * NewAuctionVideoDetailActivity with the current cursor and end flag) and in onDestroy. It
 * restarts when scrolling settles, after a refresh and in onResume. onDestroy sets adapter to
 * null, so later loads return early.
 */
package com.brabenor.wpt.wptnative.module.mine.newauction.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brabenor.wpt.R;
import com.brabenor.wpt.wptnative.base.BasePageFragment;
import com.brabenor.wpt.wptnative.base.WPTHrefBean;
import com.brabenor.wpt.wptnative.common.UrlConfig;
import com.brabenor.wpt.wptnative.model.EreportBean;
import com.brabenor.wpt.wptnative.model.HomeSelectedModel;
import com.brabenor.wpt.wptnative.model.NewAuctionVideoModel;
import com.brabenor.wpt.wptnative.module.find.adapter.FeaturedAdapter;
import com.brabenor.wpt.wptnative.module.launch.MainActivity;
import com.brabenor.wpt.wptnative.module.mine.newauction.activity.NewAuctionVideoDetailActivity;
import com.brabenor.wpt.wptnative.module.mine.newauction.adapte.NewAuctionVideoAdapter;
import com.brabenor.wpt.wptnative.network.HttpResponse;
import com.brabenor.wpt.wptnative.network.WPTHttpManager;
import com.brabenor.wpt.wptnative.report.EreportReporter;
import com.brabenor.wpt.wptnative.view.RecycleViewDivider;

import java.util.HashMap;
import java.util.List;

/**
 * 上新拍品 视频
 */

public class NewAuctionVideoFragment extends BasePageFragment {
    private Context context;
    private View rootView;
    private RecyclerView recyclerView;
    private NewAuctionVideoAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private String page = "";
    /**
     * Copied from each successful response; once true, load-more skips the network and only ends
     * the list.
     */
    private boolean isEnd;
    /**
     * Kept as a field so the scroll listener can query the visible positions.
     */
    private LinearLayoutManager layoutManager;
    private View footerView;
    private FeaturedAdapter recommendAdapter;

    private BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            loadData(false);
        }
    };
    /**
     * Playback is stopped before the reload so no video keeps playing while the list is cleared
     * and refilled.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            //开始刷新  停止播放
            if (adapter != null) {
                adapter.stopPlayback();
            }
            loadData(true);
        }
    };

    private void initView() {
        recyclerView = rootView.findViewById(R.id.rv_new_auciton);
        refreshLayout = rootView.findViewById(R.id.mSwipeRefreshLayout);
        refreshLayout.setOnRefreshListener(refreshListener);

        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        // Same empty-view behaviour as the picture list, but with extraA set to
        // "r=shopVideoMessage".
        adapter = new NewAuctionVideoAdapter(context, null) {
            @Override
            public void empClick() {
                // 去 竞拍主页
                super.empClick();
                UrlConfig.extraA = "r=shopVideoMessage";
                Intent intent = new Intent(mContext, MainActivity.class);
                intent.putExtra("changeHome", 1);
                startActivity(intent);
            }

            @Override
            public void refreshData() {
                super.refreshData();
                loadData(true);
            }
        };
        adapter.setOnLoadMoreListener(loadMoreListener, recyclerView);
        adapter.setHeaderFooterEmpty(true, true);
        recyclerView.setAdapter(adapter);
        //底部推荐
        footerView = LayoutInflater.from(context).inflate(R.layout.foot_featured, null);
        RecyclerView rvRecommend = footerView.findViewById(R.id.rv_recommend);
        rvRecommend.setLayoutManager(new LinearLayoutManager(context));
        rvRecommend.addItemDecoration(new RecycleViewDivider(context, LinearLayoutManager.VERTICAL, 20, getResources().getColor(R.color.color_eeeeee)));
        recommendAdapter = new FeaturedAdapter(context, null);
        rvRecommend.setAdapter(recommendAdapter);

        // The listener's adapter parameter shadows the field, hence the qualified
        // NewAuctionVideoFragment.this.adapter. A tap on fl_container stops playback, reports the
        // click, and opens the detail screen with the tapped item and the current page cursor and
        // end flag.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.fl_container:
                        if (NewAuctionVideoFragment.this.adapter == null)
                            return;
                        try {
                            NewAuctionVideoFragment.this.adapter.stopPlayback();
                            //点击 进去播放
                            NewAuctionVideoModel.DataBean.ItemsBean bean = (NewAuctionVideoModel.DataBean.ItemsBean) NewAuctionVideoFragment.this.adapter.getData().get(position);
                            reportClick(bean);
                            UrlConfig.extraA = "r=shopVideoMessage";
                            Intent intent = new Intent(context, NewAuctionVideoDetailActivity.class);
                            intent.putExtra("page", page);
                            intent.putExtra("isEnd", isEnd);
                            intent.putExtra("itemsBean", bean);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        });
        // When scrolling stops, the first fully visible row is played. If no row is fully visible
        // (-1), for example when a row is taller than the screen, the first partly visible row is
        // used. The view holder may be null if that row is not laid out, and it is passed on
        // as-is.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int firstVisibleItemPositions = layoutManager.findFirstCompletelyVisibleItemPosition();
                    if (-1 == firstVisibleItemPositions) {
                        firstVisibleItemPositions = layoutManager.findFirstVisibleItemPosition();
                    }
                    BaseViewHolder viewHolder = (BaseViewHolder) NewAuctionVideoFragment.this.recyclerView.findViewHolderForLayoutPosition(firstVisibleItemPositions);
                    if (adapter != null) {
                        adapter.playVideoAt(viewHolder, firstVisibleItemPositions);
                    }
                }
            }
        });
    }

    /**
     * Builds a "click" event carrying the sale URI, the shop URI and the type
     * "browsered-video-list", and sends it to the videoWall route URL from WPTHrefBean.
     */
    private void reportClick(NewAuctionVideoModel.DataBean.ItemsBean bean) {
        EreportBean ereportBean = new EreportBean("click");
        EreportBean.SaleDataBean saleDataBean = new EreportBean.SaleDataBean();
        saleDataBean.setUri(bean.getSaleList().getUri());
        ereportBean.setSaleData(saleDataBean);

        EreportBean.ShopDataBean shopDataBean = new EreportBean.ShopDataBean();
        shopDataBean.setUri(bean.getFromshop().getShopUri());
        ereportBean.setShopData(shopDataBean);

        EreportBean.OtherData otherData = new EreportBean.OtherData();
        otherData.setType("browsered-video-list");
        ereportBean.setOtherData(otherData);

        String url = WPTHrefBean.getInstance().getRouteBean().getShopMessage_videoWall();
        EreportReporter.report(ereportBean, url);
    }

    /**
     * The null check comes first because onDestroy clears adapter; after that, a refresh resets
     * the cursor, removes the footer and re-registers load-more so it works again after an earlier
     * loadMoreEnd.
     */
    private void loadData(final boolean isRefresh) {
        if (adapter == null)
            return;
        if (isRefresh) {
            isEnd = false;
            page = "";
            adapter.removeAllFooterView();
            adapter.setOnLoadMoreListener(loadMoreListener, recyclerView);
        }
        // The end was already reached: no request is sent. loadMoreEnd() without an argument
        // leaves the end view visible, unlike the hidden end view in the picture list.
        if (isEnd) {
            adapter.notifyDataSetChanged();
            showFooterView();
            adapter.loadMoreEnd();
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        // Only the page cursor is sent; this endpoint gets no "from" parameter.
        map.put("page", page);
        WPTHttpManager.getInstance().get("/app/v1.0/message/get-video-message-list-l", map, NewAuctionVideoModel.class, new WPTHttpManager.HttpCallback() {
            @Override
            public void onHttpResponse(HttpResponse response) throws Exception {
                // Both spinners are stopped before branching, so they stop whichever path follows.
                refreshLayout.setRefreshing(false);
                adapter.loadMoreComplete();
                //展示空布局
                if (response.getCode() != 0) {
                    adapter.notifyDataSetChanged();
                    showFooterView();
                    adapter.loadMoreEnd();
                    adapter.setWPTEmpView();
                    return;
                }
                NewAuctionVideoModel newAuctionModel = (NewAuctionVideoModel) response.getData();
                if (newAuctionModel.getCode() != 0) {
                    ToastUtils.showShort(newAuctionModel.getMsg());
                }
                // Old items are cleared only after a successful response, so a failed refresh
                // keeps the previous list.
                if (isRefresh) {
                    adapter.clearData(false);
                    recyclerView.scrollToPosition(0);
                }

                // Stores the end flag and cursor that the next load-more and the detail screen
                // will use.
                isEnd = newAuctionModel.getData().isIsEnd();
                page = newAuctionModel.getData().getPage();
                List<NewAuctionVideoModel.DataBean.ItemsBean> items = newAuctionModel.getData().getItems();
                if (ObjectUtils.isNotEmpty(items)) {
                    //有数据
                    adapter.addData(items);
                } else {
                    // An empty page is treated as the end of the list.
                    adapter.notifyDataSetChanged();
                    showFooterView();
                    adapter.loadMoreEnd();
                }
                //展示空布局
                adapter.setWPTEmpView();

                // After a refresh, playback restarts at row 0; the holder lookup can return null
                // if that row is not laid out yet.
                if (isRefresh) {
                    //刷新 恢复播放第一个视频
                    BaseViewHolder viewHolder = (BaseViewHolder) recyclerView.findViewHolderForLayoutPosition(0);
                    if (adapter != null) {
                        adapter.playVideoAt(viewHolder, 0);
                    }
                }
            }
        });
    }

    /**
     * The footer is attached only when the list has no items at all. The attach is posted 500 ms
     * later, and the adapter is checked again because onDestroy may have cleared it in the
     * meantime.
     */
    private void showFooterView() {
        if (!ObjectUtils.isEmpty(adapter.getData()))
            return;
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    adapter.setFooterView(footerView);
                }
            }
        }, 500);

    }

    /**
     * Fetches the first page (page "0", size 10) of recommendations into the footer list; a
     * failure or an empty result leaves the footer list unchanged.
     */
    private void loadRecommend() {
        HashMap<String, String> map = new HashMap<>();
        map.put("page", "0");
        map.put("pagesize", "10");
        WPTHttpManager.getInstance().get("/app/v1.0/sale/recommend-list", map, HomeSelectedModel.class, new WPTHttpManager.HttpCallback() {
            @Override
            public void onHttpResponse(HttpResponse response) throws Exception {
                if (response.getCode() != 0)
                    return;
                HomeSelectedModel model = (HomeSelectedModel) response.getData();
                List<HomeSelectedModel.DataBean.ItemsBean> items = model.getData().getItems();
                if (ObjectUtils.isNotEmpty(items)) {
                    recommendAdapter.setNewData(items);
                }
            }
        });
    }

    /**
     * The video list and the recommendations load independently, and neither waits for the other.
     */
    @Override
    public void fetchData() {
        //先请求自己的数据
        loadData(true);
        //底部推荐
        loadRecommend();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getContext();
        // The view is inflated once; later calls detach the cached view from its old parent,
        // because a view cannot have two parents.
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(R.layout.fragment_new_auction_video, null);
            initView();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    /**
     * Stops playback and drops the adapter, so any later loadData call returns at its null check.
     */
    @Override
    public void onDestroy() {
        if (adapter != null) {
            adapter.stopPlayback();
            adapter = null;
        }
        super.onDestroy();
    }

    /**
     * If the adapter reports a playing position of zero or more, playback resumes at that row; a
     * negative value means nothing was playing.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            int playingPosition = adapter.getPlayingPosition();
            if (playingPosition >= 0) {
                //恢复播放
                BaseViewHolder viewHolder = (BaseViewHolder) recyclerView.findViewHolderForLayoutPosition(playingPosition);
                adapter.playVideoAt(viewHolder, playingPosition);
            }
        }
    }
}
