/*
 * Shows featured sellers as rows, each with an avatar, a follow button and a horizontal, snapping
 * carousel of that seller's sales with a dot indicator. Every row's inner FeaturedItemAdapter is
 * cached in innerAdapters by row position. The carousel's current index is kept in
 * scrollPositions, so a recycled row view gets its adapter, scroll offset and selected dot back
 * when bound again. The follow request sends the sale at the current carousel index. If the server
 * reports that a like was also recorded, the inner adapter marks that sale liked. In the other
 * direction, the inner adapter calls markAttended when a like also causes a follow. clearData
 * empties both maps so stale rows are not reused.
 */
package com.brabenor.wpt.wptnative.module.find.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brabenor.wpt.R;
import com.brabenor.wpt.wptnative.common.UrlConfig;
import com.brabenor.wpt.wptnative.base.BaseSimpleAdapter;
import com.brabenor.wpt.wptnative.model.FeaturedAttentionModel;
import com.brabenor.wpt.wptnative.model.HomeSelectedModel;
import com.brabenor.wpt.wptnative.module.shop.ShopDetailsActivity;
import com.brabenor.wpt.wptnative.network.HttpResponse;
import com.brabenor.wpt.wptnative.network.WPTHttpManager;
import com.brabenor.wpt.wptnative.network.WPTHttpManager.HttpCallback;
import com.brabenor.wpt.wptnative.view.dialog.BottomSheetUtils;
import com.evrenor.library.util.ImageLoadUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeaturedAdapter extends BaseSimpleAdapter implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {

    /**
     * Diameter of each indicator dot; its half is also used as the margin on each side of a dot.
     */
    private final int dotSize = ConvertUtils.dp2px(6);
    private GradientDrawable dotNormal;//圆点
    private Drawable dotSelected;//圆点
    /**
     * Carousel index per outer row position, updated by the snap helper and read by the dot
     * indicator and by follow requests.
     */
    private Map<Integer, Integer> scrollPositions;
    private Map<Integer, FeaturedItemAdapter> innerAdapters;
    /**
     * Height given to every carousel container; set in onCreateViewHolder before any row is bound.
     */
    private int itemHeight;

    public FeaturedAdapter(Context context, @Nullable List data) {
        super(context, R.layout.item_selected, data);
        this.scrollPositions = new HashMap<>();
        this.innerAdapters = new HashMap<>();
        this.dotNormal = new GradientDrawable();
        this.dotNormal.setSize(dotSize, dotSize);
        this.dotNormal.setCornerRadius(dotSize);
        this.dotNormal.setColor(Color.LTGRAY);
        this.dotSelected = context.getResources().getDrawable(R.mipmap.banner_point_true);
        setOnItemChildClickListener(this);
        setOnItemClickListener(this);
    }

    /**
     * position is the outer row and index is the sale in that row's carousel. The "act" parameter
     * is sent only when the seller is not followed yet. On success the follow flag is flipped
     * locally and the list is reset so the button redraws. A non-zero code from the server shows
     * its message; a failed response does nothing.
     */
    private void requestAttention(final int position, int index) {
        Map<String, String> params = new HashMap<>();
        final HomeSelectedModel.DataBean.ItemsBean item = (HomeSelectedModel.DataBean.ItemsBean) getData().get(position);
        final boolean isAttention = item.isIsAttention();
        params.put("userinfoUri", item.getUserinfoUri());
        if (!isAttention) {
            params.put("act", "attention");
        }
        params.put("saleUri", ((HomeSelectedModel.DataBean.ItemsBean.SaleListBean) item.getSaleList().get(index)).getSaleUri());
        WPTHttpManager.getInstance().postWithType(1, "/app/v1.0/user/to-attention-l", params, FeaturedAttentionModel.class, new HttpCallback() {
            @Override
            public void onHttpResponse(HttpResponse response) {
                if (response.getCode() == 0) {
                    FeaturedAttentionModel model = (FeaturedAttentionModel) response.getData();
                    if (model.getCode() == 0) {
                        item.setIsAttention(!isAttention);
                        getData().set(position, item);
                        WPTHttpManager.getInstance().clearHeaders();
                        // The server may also like the current sale. The cached inner adapter is
                        // updated so its heart and count change without reloading.
                        if (model.getData().getExecuteLike() == 1 && innerAdapters.containsKey(position)) {
                            innerAdapters.get(position).markLiked(index);
                        }
                        setNewData(getData());
                    } else {
                        Toast.makeText(mContext, model.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    private void setupHorizontalList(final int position, final RecyclerView recyclerView, final LinearLayout layout, HomeSelectedModel.DataBean.ItemsBean item) {
        // Clears any fling listener left by an earlier bind of this recycled view.
        // attachToRecyclerView throws if a fling listener is already set.
        recyclerView.setOnFlingListener(null);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // moves at most one item away from the currently snapped one per fling
        new LinearSnapHelper() {
            @Override
            public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
                // Velocity is multiplied by 10 so even a light fling gives a target. That target
                // is then clamped below to one step.
                int targetPos = super.findTargetSnapPosition(layoutManager, velocityX * 10, velocityY);
                View currentView = this.findSnapView(layoutManager);
                if (currentView != null) {
                    int currentPos = layoutManager.getPosition(currentView);
                    int first = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                    int last = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    // Forward fling: start from the first visible item. No change: stay on the
                    // snapped item. Backward fling: start from the last visible item. Example:
                    // items 2 and 3 visible, 2 snapped, target 5 gives base 2, which the step
                    // below turns into 3.
                    currentPos = targetPos >= currentPos ? (targetPos > currentPos ? first : currentPos) : last;
                    if (targetPos < currentPos) {
                        currentPos--;
                    } else if (targetPos > currentPos) {
                        currentPos++;
                    }
                    targetPos = currentPos;
                }
                // The chosen index is stored for this row before returning, so the dots and later
                // follow requests use it.
                scrollPositions.put(position, targetPos);
                updatePointIndicator(position, layout);
                return targetPos;
            }

            @Override
            public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
                // Earlier binds of this recycled view each attached their own helper, captured
                // with a possibly different row. Only the helper that is currently the fling
                // listener records the snapped index.
                if (recyclerView.getOnFlingListener() == this) {
                    scrollPositions.put(position, layoutManager.getPosition(targetView));
                    updatePointIndicator(position, layout);
                }
                return super.calculateDistanceToFinalSnap(layoutManager, targetView);
            }
        }.attachToRecyclerView(recyclerView);
        recyclerView.setHasFixedSize(true);
        // Reusing the cached adapter keeps like state changed by requests. The saved index
        // restores the carousel to where the user left it.
        if (innerAdapters.containsKey(position)) {
            recyclerView.setAdapter(innerAdapters.get(position));
            if (scrollPositions.containsKey(position)) {
                recyclerView.scrollToPosition(scrollPositions.get(position));
            }
        } else {
            FeaturedItemAdapter itemAdapter = new FeaturedItemAdapter(mContext, item.getSaleList(), this, position);
            innerAdapters.put(position, itemAdapter);
            recyclerView.setAdapter(itemAdapter);
        }
    }

    private void updatePointIndicator(int position, LinearLayout layout) {
        // Rows with no stored index show the first dot as selected.
        int index = scrollPositions.containsKey(position) ? scrollPositions.get(position) : 0;
        if (layout != null && layout.getChildCount() > 0) {
            for (int i = 0; i < layout.getChildCount(); i++) {
                ImageView dot = (ImageView) layout.getChildAt(i);
                dot.setImageDrawable(i == index ? dotSelected : dotNormal);
            }
        }
    }

    private void initPointIndicator(int position, LinearLayout layout, int dotNum) {
        // Dots are rebuilt only when the count differs from the sale count, so rebinding a row of
        // the same size reuses them.
        if (layout.getChildCount() != dotNum) {
            layout.removeAllViews();
            for (int i = 0; i < dotNum; i++) {
                ImageView dot = new ImageView(mContext);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.leftMargin = dotSize / 2;
                lp.rightMargin = dotSize / 2;
                dot.setImageDrawable(i == 0 ? dotSelected : dotNormal);
                layout.addView(dot, lp);
            }
        }
        // Every bound row gets an index entry. onItemChildClick unboxes this entry, so it must
        // exist before the follow button can be tapped.
        if (!scrollPositions.containsKey(position))
            scrollPositions.put(position, 0);
    }

    /**
     * Called by an inner adapter when a like also made the user follow the seller. A bad position
     * is caught and printed, so the caller is not interrupted.
     */
    public void markAttended(int position) {
        try {
            HomeSelectedModel.DataBean.ItemsBean item = (HomeSelectedModel.DataBean.ItemsBean) getData().get(position);
            item.setIsAttention(true);
            getData().set(position, item);
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void fillItemView(BaseViewHolder helper, HomeSelectedModel.DataBean.ItemsBean item) {
        int position = helper.getLayoutPosition();
        helper.setText(R.id.tv_name, item.getNickname());
        ImageLoadUtils.loadImage(mContext, item.getHeadimgurl(), (ImageView) helper.getView(R.id.img_avatar));
        RelativeLayout rlAll = helper.getView(R.id.rl_horizontalRV);
        ViewGroup.LayoutParams layoutParams = rlAll.getLayoutParams();
        layoutParams.height = itemHeight;
        rlAll.setLayoutParams(layoutParams);
        RecyclerView recyclerView = helper.getView(R.id.rv_horizontal);
        LinearLayout bottomPoint = helper.getView(R.id.ll_bottomPoint);
        // The carousel is set up before the dots. The dots then seed a 0 index, and the last call
        // paints the stored selection.
        bottomPoint.setTag(position);
        setupHorizontalList(position, recyclerView, bottomPoint, item);
        initPointIndicator(position, bottomPoint, item.getSaleList().size());
        updatePointIndicator(helper.getLayoutPosition(), (LinearLayout) helper.getView(R.id.ll_bottomPoint));
        helper.addOnClickListener(R.id.tv_follow);
        TextView tv_follow = helper.getView(R.id.tv_follow);
        if (item.isIsAttention()) {
            tv_follow.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            tv_follow.setText(mContext.getString(R.string.isAttention));
        } else {
            tv_follow.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.icon_add), null, null, null);
            tv_follow.setText(mContext.getString(R.string.attention));
        }
    }

    @Override
    protected void bindView(BaseViewHolder helper, Object item) {
        fillItemView(helper, (HomeSelectedModel.DataBean.ItemsBean) item);
    }

    @Override
    public void clearData(boolean isNull) {
        innerAdapters.clear();
        scrollPositions.clear();
        super.clearData(isNull);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Example: a 1080 px wide screen at density 3 gives 1080*280/375 = 806 (integer division)
        // plus 156 px, so 962 px.
        itemHeight = ScreenUtils.getScreenWidth() * 280 / 375 + ConvertUtils.dp2px(52);
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
        final HomeSelectedModel.DataBean.ItemsBean item = (HomeSelectedModel.DataBean.ItemsBean) getData().get(position);
        switch (view.getId()) {
            case R.id.tv_follow:
                // Following already: a bottom sheet must confirm before the request is sent, which
                // then omits "act". Not following yet: the request is sent at once.
                if (item.isIsAttention()) {
                    View content = BottomSheetUtils.showView(mContext, R.layout.dialog_bottom_follow_green);
                    content.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestAttention(position, scrollPositions.get(position));
                            BottomSheetUtils.dismiss();
                        }
                    });
                    content.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BottomSheetUtils.dismiss();
                        }
                    });
                } else {
                    requestAttention(position, scrollPositions.get(position));
                }
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        HomeSelectedModel.DataBean.ItemsBean item = (HomeSelectedModel.DataBean.ItemsBean) getData().get(position);
        // The shared extraA tag is set before the shop page opens. It uses the seller's user uri.
        UrlConfig.extraA = "r=featured";
        ShopDetailsActivity.start(mContext, item.getUserinfoUri());
    }
}
