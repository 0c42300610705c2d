/*
 * Fragment for a shop's home tab. It shows a header with a coupon bar, a snapping horizontal
 * recommended carousel with dot indicators, and a preview list driven by a ticking server clock.
 * Below the header is a paged two-column list of today's sales for the shop named by the "shopUri"
 * argument. loadTodaySale pages through the server using a page token and an isEnd flag: fetchData
 * and the adapter's refreshData start over, while the load-more listener continues. Carousel and
 * preview data are read from the host ShopDetailsActivity's lists on event 18, and timerHandler
 * advances nowTime once a second for the preview adapter.
 */
package com.brabenor.wpt.wptnative.module.shop.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brabenor.wpt.R;
import com.brabenor.wpt.wptnative.base.BasePageFragment;
import com.brabenor.wpt.wptnative.network.HttpResponse;
import com.brabenor.wpt.wptnative.network.WPTHttpManager;
import com.brabenor.wpt.wptnative.model.EventBusModel;
import com.brabenor.wpt.wptnative.model.ShopTodaySaleModel;
import com.brabenor.wpt.wptnative.module.find.activity.FeaturedActivity;
import com.brabenor.wpt.wptnative.module.shop.PreviewGoodsActivity;
import com.brabenor.wpt.wptnative.module.shop.ShopDetailsActivity;
import com.brabenor.wpt.wptnative.module.shop.adapter.PreviewGoodsAdapter;
import com.brabenor.wpt.wptnative.module.shop.adapter.ShopFeaturedItemAdapter;
import com.brabenor.wpt.wptnative.module.shop.adapter.ShopHomeAdapter;
import com.brabenor.wpt.wptnative.view.decoration.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShopHomeFragment extends BasePageFragment implements View.OnClickListener {
    private Context context;
    private View rootView;
    /**
     * isEnd ：是否已经加载完最后一页
     */
    private boolean isEnd;
    /**
     * Server time in milliseconds, taken from each today-sale response and then advanced by
     * timerHandler in 1000 ms steps.
     */
    private long nowTime;
    /**
     * Backing list handed to ShopHomeAdapter; the response callback declares a local items list
     * that shadows this field.
     */
    private List items = new ArrayList<>();
    /**
     * Paging token: an empty string requests the first page, and after each non-empty response it
     * is replaced by the page value the server returns.
     */
    private String page = "";
    private final int startPage = 1;
    private ShopHomeAdapter homeAdapter;
    private PreviewGoodsAdapter previewAdapter;
    private ShopFeaturedItemAdapter featuredAdapter;
    private RecyclerView recyclerView;
    private LinearLayout pointLayout, previewLayout, recommendLayout;
    private GradientDrawable pointNormal;
    private Drawable pointSelected;
    /**
     * Pixel size of 6dp, used as both the dot's width/height and its corner radius, and halved for
     * its side margins.
     */
    private final int pointSize = ConvertUtils.dp2px(6);
    private RecyclerView recommendRecycler;
    private RecyclerView previewRecycler;
    private LinearLayout todaySaleLayout;
    private String shopUri;
    private LinearLayout couponLayout;
    private TextView couponText;
    /**
     * Set in onDestroy so that timerHandler stops rescheduling its tick.
     */
    private boolean destroyed;

    private ShopDetailsActivity detailsActivity;
    /**
     * Load more continues from the saved page without resetting, unlike fetchData and refreshData,
     * which pass true.
     */
    private BaseQuickAdapter.RequestLoadMoreListener loadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            loadTodaySale(false);
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments, shopUri stays null and is sent as the "uri" parameter as such.
            shopUri = bundle.getString("shopUri");
        }

        // The root view is reused across view recreations and detached from its old parent, so
        // initViews and its adapters run only once.
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(R.layout.fragment_shop_home, null);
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
        if (isVisibleToUser) {
            // The host footer is hidden only when the sales list already holds items. Every time
            // the page is shown, the list is scrolled back to the top.
            if (detailsActivity != null && homeAdapter != null &&
                    ObjectUtils.isNotEmpty(homeAdapter.getData()))
                detailsActivity.setFootServerVisible(false);
            if (recyclerView != null)
                recyclerView.scrollToPosition(0);

        }
    }


    private void initViews() {
        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));

        //创建home的adapter
        homeAdapter = new ShopHomeAdapter(context, items, 0) {
            // A refresh reloads the host's shop detail and restarts today's sales from the first
            // page.
            @Override
            public void refreshData() {
                super.refreshData();
                //商铺详情
                if (detailsActivity != null)
                    detailsActivity.loadShopDetail();
                //逛逛精选
                loadTodaySale(true);
            }

        };

        homeAdapter.onAttachedToRecyclerView(recyclerView);
        // head view 设置
        View headerView = LayoutInflater.from(context).inflate(R.layout.head_shop_home, null);
        //优惠券
        couponLayout = headerView.findViewById(R.id.ll_coupon);
        if (detailsActivity != null)
            couponLayout.setOnClickListener(detailsActivity.onBottomClickListener);
        couponText = headerView.findViewById(R.id.tv_coupon);
        //推荐
        recommendLayout = headerView.findViewById(R.id.ll_recommend);
        recommendLayout.setOnClickListener(this);
        pointLayout = headerView.findViewById(R.id.ll_bottomPoint);
        recommendRecycler = headerView.findViewById(R.id.rv_recommend);
        // Clears any existing fling listener, because SnapHelper.attachToRecyclerView throws
        // IllegalStateException when one is already set.
        recommendRecycler.setOnFlingListener(null);
        recommendRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        //圆形的位置点
        pointNormal = new GradientDrawable();
        pointNormal.setSize(pointSize, pointSize);
        pointNormal.setCornerRadius(pointSize);
        pointNormal.setColor(0xffCCCCCC);
        pointSelected = getResources().getDrawable(R.mipmap.banner_white_point);
        new LinearSnapHelper() {

            @Override
            public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
                // The horizontal velocity is multiplied by ten before the base helper predicts a
                // target, and the result is then clamped to one step from the visible range. A
                // forward target becomes first visible plus one, and a backward target becomes
                // last visible minus one. Example: snap view 3, visible 3 to 4, predicted 8:
                // mChildIndex starts at first (3), and 8 > 3 makes it 4.
                int targetSnapPosition = super.findTargetSnapPosition(layoutManager, velocityX * 10, velocityY);
                View topSnapView = findSnapView(layoutManager);
                if (topSnapView != null) {
                    int topSnapPosition = layoutManager.getPosition(topSnapView);
                    int first = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                    int end = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    int mChildIndex = topSnapPosition;
                    if (targetSnapPosition < topSnapPosition) {
                        mChildIndex = end;
                    } else if (targetSnapPosition > topSnapPosition) {
                        mChildIndex = first;
                    }
                    if (targetSnapPosition < mChildIndex) {
                        mChildIndex -= 1;
                    } else if (targetSnapPosition > mChildIndex) {
                        mChildIndex += 1;
                    }
                    targetSnapPosition = mChildIndex;
                }
                // The dot update is skipped until the drawables and dots exist; otherwise the dot
                // whose index equals the chosen position becomes the selected one.
                if (pointSelected == null) return targetSnapPosition;
                if (pointNormal == null) return targetSnapPosition;
                if (pointLayout == null) return targetSnapPosition;
                if (pointLayout.getChildCount() <= 0) return targetSnapPosition;
                //显示point的指示点
                for (int i = 0; i < pointLayout.getChildCount(); i++) {
                    ImageView point = (ImageView) pointLayout.getChildAt(i);
                    point.setImageDrawable(i == targetSnapPosition ? pointSelected : pointNormal);
                }
                return targetSnapPosition;
            }

            @Override
            public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
                // Also refreshes the dots whenever a final snap distance is computed. This covers
                // slow drags that settle without a fling target search.
                for (int i = 0; i < pointLayout.getChildCount(); i++) {
                    ((ImageView) pointLayout.getChildAt(i)).setImageDrawable(i == layoutManager.getPosition(targetView) ? pointSelected : pointNormal);
                }
                return super.calculateDistanceToFinalSnap(layoutManager, targetView);
            }
        }.attachToRecyclerView(recommendRecycler);
        // The carousel starts empty; event 18 supplies its list through setNewData.
        recommendRecycler.setHasFixedSize(true);
        featuredAdapter = new ShopFeaturedItemAdapter(context, null);
        recommendRecycler.setAdapter(featuredAdapter);
        // 预览中
        previewLayout = headerView.findViewById(R.id.ll_preview);
        previewLayout.setOnClickListener(this);
        previewRecycler = headerView.findViewById(R.id.rv_preview);
        previewAdapter = new PreviewGoodsAdapter(context, null, false);
        previewRecycler.setLayoutManager(new LinearLayoutManager(context));
        previewRecycler.setAdapter(previewAdapter);
        // 逛逛精选
        todaySaleLayout = headerView.findViewById(R.id.ll_today);
        recyclerView.addItemDecoration(new SpacesItemDecoration(ConvertUtils.dp2px(9), 3));
        recyclerView.setAdapter(homeAdapter);
        homeAdapter.setHeaderView(headerView);
        // Load more is triggered by scrolling this RecyclerView and calls loadTodaySale(false).
        homeAdapter.setOnLoadMoreListener(loadMoreListener, recyclerView);
        if (detailsActivity != null)
            recyclerView.addOnScrollListener(detailsActivity.onScrollListener);
        //详情先于本页到达时事件 18 已经发过, 这里补上推荐和预览
        if (detailsActivity != null && detailsActivity.shopLoaded)
            eventBusHandler(new EventBusModel(18));

    }

    /**
     * 显示滑动指示点
     */
    private void showPointIndicator(int listSize) {
        // Old dots are removed first, so repeated event 18 deliveries don't add extra dots. With
        // listSize 3, three dots are added, only the first selected, each with pointSize / 2
        // pixels of margin on each side.
        pointLayout.removeAllViews();
        for (int i = 0; i < listSize; i++) {
            ImageView point = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = pointSize / 2;
            params.rightMargin = pointSize / 2;
            point.setImageDrawable(i == 0 ? pointSelected : pointNormal);
            pointLayout.addView(point, params);
        }
    }

    /**
     * 当刷新数据 必须把page=""
     * <p/>
     * <p/>
     * 1.刷新的时候：page="",isEnd=false,并移除footer
     * <p/>
     * 2.加载的时候：isEnd==true,就不再加载了
     */
    private void loadTodaySale(final boolean refresh) {
        // Does nothing before initViews has created the adapter.
        if (homeAdapter == null) return;
        HashMap<String, String> pars = new HashMap<>();
        if (refresh) {
            //重新刷新
            page = "";
            isEnd = false;
            homeAdapter.removeAllFooterView();
        }
        // Reached on a load-more call after the last page: the list ends without a request.
        if (isEnd) {
            //加载完毕
            homeAdapter.loadMoreEnd();
            homeAdapter.setWPTEmpView();
            return;
        }
        pars.put("uri", shopUri);
        pars.put("sort", "all");
        pars.put("page", page);
        WPTHttpManager.getInstance().get("/app/v1.0/shop/get-today-sale-list",
                pars, ShopTodaySaleModel.class, new WPTHttpManager.HttpCallback() {
                    @Override
                    public void onHttpResponse(HttpResponse httpResponse) throws Exception {
                        // On a non-zero response code, a refresh empties the list, and load more
                        // ends in either case.
                        if (httpResponse.getCode() != 0) {
                            //空页面
                            if (refresh) {
                                homeAdapter.clearData(true);
                            }
                            homeAdapter.loadMoreEnd();
                            homeAdapter.setWPTEmpView();
                            return;
                        }
                        ShopTodaySaleModel todaySaleModel = (ShopTodaySaleModel) httpResponse.getData();
                        // The cast to long comes before the multiplication by 1000, so the
                        // millisecond value is computed in long arithmetic.
                        nowTime = (long) todaySaleModel.getNowTime() * 1000;

                        List<ShopTodaySaleModel.DataBean.ItemsBean> items = todaySaleModel.getData().getItems();
                        if (ObjectUtils.isNotEmpty(items)) {

                            if (refresh) {
                                // Old items are cleared only on refresh and only once new items
                                // have arrived, so a failed refresh keeps nothing stale and load
                                // more appends.
                                homeAdapter.clearData(false);
                            }
                            homeAdapter.addData(items);
                            homeAdapter.loadMoreComplete();

                            //设置page
                            page = todaySaleModel.getData().getPage();
                            //是否已经加载完毕
                            isEnd = todaySaleModel.getData().isIsEnd();
                        } else {
                            //集合是空，代表加载完了
                            if (refresh) {
                                homeAdapter.clearData(true);
                            }
                            homeAdapter.loadMoreEnd();
                        }

                        // The today-sale header section is shown only while the list holds at
                        // least one item, whether from this response or earlier pages.
                        if (ObjectUtils.isNotEmpty(homeAdapter.getData())) {
                            todaySaleLayout.setVisibility(View.VISIBLE);
                        } else {
                            todaySaleLayout.setVisibility(View.GONE);
                        }
                        homeAdapter.setWPTEmpView();

                    }
                });
    }

    @Override
    public void fetchData() {
        loadTodaySale(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_recommend:
                Intent intent1 = new Intent(context, FeaturedActivity.class);
                startActivity(intent1);
                break;
            case R.id.ll_preview:
                Intent intent2 = new Intent(context, PreviewGoodsActivity.class);
                // The preview screen gets this shop's uri and, when hosted by ShopDetailsActivity,
                // its selfShop flag as "isSelf".
                intent2.putExtra("shopUri", shopUri);
                if (detailsActivity != null)
                    intent2.putExtra("isSelf", detailsActivity.selfShop);
                startActivity(intent2);
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
        // With timerHandler null, a later event 18 cannot start the clock; a tick already queued
        // still runs once but does not reschedule, because destroyed is true.
        timerHandler = null;
        detailsActivity = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Each message 1 adds 1000 ms to nowTime, pushes it to the preview adapter, removes any other
     * pending message 1, and schedules the next tick in one second. Removing pending messages
     * collapses duplicate loops: if event 18 arrives twice, two messages are queued, but the first
     * one handled deletes the second, so the clock still advances once per second.
     */
    private Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 1:
                    if (previewAdapter != null) {
                        nowTime += 1000;
                        previewAdapter.setServerTime(nowTime);
                    }
                    removeMessages(1);
                    if (!destroyed)
                        sendEmptyMessageDelayed(1, 1000);
                    break;
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusHandler(EventBusModel eventBusModel) {
        if (eventBusModel == null) return;

        switch (eventBusModel.getEvent()) {
            case 18:
                //推荐
                try {
                    // The carousel is shown only when the host's recommendSaleList is non-empty,
                    // with one dot per entry. Any exception in this case is caught and printed, so
                    // the coupon case and later events still run.
                    if (detailsActivity != null && ObjectUtils.isNotEmpty(detailsActivity.recommendSaleList)) {
                        showPointIndicator(detailsActivity.recommendSaleList.size());
                        featuredAdapter.setNewData(detailsActivity.recommendSaleList);
                        recommendLayout.setVisibility(View.VISIBLE);
                    } else {
                        recommendLayout.setVisibility(View.GONE);
                    }
                    //预览
                    if (detailsActivity != null && ObjectUtils.isNotEmpty(detailsActivity.previewSaleList)) {
                        if (timerHandler != null) {
                            // Starts the one-second tick immediately; repeated starts are merged
                            // by the handler's removeMessages.
                            timerHandler.sendEmptyMessageDelayed(1, 0);
                        }
                        previewAdapter.setNewData(detailsActivity.previewSaleList);
                        previewLayout.setVisibility(View.VISIBLE);
                    } else {
                        previewLayout.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 19:
                // Same as in the other tab: the coupon bar is shown with the event data as text,
                // and null appears as "null".
                couponLayout.setVisibility(View.VISIBLE);
                couponText.setText(eventBusModel.getData() + "");
                break;
        }
    }


}
