/*
 * Shows a shop's recommended sale items with title, price, bid count, heat, like count, like icon
 * and optional superscript. Row taps open the sale page. Taps on the like area of an item not yet
 * liked send a like request. On success, the item's like count and liked flag are updated locally
 * and the list is re-rendered with setNewData.
 */
package com.brabenor.wpt.wptnative.module.shop.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brabenor.wpt.R;
import com.brabenor.wpt.wptnative.common.UrlConfig;
import com.brabenor.wpt.wptnative.network.HttpResponse;
import com.brabenor.wpt.wptnative.network.WPTHttpManager;
import com.brabenor.wpt.wptnative.report.WebNavigator;
import com.brabenor.wpt.wptnative.base.BaseSimpleAdapter;
import com.brabenor.wpt.wptnative.model.FeaturedLikeModel;
import com.brabenor.wpt.wptnative.model.ShopDetailsModel;
import com.brabenor.wpt.wptnative.module.shop.ShopDetailsActivity;
import com.evrenor.library.image.ImageLoader;
import com.evrenor.library.util.ImageLoadUtils;

import java.util.HashMap;
import java.util.List;

public class ShopFeaturedItemAdapter extends BaseSimpleAdapter<ShopDetailsModel.DataBean.RecommendSaleListBean, BaseViewHolder>
        implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {
    public ShopFeaturedItemAdapter(Context context, @Nullable List<ShopDetailsModel.DataBean.RecommendSaleListBean> data) {
        super(context, R.layout.item_shop_featured, data);
        setOnItemChildClickListener(this);
        setOnItemClickListener(this);
    }

    /**
     * The position comes from the click. The callback writes the updated item back to that same
     * index and captures the item itself, so both must still refer to the same row when the
     * response arrives.
     */
    private void likeItem(int position) {
        ShopDetailsModel.DataBean.RecommendSaleListBean item = mData.get(position);
        HashMap<String, String> params = new HashMap<>();
        params.put("saleUri", item.getSaleUri());
        // The saleUri is the only parameter, and the response is parsed as FeaturedLikeModel.
        WPTHttpManager.getInstance().postWithType(1,"/app/v1.0/like/to-like-l", params, FeaturedLikeModel.class,
                new WPTHttpManager.HttpCallback() {
                    @Override
                    public void onHttpResponse(HttpResponse response) {
                        // There are two checks: the transport code, then the model's own code.
                        // Only a model-level failure shows the server's message; a transport
                        // failure shows nothing.
                        if (response.getCode() == 0) {
                            FeaturedLikeModel model = (FeaturedLikeModel) response.getData();
                            if (model.getCode() == 0) {
                                // The local update avoids a refetch. A likeNum of 4 becomes 5, so
                                // the displayed heat rises by 10 and the icon switches to pressed.
                                item.setLikeNum(item.getLikeNum() + 1);
                                item.setIsLiked(1);
                                mData.set(position, item);
                                // A like with which the server also followed the shop sets the
                                // activity's attention flag, and then redraws its attention view.
                                if (mContext instanceof ShopDetailsActivity && model.getData().getExecuteAttention() == 1) {
                                    ((ShopDetailsActivity) mContext).attention = true;
                                    ((ShopDetailsActivity) mContext).updateAttentionView();
                                }
                                // Passing the same list back makes every row redraw with the new
                                // like state.
                                setNewData(mData);
                            }else{
                                Toast.makeText(mContext, model.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }
    /**
     * Unlike the preview adapter, this applies in any host: an empty URL hides the icon, and a
     * non-empty one loads it.
     */
    private void loadSuperscript(ImageView ivSuperScript, String printUrl) {

        if (ObjectUtils.isEmpty(printUrl)){
            ivSuperScript.setVisibility(View.GONE);
        }else {
            ivSuperScript.setVisibility(View.VISIBLE);
            ImageLoader.with(mContext).load(printUrl).into(ivSuperScript);
        }
    }
    protected void showFeaturedItem(BaseViewHolder viewHolder, ShopDetailsModel.DataBean.RecommendSaleListBean item){
        // The price is the raw max price after the currency sign string. The bidder text comes
        // from a format string filled with the bid count. Heat uses the same likes × 10 + views
        // rule.
        viewHolder.setText(R.id.tv_title, item.getContent())
                .setText(R.id.tv_money_sign, mContext.getString(R.string.money_sign))
                .setText(R.id.tv_price, "" + item.getMaxPrice())
                .setText(R.id.tv_buyNum, String.format(mContext.getString(R.string.selected_bidder), item.getBidNum()))
                .setText(R.id.tv_hotNum, "" + (item.getLikeNum() * 10 + item.getViewNum()))
                .setText(R.id.tv_likeNum, "" + item.getLikeNum());

        ImageLoadUtils.loadImage(mContext, item.getImg(), (ImageView) viewHolder.getView(R.id.img_selectedItem));
        ImageView img = (ImageView) viewHolder.getView(R.id.img_icon);
        loadSuperscript(img,item.getSuperscript());
        ImageView iv_like = (ImageView) viewHolder.getView(R.id.img_like);
        // Any value other than 1 shows the unpressed icon.
        if (item.getIsLiked() == 1) {
            iv_like.setImageResource(R.mipmap.like_pressed);
        } else {
            iv_like.setImageResource(R.mipmap.like_normal);
        }

        // Registering the like area routes its taps to onItemChildClick instead of onItemClick.
        viewHolder.addOnClickListener(R.id.ll_like);
    }

    @Override
    protected void bindView(BaseViewHolder helper, ShopDetailsModel.DataBean.RecommendSaleListBean item){
        showFeaturedItem(helper, (ShopDetailsModel.DataBean.RecommendSaleListBean) item);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        ShopDetailsModel.DataBean.RecommendSaleListBean item = mData.get(position);
        switch (view.getId()) {
            case R.id.ll_like:
                // Only an item whose liked flag is 0 sends a request, so taps on an item already
                // marked liked are ignored.
                if (item.getIsLiked() == 0) {
                    likeItem(position);
                }
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Same address scheme as the preview list: the configured prefix plus saleUri.
        WebNavigator.getInstance().open(mContext, UrlConfig.uriPrefix + mData.get(position).getSaleUri());
    }
}
