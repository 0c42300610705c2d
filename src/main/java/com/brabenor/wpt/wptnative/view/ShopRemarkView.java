/*
 * Shows a shop's remarks in a three-column grid that collapses to two rows and expands with an
 * animated height change. setRemarks splits the list into the first six items and the rest. After
 * the next layout it measures the first item to work out how much taller the grid must grow. A tap
 * on the arrow area flips the expanded flag and runs animateHeight, which resizes the RecyclerView
 * frame by frame and rotates the arrow. Callbacks swap the adapter data at the start of expanding
 * and at the end of collapsing.
 */
package com.brabenor.wpt.wptnative.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.blankj.utilcode.util.ConvertUtils;
import com.brabenor.wpt.R;
import com.brabenor.wpt.wptnative.model.ShopInfoNewModel;
import com.brabenor.wpt.wptnative.module.shop.adapter.ShopRemarkAdapter;
import com.brabenor.wpt.wptnative.view.decoration.MyGridItemDecoration;

import java.util.List;

public class ShopRemarkView extends FrameLayout implements View.OnClickListener {

    //remark recycler
    private RecyclerView remarkRecycler;

    //remark recycler item spacing
    private final int itemSpacing = ConvertUtils.dp2px(9);

    //container layout
    private View arrowLayout;

    private View arrowContainer;

    //arrow icon
    private ImageView arrowIcon;

    //扩展状态
    private boolean expanded;

    //扩展时 recycler 增加的高度
    private int expandHeight;

    private ShopRemarkAdapter adapter;

    /**
     * The full list last passed to setRemarks; hiddenRemarks and visibleRemarks are subList views
     * of it.
     */
    private List<ShopInfoNewModel.DataBean.RemarkListBean> remarks;

    private List<ShopInfoNewModel.DataBean.RemarkListBean> hiddenRemarks;

    private List<ShopInfoNewModel.DataBean.RemarkListBean> visibleRemarks;

    private final int spanCount = 3;

    /**
     * Two rows of three, so up to six remarks show while collapsed.
     */
    private final int visibleCount = spanCount * 2;

    public ShopRemarkView(Context context) {
        this(context, null);
    }

    public ShopRemarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.layout_shop_remark, this);
        remarkRecycler = (RecyclerView) findViewById(R.id.rv_remark);
        arrowLayout = findViewById(R.id.ll_arrow);
        arrowContainer = findViewById(R.id.rl_arrow);
        arrowIcon = (ImageView) findViewById(R.id.iv_arrow);
        arrowLayout.setOnClickListener(this);

        adapter = new ShopRemarkAdapter(context, R.layout.item_shop_remark, null);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, spanCount);
        remarkRecycler.setLayoutManager(gridLayoutManager);
        MyGridItemDecoration gridItemDecoration = new MyGridItemDecoration(itemSpacing);
        remarkRecycler.addItemDecoration(gridItemDecoration);
        remarkRecycler.setAdapter(adapter);
    }

    /**
     * Height moves from the recycler's current height by expandHeight times the animated fraction,
     * while the arrow turns a further 180 degrees about the X axis; e.g. from 400px with
     * expandHeight 300px, expanding halfway sets 550px.
     */
    private void animateHeight(final boolean expand, final RemarkAnimationCallback callback) {
        callback.onAnimStart();
        // The same layout params are changed on every frame, so the recycler keeps the explicit
        // pixel height set by the last frame.
        final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) remarkRecycler.getLayoutParams();
        final ValueAnimator animator = ValueAnimator.ofInt(0, expandHeight);
        final int startHeight = remarkRecycler.getHeight();
        final float startRotation = arrowIcon.getRotationX();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                arrowIcon.setRotationX(startRotation + 180 * fraction);
                int value = (int) (expandHeight * fraction);
                if (expand) {
                    layoutParams.height = startHeight + value;
                } else {
                    layoutParams.height = startHeight - value;
                }
                remarkRecycler.requestLayout();
                // onAnimEnd runs from the update at fraction 1, the final frame of the 300ms run.
                if (1 == fraction) {
                    callback.onAnimEnd();
                }
            }
        });
        animator.setDuration(300);
        animator.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_arrow:
                // Expanding loads the full list before the height grows, so the extra rows are
                // present to be revealed.
                if (!expanded) {
                    animateHeight(true, new RemarkAnimationCallback() {
                        @Override
                        public void onAnimStart() {
                            adapter.setNewData(remarks);
                        }

                        @Override
                        public void onAnimEnd() {

                        }
                    });
                } else {
                    // Collapsing keeps all rows until the height has shrunk, then switches back to
                    // the six visible remarks.
                    animateHeight(false, new RemarkAnimationCallback() {
                        @Override
                        public void onAnimStart() {

                        }

                        @Override
                        public void onAnimEnd() {
                            adapter.setNewData(visibleRemarks);
                        }
                    });
                }
                // The flag flips as soon as the animation starts, not when it ends.
                expanded = !expanded;
                break;
        }
    }

    public void setRemarks(List<ShopInfoNewModel.DataBean.RemarkListBean> remarkListBeans) {
        // A null list is ignored and the previous data stays shown.
        if (null != remarkListBeans) {
            remarks = remarkListBeans;
            if (remarkListBeans.size() > visibleCount) {
                // Example: 11 remarks give visible items 0-5 and hidden items 6-10.
                hiddenRemarks = remarks.subList(visibleCount, remarkListBeans.size());
                visibleRemarks = remarks.subList(0, visibleCount);
                adapter.setNewData(visibleRemarks);
                arrowContainer.setVisibility(View.VISIBLE);
                // The first item's height is known only after layout, so expandHeight is computed
                // in a global layout listener that removes itself after one run.
                remarkRecycler.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int itemCount = hiddenRemarks.size();
                        // Rows needed for the hidden items, rounded up: 5 hidden items give 5/3 +
                        // 1 = 2 rows, so expandHeight is (itemHeight + 9dp in pixels) * 2.
                        int itemLines = itemCount / spanCount + (itemCount % spanCount == 0 ? 0 : 1);
                        View item = remarkRecycler.getLayoutManager().findViewByPosition(0);
                        int itemHeight = item.getHeight();
                        expandHeight = (itemHeight + itemSpacing) * itemLines;
                        remarkRecycler.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            } else {
                // Six or fewer remarks fit without expanding, so all are shown and the arrow
                // container is hidden.
                adapter.setNewData(remarks);
                arrowContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Lets each toggle direction run its data change either before or after the height animation.
     */
    private interface RemarkAnimationCallback {

        void onAnimStart();

        void onAnimEnd();
    }
}
