/*
 * Lists recommended shops, each with avatar, nickname, fan count, seller level icon, a follow
 * button styled from the current follow state, and a row of square sale images. Tapping the avatar
 * opens the shop; tapping follow either follows at once or, when already following, asks for
 * confirmation in a bottom sheet first. toggleAttention posts the change and, on success, flips
 * the shop's flag in mData and resets the data so bindItem restyles the button. Each image row is
 * driven by a nested adapter set up in bindGoodsList, whose taps open the item's page with the
 * attention route.
 */
package com.brabenor.wpt.wptnative.module.home.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.brabenor.wpt.R;
import com.brabenor.wpt.wptnative.base.BaseSimpleAdapter;
import com.brabenor.wpt.wptnative.base.WPTHrefBean;
import com.brabenor.wpt.wptnative.common.UrlConfig;
import com.brabenor.wpt.wptnative.model.CommonModel;
import com.brabenor.wpt.wptnative.model.FollowRecommendModel;
import com.brabenor.wpt.wptnative.module.shop.ShopDetailsActivity;
import com.brabenor.wpt.wptnative.network.HttpResponse;
import com.brabenor.wpt.wptnative.network.WPTHttpManager;
import com.brabenor.wpt.wptnative.report.WebNavigator;
import com.brabenor.wpt.wptnative.view.dialog.BottomSheetUtils;
import com.brabenor.wpt.util.CommonUtils;
import com.evrenor.library.util.ImageLoadUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FollowRecommendAdapter extends BaseSimpleAdapter implements BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Nested goods adapters keyed by data position, checked by bindGoodsList before it builds a
     * new one.
     */
    private Map<Integer, BaseSimpleAdapter> adapterCache = new HashMap<>();
    /**
     * Side of each square goods image, a third of the width left after 42dp of margins; e.g. a
     * 1080px screen at density 3 gives (1080 - 126) / 3 = 318.
     */
    private final int goodsImageSize = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(42)) / 3;


    public FollowRecommendAdapter(Context context, @Nullable List data) {
        super(context, R.layout.item_follow_recommend, data);
        // Avatar and follow button taps, enabled in bindItem, reach onItemChildClick.
        this.setOnItemChildClickListener(this);
    }

    /**
     * 切换关注
     */
    private void toggleAttention(final int position) {
        // The shop and its state are captured before the request, so the callback writes the
        // opposite of the state seen at the tap. The "act" key is added only when not yet
        // following; an unfollow sends just userinfoUri.
        HashMap<String, String> map = new HashMap<>();
        final FollowRecommendModel.DataBean.ShopListBean shopList = (FollowRecommendModel.DataBean.ShopListBean) mData.get(position);
        final boolean isAttention = shopList.getShopUserinfo().isIsAttention();
        map.put("userinfoUri", shopList.getShopUserinfo().getUserinfoUri());
        if (!isAttention) {
            map.put("act", "attention");
        }
        WPTHttpManager.getInstance().postWithType(1, "/app/v1.0/user/to-attention-l", map
                , CommonModel.class, new WPTHttpManager.HttpCallback() {
                    @Override
                    public void onHttpResponse(HttpResponse httpResponse) {
                        // A non-zero transport code does nothing; a non-zero code inside
                        // CommonModel shows its message as a toast and leaves the state unchanged.
                        if (httpResponse.getCode() == 0) {
                            CommonModel commonModel = (CommonModel) httpResponse.getData();
                            if (commonModel.getCode() == 0) {
                                FollowRecommendModel.DataBean.ShopListBean.ShopUserinfoBean shopUserinfoBean = shopList.getShopUserinfo();
                                // On success the flag is flipped on the captured shop, written
                                // back at the captured position, and setNewData rebinds the list
                                // so the button shows the new state.
                                shopUserinfoBean.setIsAttention(!isAttention);
                                shopList.setShopUserinfo(shopUserinfoBean);
                                mData.set(position, shopList);
                                WPTHttpManager.getInstance().clearHeaders();
                                setNewData(mData);
                            } else {
                                Toast.makeText(mContext, commonModel.getMsg(), Toast.LENGTH_SHORT).show();
                            }

                        }
                    }
                });
    }

    private void bindGoodsList(final int position, RecyclerView goodsListView, final FollowRecommendModel.DataBean.ShopListBean shopList) {
        // Overriding canScrollHorizontally to return false keeps the row from scrolling, so only
        // the images that fit are seen.
        goodsListView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        });
        // The row's height is one image side so it fits the square images loaded below.
        ViewGroup.LayoutParams params = goodsListView.getLayoutParams();
        params.height = goodsImageSize;
        goodsListView.setLayoutParams(params);
        goodsListView.setHasFixedSize(true);
        // Reuses an adapter stored for this position when adapterCache holds one; otherwise a new
        // adapter is built over this shop's sale list.
        if (adapterCache.containsKey(position)) {
            goodsListView.setAdapter(adapterCache.get(position));
        } else {
            BaseSimpleAdapter goodsAdapter = new BaseSimpleAdapter(mContext, R.layout.item_img, shopList.getSaleList()) {

                protected void bindItem(BaseViewHolder holder, FollowRecommendModel.DataBean.ShopListBean.SaleListBean item) {
                    ImageView view = (ImageView) holder.getView(R.id.img_goods);
                    // Each image is requested at goodsImageSize in both dimensions.
                    ImageLoadUtils.loadImage(mContext, item.getImg(), view, goodsImageSize, goodsImageSize);
                }

                @Override
                protected void bindView(BaseViewHolder holder, Object item) {
                    bindItem(holder, (FollowRecommendModel.DataBean.ShopListBean.SaleListBean) item);
                }
            };
            goodsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                    // i indexes the sale list of the shopList captured when this adapter was
                    // built.
                    WebNavigator.getInstance().open(mContext, UrlConfig.uriPrefix +
                                    shopList.getSaleList().get(i).getUri()
                            , WPTHrefBean.getInstance().getRouteBean().getAttention());
                }
            });
            goodsListView.setAdapter(goodsAdapter);
        }
    }


    protected void bindItem(BaseViewHolder helper, FollowRecommendModel.DataBean.ShopListBean item) {
        // Data index without headers; the divider is hidden only under the last shop in mData.
        int position = helper.getLayoutPosition() - this.getHeaderLayoutCount();
        if (position == mData.size() - 1) {
            helper.getView(R.id.divider).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.divider).setVisibility(View.VISIBLE);
        }
        ImageLoadUtils.loadImage(mContext, item.getShopUserinfo().getHeadimgurl(), (RoundedImageView) helper.getView(R.id.img_avatar));
        helper.setText(R.id.tv_nickname, item.getShopUserinfo().getNickname())
                .setText(R.id.tv_fans, mContext.getResources().getString(R.string.fans) + " " + item.getShopUserinfo().getFans());
        CommonUtils.setLevelIcon((ImageView) helper.getView(R.id.img_vip), item.getShopUserinfo().getSellerLevel());

        TextView follow = helper.getView(R.id.tv_2follow);
        // Gray "following" style or red "follow" style, chosen from isIsAttention, which
        // toggleAttention flips.
        if (item.getShopUserinfo().isIsAttention()) {
            follow.setBackgroundResource(R.drawable.border_gray);
            follow.setTextColor(mContext.getResources().getColor(R.color.color_999999));
            follow.setText(mContext.getResources().getString(R.string.isAttention));
        } else {
            follow.setBackgroundResource(R.drawable.border_red);
            follow.setTextColor(mContext.getResources().getColor(R.color.color_ea4a1e));
            follow.setText(mContext.getResources().getString(R.string.attention));
        }
        // The data index passed here is the adapterCache key.
        bindGoodsList(position, (RecyclerView) helper.getView(R.id.rv_goods), item);
        helper.addOnClickListener(R.id.img_avatar)
                .addOnClickListener(R.id.tv_2follow);
    }

    @Override
    protected void bindView(BaseViewHolder helper, Object item) {
        bindItem(helper, (FollowRecommendModel.DataBean.ShopListBean) item);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
        // position is final because the bottom sheet's OK listener uses it after this method
        // returns.
        FollowRecommendModel.DataBean.ShopListBean.ShopUserinfoBean userinfoBean = ((FollowRecommendModel.DataBean.ShopListBean) mData.get(position)).getShopUserinfo();
        switch (view.getId()) {
            case R.id.img_avatar:
                ShopDetailsActivity.start(mContext, ((FollowRecommendModel.DataBean.ShopListBean) mData.get(position)).getShopUserinfo().getUserinfoUri());
                break;
            case R.id.tv_2follow:
                // When already following, the sheet's OK button runs toggleAttention and closes
                // it, and cancel only closes it; following needs no confirmation.
                if (userinfoBean.isIsAttention()) {
                    // 取消关注
                    View v = BottomSheetUtils.showView(mContext, R.layout.dialog_bottom_follow_gray);
                    v.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toggleAttention(position);
                            BottomSheetUtils.dismiss();
                        }
                    });
                    v.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BottomSheetUtils.dismiss();
                        }
                    });
                } else {
                    this.toggleAttention(position);
                }
                break;
        }
    }
}
