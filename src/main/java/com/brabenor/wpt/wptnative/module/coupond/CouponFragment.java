/*
 * Shows one tab of the buyer's coupons in a paged, pull-to-refresh list; the tab's status
 * ("unused", "used" or "expired") and share flag come from the fragment arguments. loadCoupons
 * posts the status, the share flag and, when paging, the page token kept from the previous
 * response. Its callback replaces or appends the adapter data and records whether the server
 * reported the end. CouponAdapter2 binds each coupon card, picking colours and a kind label from
 * shop id and coupon type, and opens or closes an inner grid of rule lines. Tapping a card routes
 * to a web page, a shop or an activity, and updateBottomView moves the bottom item between the
 * layout and the list footer.
 */
package com.brabenor.wpt.wptnative.module.coupond;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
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
import com.chad.library.adapter.base.BaseViewHolder;
import com.brabenor.wpt.R;
import com.brabenor.wpt.wptnative.common.UrlConfig;
import com.brabenor.wpt.wptnative.base.BasePageFragment;
import com.brabenor.wpt.wptnative.base.BaseSimpleAdapter;
import com.brabenor.wpt.wptnative.helper.WPTBottomItemHelper;
import com.brabenor.wpt.wptnative.model.CouponModel;
import com.brabenor.wpt.wptnative.model.EventBusModel;
import com.brabenor.wpt.wptnative.module.launch.MainActivity;
import com.brabenor.wpt.wptnative.module.shop.ShopDetailsActivity;
import com.brabenor.wpt.wptnative.network.HttpResponse;
import com.brabenor.wpt.wptnative.network.WPTHttpManager;
import com.brabenor.wpt.wptnative.report.WebNavigator;
import com.brabenor.wpt.wptnative.view.dialog.ChatMenuDialog;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CouponFragment extends BasePageFragment {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private CouponAdapter2 couponAdapter;
    /**
     * Set from the last response's end flag and cleared on refresh; while true, a load-more
     * request stops at loadMoreEnd without any network call.
     */
    private boolean isEnd;
    /**
     * Page token echoed back from the server; it is sent only on load-more requests, so a refresh
     * always asks for the first page.
     */
    private String pageNumber = "";
    /**
     * Bottom item placed in the fragment layout; updateBottomView either shows it or hides it and
     * puts a copy into the list footer instead.
     */
    private View bottomView;
    /**
     * Status sent to the server and used to choose colours, the empty text and the tap handler;
     * getArguments must supply it, because the switch in the card click handler throws on null.
     */
    private String couponType = "";
    private boolean isShare;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getArguments() is dereferenced directly, so the fragment must be created with a Bundle
        // holding "type" and "isShare".
        Bundle args = getArguments();
        couponType = args.getString("type");
        isShare = args.getBoolean("isShare");
        View view = inflater.inflate(R.layout.fragment_coupon, null);
        refreshLayout = view.findViewById(R.id.swipe_layout);
        recyclerView = view.findViewById(R.id.recyclerview);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchData();
            }
        });
        // Passes the inflated root so the helper can attach the bottom item to this layout; the
        // reference is kept for later visibility changes.
        bottomView = WPTBottomItemHelper.getBottomView(mContext, view);
        // Starts with no data; the first page arrives through fetchData or an event-bus refresh.
        couponAdapter = new CouponAdapter2(getActivity(), R.layout.item_coupon_list, null);
        couponAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Scrolling near the end loads the next page with the stored token, not a refresh.
                loadCoupons(false);
            }
        }, recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // With no coupons the top gap is dropped, so the empty view is not pushed down by
                // 10dp; each card otherwise gets 10dp above and at both sides.
                if (ObjectUtils.isEmpty(couponAdapter.getData())) {
                    outRect.top = 0;
                } else {
                    outRect.top = ConvertUtils.dp2px(10);
                }
                outRect.left = ConvertUtils.dp2px(10);
                outRect.right = ConvertUtils.dp2px(10);
                outRect.bottom = 0;
            }
        });
        recyclerView.setAdapter(couponAdapter);
        // In BaseQuickAdapter this keeps header and footer hidden while the empty view shows.
        couponAdapter.setHeaderFooterEmpty(false, false);
        return view;
    }

    /**
     * Response shape for the activity-URL lookup; a result code other than 0 means no activity was
     * found, otherwise url holds the page to open.
     */
    private static class ActivityUrlModel {
        Result result;
        String url;

        private static class Result {
            int code;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard avoids registering twice, since EventBus rejects a duplicate registration of
        // the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with onCreate so the bus holds no reference to the fragment after destruction.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusHandler(EventBusModel model) {
        if (model == null) {
            return;
        }
        switch (model.getEvent()) {
            // Event 3 triggers a full reload from the first page, discarding any pages already
            // loaded.
            case 3:
                loadCoupons(true);
                break;
            default:
                break;
        }
    }

    /**
     * Binds coupon cards for this fragment; it reads the fragment's couponType field and calls its
     * navigation and bottom-view methods.
     */
    private class CouponAdapter2 extends BaseSimpleAdapter {

        public CouponAdapter2(Context context, int layoutResId, @Nullable
                List<CouponModel.DataBean.ItemsBean> data) {
            super(context, layoutResId, data);
        }

        @Override
        protected void bindView(BaseViewHolder helper, Object item) {
            bindCouponItem(helper, (CouponModel.DataBean.ItemsBean) item);
        }

        protected void bindCouponItem(BaseViewHolder helper, final CouponModel.DataBean.ItemsBean bean) {
            LinearLayout layoutLeft = helper.getView(R.id.ll_left);
            TextView tvNum = helper.getView(R.id.tv_num);
            TextView tvDesc = helper.getView(R.id.tv_desc);
            TextView tvTicketKind = helper.getView(R.id.tv_ticket_kind);
            TextView tvTicketName = helper.getView(R.id.tv_ticket_name);
            TextView tvTime = helper.getView(R.id.tv_time);
            View layoutDetail = helper.getView(R.id.ll_detail);
            ImageView arrowImage = helper.getView(R.id.iv_arrow);
            ImageView couponTag = helper.getView(R.id.iv_coupon_tag);
            TextView tvCouponDetail = helper.getView(R.id.tv_content);
            RecyclerView detailRecyclerView = helper.getView(R.id.recyclerview);
            // Read before the local couponType below shadows the field; only the "unused" tab
            // draws cards in colour.
            final boolean couponsAvailable = "unused".equals(couponType);
            helper.getView(R.id.card_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Set on every card tap before the status handler runs; the time-window
                    // branches of openUnusedCoupon overwrite it with another value.
                    UrlConfig.extraA = "r=balanceCoupon";
                    switch (couponType) {
                        case "unused":
                            openUnusedCoupon(bean);
                            break;
                        case "used":
                            openUsedCoupon(bean);
                            break;
                        case "expired":
                            // Expired coupons ignore taps; only the extraA assignment above takes
                            // effect.
                            break;
                        default:
                            break;
                    }
                }
            });
            layoutDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The open state lives on the data item, not the view holder, so it survives
                    // recycling; notifyDataSetChanged rebinds rows to show the new arrow and grid,
                    // and updateBottomView runs because the list height changed.
                    bean.setDetailOpen(!bean.isDetailOpen());
                    notifyDataSetChanged();
                    updateBottomView();
                }
            });
            tvNum.setText(bean.getCoupon().getValue());
            tvNum.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/DIN.ttf"));
            tvDesc.setText(bean.getCoupon().getAmountDescribe());
            tvTicketName.setText(bean.getNickname());
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
            long startTime = bean.getUseOpenTime();
            long endTime = bean.getUseEndTime();
            // Appending "000" to the seconds value multiplies it by 1000 to get the milliseconds
            // SimpleDateFormat expects, e.g. 1500000000 becomes 1500000000000.
            tvTime.setText(simpleDateFormat.format(Long.parseLong(startTime + "000")) + "-"
                    + simpleDateFormat.format(Long.parseLong(endTime + "000")));

            arrowImage.setImageResource(bean.isDetailOpen() ? R.mipmap.arrow_up : R.mipmap.arrow_down);
            int shopId = bean.getShopId();
            // This local shadows the fragment field of the same name; from here on couponType is
            // the coupon's numeric type, which is why the tag check below uses
            // CouponFragment.this.
            int couponType = bean.getCoupon().getType();
            // With no sale text the view stays INVISIBLE rather than GONE, so it keeps its space
            // in the card.
            if (ObjectUtils.isEmpty(bean.getSaleContent())) {
                tvCouponDetail.setVisibility(View.INVISIBLE);
            } else {
                tvCouponDetail.setTextColor(couponsAvailable ? getResources().getColor(R.color.color_333333) : getResources().getColor(R.color.color_999999));
                tvCouponDetail.setVisibility(View.VISIBLE);
                tvCouponDetail.setText(bean.getSaleContent());
            }

            if (couponsAvailable) { // 可用，有颜色
                // A non-zero shop id marks a shop coupon and takes priority over the numeric type,
                // so a shop coupon of type 5 is still labelled as a shop coupon.
                if (shopId != 0) { // 店铺券：蓝色
                    layoutLeft.setBackgroundResource(R.mipmap.ticket_blue);
                    tvTicketKind.setBackgroundResource(R.drawable.ticket_blue_background);
                    tvTicketKind.setTextColor(getResources().getColor(R.color.color_1590d5));
                    tvTicketKind.setText("店铺券");
                } else { // 平台券
                    if (couponType == 5) { // 分享券：橙色
                        layoutLeft.setBackgroundResource(R.mipmap.ticket_organge);
                        tvTicketKind.setBackgroundResource(R.drawable.ticket_orange_background);
                        tvTicketKind.setTextColor(getResources().getColor(R.color.color_f68522));
                        // Both type-5 labels share the orange style; the coupon's share flag only
                        // picks between the item and shop wording.
                        if (bean.getCoupon().isShareCouponType()) {
                            tvTicketKind.setText("分享拍品券");
                        } else {
                            tvTicketKind.setText("分享店铺券");
                        }
                    } else { // 平台券：红色
                        layoutLeft.setBackgroundResource(R.mipmap.ticket_red);
                        tvTicketKind.setBackgroundResource(R.drawable.ticket_red_background);
                        tvTicketKind.setTextColor(getResources().getColor(R.color.color_d93a2c));
                        if (couponType == 4) {
                            tvTicketKind.setText("官方券");
                        } else {
                            tvTicketKind.setText("平台券");
                        }
                    }
                }
            } else { // 已使用 已过期，都没颜色
                // Same label choice as the coloured branch, but every kind then gets the one grey
                // background and text colour.
                if (shopId != 0) { // 店铺券
                    tvTicketKind.setText("店铺券");
                } else { // 平台券
                    if (couponType == 5) { // 分享券
                        if (bean.getCoupon().isShareCouponType()) {
                            tvTicketKind.setText("分享拍品券");
                        } else {
                            tvTicketKind.setText("分享店铺券");
                        }
                    } else if (couponType == 4) { // 官方券
                        tvTicketKind.setText("官方券");
                    } else { // 平台券
                        tvTicketKind.setText("平台券");
                    }
                }
                layoutLeft.setBackgroundResource(R.mipmap.ticket_gray);
                tvTicketKind.setBackgroundResource(R.drawable.ticket_gray_background);
                tvTicketKind.setTextColor(getResources().getColor(R.color.color_c1c1c1));
            }

            tvTicketName.setTextColor(couponsAvailable ? getResources().getColor(R.color.color_333333) : getResources().getColor(R.color.color_999999));
            switch (bean.getCoupon().getCornerStatus()) {
                case 0:
                    couponTag.setVisibility(View.GONE);
                    break;
                case 1:
                    couponTag.setVisibility(View.VISIBLE);
                    couponTag.setImageResource(R.mipmap.coupon_new_arrive);
                    break;
                case 2:
                    couponTag.setVisibility(View.VISIBLE);
                    couponTag.setImageResource(R.mipmap.coupon_nearly_expire);
                    break;
            }
            // Corner tags are shown only on the unused tab; on other tabs this overrides whatever
            // the corner status switch above chose.
            if (!CouponFragment.this.couponType.equals("unused")) {
                couponTag.setVisibility(View.GONE);
            }
            // A null rule list counts as zero items; with 0 or 1 items the grid has one column,
            // with 2 or more it has two.
            int itemCount = bean.getCoupon().getRuleDescribe() == null ? 0 : bean.getCoupon().getRuleDescribe().size();
            int spanCount = itemCount > 1 ? 2 : 1;
            final int columns = spanCount;
            int rows = itemCount / spanCount + itemCount % spanCount == 0 ? 0 : 1;
            final int detailRows = rows;
            // With no rule lines the detail toggle row is hidden, so the item cannot be expanded.
            if (itemCount == 0) {
                layoutDetail.setVisibility(View.GONE);
            } else {
                layoutDetail.setVisibility(View.VISIBLE);
            }
            detailRecyclerView.setLayoutManager(new GridLayoutManager(mContext, itemCount > 1 ? 2 : 1));
            detailRecyclerView.setAdapter(new CouponDetailAdapter(getActivity(), R.layout.item_coupon_detail, bean.getCoupon().getRuleDescribe()));
            // View holders are recycled, so the decoration added on an earlier bind is removed
            // first; otherwise each rebind would stack another divider drawer on the same inner
            // list.
            if (detailRecyclerView.getItemDecorationCount() != 0) {
                detailRecyclerView.removeItemDecorationAt(0);
            }
            detailRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                // Dashed 1px divider: 8px drawn, 8px gap, inset 15dp from both edges of the inner
                // list.
                Paint paint = new Paint();
                int inset = ConvertUtils.dp2px(15);
                int lineWidth = 1;

                {
                    paint.setAntiAlias(true);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(lineWidth);
                    paint.setColor(getResources().getColor(R.color.color_cccccc));
                    paint.setPathEffect(new DashPathEffect(new float[]{8, 8}, 0));
                }

                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // A single-column grid gets no divider spacing and no divider lines; onDraw
                    // returns early in the same case.
                    if (columns == 1)
                        return;
                    int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
                    int rows = ((position + 1) % columns + position / columns == 0 ? 0 : 1);
                    boolean notLastRow = rows < detailRows;
                    if (notLastRow) {
                        outRect.bottom = ConvertUtils.dp2px(lineWidth);
                    }
                }

                @Override
                public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
                    int childCount = parent.getChildCount();
                    if (columns == 1)
                        return;
                    for (int i = 0; i < childCount; i++) {
                        final View child = parent.getChildAt(i);
                        final int position = parent.getChildLayoutPosition(child);
                        int rows = ((position + 1) % columns + position / columns == 0 ? 0 : 1);
                        boolean notLastRow = rows < detailRows;
                        if (notLastRow) {
                            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                            final int left = inset;
                            final int right = parent.getWidth() - inset;
                            // Lines sit just under each child, including its bottom margin and
                            // current vertical translation, so they follow children during
                            // animations.
                            final int top = child.getBottom() + params.bottomMargin + Math.round(ViewCompat.getTranslationY(child));
                            final int bottom = top + lineWidth;
                            canvas.drawRect(left, top, right, bottom, paint);
                        }
                    }
                }
            });
            // Bound last so the inner grid's visibility always matches the item's stored open
            // state after every rebind.
            detailRecyclerView.setVisibility(bean.isDetailOpen() ? View.VISIBLE : View.GONE);
        }

        /**
         * Every loadMoreEnd call on this adapter, including those made by loadCoupons, comes
         * through here; passing true hides BaseQuickAdapter's load-more end view, and the bottom
         * item is rechecked because the list is complete.
         */
        @Override
        public void loadMoreEnd() {
            super.loadMoreEnd(true);
            updateBottomView();
        }

        private class CouponDetailAdapter extends BaseSimpleAdapter {

            public CouponDetailAdapter(Context context, int layoutResId, @Nullable
                    List<String> data) {
                super(context, layoutResId, data);
            }

            @Override
            protected void bindView(BaseViewHolder helper, Object item) {
                bindDetailItem(helper, (String) item);
            }

            protected void bindDetailItem(BaseViewHolder helper, String detailBean) {
                TextView textView = helper.getView(R.id.tv_coupon_detail);
                textView.setText(detailBean);
            }
        }
    }

    /**
     * Posted so the check runs after the list has laid out, when child and bottom-item positions
     * are current.
     */
    private void updateBottomView() {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // An empty list shows the bottom item in the layout and drops any footer copy.
                if (ObjectUtils.isEmpty(couponAdapter.getData())) {
                    bottomView.setVisibility(View.VISIBLE);
                    couponAdapter.removeAllFooterView();
                } else {
                    int bottomViewTop = bottomView.getTop();
                    View lastItem = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
                    // When the last card's bottom is past the bottom item's top they overlap, so
                    // the item moves into the list footer; a footer is added only once the last
                    // page has loaded, and the layout copy is hidden either way.
                    if (lastItem.getBottom() - bottomViewTop > 0) {
                        if (couponAdapter.getFooterLayoutCount() == 0) {
                            if (isEnd)
                                couponAdapter.setFooterView(WPTBottomItemHelper.getBottomView(mContext, null));
                            bottomView.setVisibility(View.GONE);
                        }
                    } else {
                        // Cards end above the bottom item, so it can stay in the layout and the
                        // footer copy is removed.
                        bottomView.setVisibility(View.VISIBLE);
                        couponAdapter.removeAllFooterView();
                    }
                }
            }
        });
    }

    private void updateEmptyView() {
        String couponStatusText = "";
        // An unrecognised status leaves the label empty, giving a plain "no coupons" message.
        if ("unused".equals(couponType)) {
            couponStatusText = "待使用";
        } else if ("used".equals(couponType)) {
            couponStatusText = "已使用";
        } else if ("expired".equals(couponType)) {
            couponStatusText = "已过期";
        }
        couponAdapter.setWPTEmpView("暂无" + couponStatusText + "优惠券", R.mipmap.coupon_default);
        // Colour int 0 is fully transparent, so the empty view shows the background behind it.
        couponAdapter.setEmpViewBgColor(0);
    }

    private void openUnusedCoupon(CouponModel.DataBean.ItemsBean bean) {
        // Platform coupons (shop id 0) are checked in a fixed order and the first match wins; for
        // example, a type-4 coupon that also has a novice sale goes to the apply page, not the
        // novice page.
        if (bean.getShopId() == 0) {
            if (bean.getCoupon().getType() == 4) {
                WebNavigator.getInstance().open(getActivity(), UrlConfig.identApplyUrl);
            } else if (ObjectUtils.isNotEmpty(bean.getCoupon().getNoviceSale())) {
                WebNavigator.getInstance().open(getActivity(), UrlConfig.noviceWebUrl);
            } else if (ObjectUtils.isNotEmpty(bean.getCoupon().getActivityCode())) {
                Map<String, String> params = new HashMap<>();
                // The leading character of the activity code is dropped before the request;
                // isNotEmpty above guarantees at least one character, so substring(1) cannot
                // throw.
                params.put("activityCode", bean.getCoupon().getActivityCode().substring(1));
                WPTHttpManager.getInstance().get("/activity/v1.0/coupon/get-activity-url", params, ActivityUrlModel.class, new WPTHttpManager.HttpCallback() {
                    @Override
                    public void onHttpResponse(HttpResponse response) throws Exception {
                        // The response may arrive after the screen has closed, and then no dialog
                        // or page is opened.
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        ActivityUrlModel activityModel = (ActivityUrlModel) response.getData();
                        if (activityModel.result.code != 0) {
                            ChatMenuDialog dialog = new ChatMenuDialog().createSimple(getActivity(), "未找到对应活动", "知道了");
                            dialog.getCancelView().setTextColor(ContextCompat.getColor(mContext, R.color.color_3bb715));
                            dialog.show();
                            return;
                        }
                        if (ObjectUtils.isNotEmpty(activityModel.url)) {
                            WebNavigator.getInstance().open(getActivity(), activityModel.url);
                        }
                    }
                });
            } else if (bean.getCoupon().getType() == 5) {
                // Share coupons open their shared item when one is set, otherwise the issuing
                // user's shop page.
                if (ObjectUtils.isNotEmpty(bean.getCoupon().getShareSaleUri())) {
                    WebNavigator.getInstance().open(getActivity(), "/uri/" + bean.getCoupon().getShareSaleUri());
                } else {
                    WebNavigator.getInstance().open(getActivity(), "/shop/" + bean.getUserinfoUri());
                }
            } else if (bean.getCategory() > -1 && bean.getSecCategory() > -1) {
                WebNavigator.getInstance().open(getActivity(), "/category/detail/" + bean.getCategory() + "/" + bean.getSecCategory());
            } else {
                // Epoch seconds are compared with two fixed windows; each window opens its own
                // activity page, and outside both the home tab of MainActivity is opened with
                // changeHome set to 1.
                long time = System.currentTimeMillis() / 1000;
                if (time > 1526572800 && time < 1526832000) {
                    UrlConfig.extraA = "r=coupons";
                    WebNavigator.getInstance().open(getActivity(), "/webApp/activity/520/index");
                } else if (time > 1526832000 && time < 1526911200) {
                    UrlConfig.extraA = "r=coupons";
                    WebNavigator.getInstance().open(getActivity(), "/webApp/activity/520/encore");
                } else {
                    Intent intent = new Intent(mContext, MainActivity.class);
                    intent.putExtra("changeHome", 1);
                    mContext.startActivity(intent);
                }
            }
        } else {
            // Shop coupons open the shop screen only when the shop uri is present; otherwise a tap
            // does nothing.
            if (ObjectUtils.isNotEmpty(bean.getUserinfoUri()))
                ShopDetailsActivity.start(getActivity(), bean.getUserinfoUri());
        }
    }

    private void openUsedCoupon(CouponModel.DataBean.ItemsBean bean) {
        // Used coupons open a page only when a sale uri exists; type 4 goes to the process page,
        // and every other type goes to the order detail.
        if (bean.getCoupon().getType() == 4 && ObjectUtils.isNotEmpty(bean.getSaleUri())) {
              WebNavigator.getInstance().open(getActivity(), "/ident/identProcess/" + bean.getSaleUri());
        } else if (ObjectUtils.isNotEmpty(bean.getSaleUri())) {
            WebNavigator.getInstance().open(getActivity(), "/my/orderdetail/" + bean.getSaleUri());
        }
    }

    @Override
    public void fetchData() {
        // Any call here resets paging and loads from the first page.
        loadCoupons(true);
    }

    private void loadCoupons(final boolean isRefresh) {
        // Refresh state must be reset before the isEnd check below, or a refresh after the last
        // page would stop without a request.
        if (isRefresh) {
            pageNumber = "";
            isEnd = false;
            couponAdapter.removeAllFooterView();
        }

        Map<String, String> params = new HashMap<>();
        params.put("type", couponType);
        params.put("isShare", isShare ? "1" : "0");
        if (!isRefresh) {
            params.put("page", pageNumber);
        }
        // Load-more after the last page ends the load-more state here without a network call.
        if (isEnd) {
            couponAdapter.loadMoreEnd();
            return;
        }
        WPTHttpManager.getInstance().post("/app/v1.0/coupon/buyer-coupon-list-l", params, CouponModel.class, new WPTHttpManager.HttpCallback() {
            @Override
            public void onHttpResponse(HttpResponse response) throws Exception {
                // The spinner stops and load-more is re-armed before any failure check, so a
                // failed request cannot leave the list stuck in a loading state.
                updateEmptyView();
                refreshLayout.setRefreshing(false);
                couponAdapter.setEnableLoadMore(true);
                couponAdapter.loadMoreComplete();
                // A non-zero code or a closed activity ends paging for this request and leaves the
                // data, page token and isEnd unchanged.
                if (response.getCode() != 0 || getActivity() == null || getActivity().isFinishing()) {
                    couponAdapter.loadMoreEnd();
                    return;
                }
                CouponModel couponModel = (CouponModel) response.getData();

                CouponModel.DataBean dataBean = couponModel.getData();
                // The returned page is stored and sent by the next load-more request, so the
                // server decides what comes next.
                pageNumber = "" + dataBean.getPage();
                isEnd = dataBean.isIsEnd();
                List<CouponModel.DataBean.ItemsBean> list = dataBean.getItems();
                // An empty page clears the list only on refresh, which lets the empty view show;
                // an empty load-more page keeps the existing cards and ends paging.
                if (ObjectUtils.isEmpty(list)) {
                    if (isRefresh) {
                        couponAdapter.setNewData(list);
                    }
                    couponAdapter.loadMoreEnd();
                } else {
                    if (!isRefresh) {
                        couponAdapter.addData(list);
                    } else {
                        couponAdapter.setNewData(list);
                    }
                }
                // On the last page loadMoreEnd also rechecks the bottom item; otherwise more pages
                // follow, so the layout copy is hidden until the list ends.
                if (isEnd) {
                    couponAdapter.loadMoreEnd();
                } else {
                    bottomView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected boolean isForceUpdate() {
        return true;
    }
}
