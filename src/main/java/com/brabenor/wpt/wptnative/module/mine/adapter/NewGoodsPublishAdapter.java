/*
 * Binds rows of a new-goods feed, where each row is one shop message: a shop header above a nested
 * two-column grid of that shop's sale items. bindView casts each element to an items bean and
 * passes it to bindItem, which fills the header and wires both shop links. When the sale list is
 * not empty, bindItem also sets the collapsed or expanded footer and calls bindSaleList to build
 * the inner grid. The open state lives on the item through its isOpen flag, and nowTime, set from
 * outside, is the reference instant for the relative time label.
 */
package com.brabenor.wpt.wptnative.module.mine.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.brabenor.wpt.R;
import com.brabenor.wpt.util.CommonUtils;
import com.brabenor.wpt.wptnative.base.BaseSimpleAdapter;
import com.brabenor.wpt.wptnative.common.UrlConfig;
import com.brabenor.wpt.wptnative.model.ShopMessageModel;
import com.brabenor.wpt.wptnative.module.shop.ShopDetailsActivity;
import com.evrenor.library.util.ImageLoadUtils;

import java.util.ArrayList;
import java.util.List;

public class NewGoodsPublishAdapter extends BaseSimpleAdapter {
    /**
     * Reference instant for turning each item's create time into an elapsed span; while it stays 0
     * the time label is never written.
     */
    private long nowTime = 0;

    public NewGoodsPublishAdapter(Context context, @Nullable List datas) {
        super(context, R.layout.item_new_goods_publish, datas);
    }

    public void setNowTime(long nowTime) {
        this.nowTime = nowTime;
    }

    protected void bindItem(BaseViewHolder helper, final ShopMessageModel.DataBean.ItemsBean item) {
        // Captured at bind time so the expand click below can write the item back to the same row.
        final int position = helper.getLayoutPosition();
        final ShopMessageModel.DataBean.ItemsBean.MsgBean.FromshopBean entity = item.getMsg().getFromshop();

        // ObjectUtils treats a null shop as empty, so a message without a shop leaves the whole
        // row unbound.
        if (!ObjectUtils.isEmpty(entity)) {
            RoundedImageView ivAvatar = (RoundedImageView) helper.getView(R.id.iv_avatar);
            if(ObjectUtils.isNotEmpty(entity.getHeadimgurl())){
                ImageLoadUtils.loadImage(mContext, entity.getHeadimgurl(), ivAvatar);
            } else {
                // Clearing the drawable stops a recycled view from showing the previous shop's
                // avatar.
                ivAvatar.setImageDrawable(null);
            }
            ImageView ivLv = (ImageView) helper.getView(R.id.iv_vip);
            CommonUtils.setLevelIcon(ivLv, entity.getLevel(),true );

            helper.setText(R.id.tv_name, entity.getNickname() + "")
                    .setText(R.id.tv_views, "浏览 " + entity.getViews())
                    .setText(R.id.tv_likes, "围观 " + entity.getLikes())
                    .setText(R.id.tv_bids, "出价 " + entity.getBids());
            ImageView ivStar = (ImageView) helper.getView(R.id.iv_coupon);
            ivStar.setVisibility(entity.isHaveCoupon() ? View.VISIBLE : View.GONE);

            LinearLayout llNew = (LinearLayout) helper.getView(R.id.ll_new_shop);
            llNew.setVisibility(entity.isNewAttention() ? View.VISIBLE : View.GONE);

            try {
                long time = item.getCreateTime();
                // Both values must be positive; e.g. nowTime 1,000,000 and create time 940,000
                // give a span of 60,000 for formatTimeAgo, while a missing value leaves the label
                // as it was.
                if (time > 0 && nowTime > 0) {
                    long differTime = nowTime - time;
                    helper.setText(R.id.tv_time, CommonUtils.formatTimeAgo(differTime));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            helper.getView(R.id.ll_go_shop).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ObjectUtils.isNotEmpty(entity.getUri())) {
                        // Sets the shared static extra before opening the shop page; a shop
                        // without a uri makes the tap do nothing.
                        UrlConfig.extraA = "r=shopMessage";
                        ShopDetailsActivity.start(mContext, entity.getUri());
                    }
                }
            });

            helper.getView(R.id.tv_go_shop).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ObjectUtils.isNotEmpty(entity.getUri())) {
                        UrlConfig.extraA = "r=shopMessage";
                        ShopDetailsActivity.start(mContext, entity.getUri());
                    }
                }
            });

            RecyclerView rvGoodsDetail = helper.getView(R.id.rv_goods_detail);
            final List<ShopMessageModel.DataBean.ItemsBean.MsgBean.SaleListBean> saleList = item.getMsg().getSaleList();

            if (!ObjectUtils.isEmpty(saleList)) {
                LinearLayout llBottomOpen = helper.getView(R.id.ll_bottom_open);
                LinearLayout llBottomClose = helper.getView(R.id.ll_bottom_close);
                TextView tvNumClose = helper.getView(R.id.tv_num_close);

                // The row is collapsed only when the item is not yet opened and has more than two
                // sales, and then the expand footer shows; lists of one or two always show
                // everything.
                if (((item.getIsOpen()) == 0) && ObjectUtils.isNotEmpty(saleList) && saleList.size() > 2) {
                    llBottomOpen.setVisibility(View.GONE);
                    llBottomClose.setVisibility(View.VISIBLE);
                } else {
                    llBottomOpen.setVisibility(View.VISIBLE);
                    llBottomClose.setVisibility(View.GONE);
                }

                llBottomClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Marks the item opened and hands it back through setData at the captured
                        // position, so the row's next bind takes the expanded branch.
                        item.setIsOpen(1);
                        setData(position, item);
                    }
                });

                bindSaleList(tvNumClose, item.getIsOpen(), saleList, rvGoodsDetail);
            }
        }
    }

    /**
     * Builds a new two-column grid adapter for the row's sales on every bind. When collapsed, an
     * odd-length list shows only its first sale and an even-length list shows its first two, and
     * tvCount states how many remain: five sales show one and report 4, four sales show two and
     * report 2.
     */
    private void bindSaleList(TextView tvCount, int isOpen, List<ShopMessageModel.DataBean.ItemsBean.MsgBean.SaleListBean> lists, RecyclerView recyclerView) {
        final List<ShopMessageModel.DataBean.ItemsBean.MsgBean.SaleListBean> saleLists = new ArrayList<>();
        try {
            if ((isOpen) == 0 && ObjectUtils.isNotEmpty(lists) && lists.size() > 2) {
                if (lists.size()%2 != 0){
                    saleLists.add(lists.get(0));
                    tvCount.setText("查看剩余 " + (lists.size() - 1)+ " 个");
                }else{
                    saleLists.add(lists.get(0));
                    saleLists.add(lists.get(1));
                    tvCount.setText("查看剩余 " + (lists.size() - 2)+ " 个");
                }
            }else {
                saleLists.addAll(lists);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        final NewGoodsDetailAdapter workBottomAdapter = new NewGoodsDetailAdapter(mContext, saleLists);
        workBottomAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                // With an odd count the first cell spans both columns so the rest pair up; e.g.
                // five expanded sales give one full-width cell, then two rows of two.
                return saleLists.size()%2 != 0 && position == 0 ? 2 : 1;
            }
        });
        recyclerView.setAdapter(workBottomAdapter);
    }

    @Override
    protected void bindView(BaseViewHolder holder, Object item) {
        bindItem(holder, (ShopMessageModel.DataBean.ItemsBean) item);
    }

    @Override
    public void setWPTEmpView() {
        super.setWPTSpecEmpView("暂无新品", "关注店铺，第一时间收到新品通知", 0, "去逛逛，发现更多宝贝", 0, false);
        ViewGroup.LayoutParams layoutParams = getEmptyView().getLayoutParams();
        // Empty view height becomes the screen height less 250dp converted to pixels.
        layoutParams.height = ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(250);
        getEmptyView().setLayoutParams(layoutParams);
    }
}
