/*
 * Shows one seller's sales as horizontal cards with description, price, bidder count, a hotness
 * score and likes, and lets the user like a sale once. It is created by FeaturedAdapter for a
 * single outer row and keeps that adapter and row position. When a like also follows the seller,
 * it calls back into the parent with that row. The parent in turn calls markLiked when a follow
 * also likes a sale. Tapping a card opens the sale's web page.
 */
package com.brabenor.wpt.wptnative.module.find.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brabenor.wpt.R;
import com.brabenor.wpt.wptnative.common.UrlConfig;
import com.brabenor.wpt.wptnative.base.BaseSimpleAdapter;
import com.brabenor.wpt.wptnative.model.FeaturedLikeModel;
import com.brabenor.wpt.wptnative.model.HomeSelectedModel;
import com.brabenor.wpt.wptnative.network.HttpResponse;
import com.brabenor.wpt.wptnative.network.WPTHttpManager;
import com.brabenor.wpt.wptnative.network.WPTHttpManager.HttpCallback;
import com.brabenor.wpt.wptnative.report.WebNavigator;
import com.evrenor.library.util.ImageLoadUtils;

import java.util.HashMap;
import java.util.List;

public class FeaturedItemAdapter extends BaseSimpleAdapter implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {

    private FeaturedAdapter parentAdapter;
    /**
     * Outer row this carousel belongs to; passed back to the parent's markAttended.
     */
    private int parentPosition;

    public FeaturedItemAdapter(Context context, @Nullable List<HomeSelectedModel.DataBean.ItemsBean.SaleListBean> data, FeaturedAdapter adapter, int position) {
        super(context, R.layout.item_horizontal, data);
        this.parentAdapter = adapter;
        this.parentPosition = position;
        setOnItemChildClickListener(this);
        setOnItemClickListener(this);
    }

    /**
     * On success the like count is raised by one and the sale is flagged liked locally, and the
     * list is reset to redraw. If the server also recorded a follow, the parent row's follow
     * button is updated. A non-zero code shows the server message; a failed response does nothing.
     */
    private void requestLike(final int position) {
        final HomeSelectedModel.DataBean.ItemsBean.SaleListBean item = (HomeSelectedModel.DataBean.ItemsBean.SaleListBean) getData().get(position);
        HashMap<String, String> params = new HashMap<>();
        params.put("saleUri", item.getSaleUri());
        WPTHttpManager.getInstance().postWithType(1, "/app/v1.0/like/to-like-l", params, FeaturedLikeModel.class, new HttpCallback() {
            @Override
            public void onHttpResponse(HttpResponse response) {
                if (response.getCode() == 0) {
                    FeaturedLikeModel model = (FeaturedLikeModel) response.getData();
                    if (model.getCode() == 0) {
                        item.setLikes(item.getLikes() + 1);
                        item.setIsLiked(1);
                        getData().set(position, item);
                        if (model.getData().getExecuteAttention() == 1) {
                            parentAdapter.markAttended(parentPosition);
                        }
                        setNewData(getData());
                    } else {
                        Toast.makeText(mContext, model.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Called by the parent after a follow request that also liked this sale. It applies the same
     * local update as a successful like, and a bad position is caught and printed.
     */
    public void markLiked(int position) {
        try {
            HomeSelectedModel.DataBean.ItemsBean.SaleListBean item = (HomeSelectedModel.DataBean.ItemsBean.SaleListBean) getData().get(position);
            item.setLikes(item.getLikes() + 1);
            item.setIsLiked(1);
            getData().set(position, item);
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void fillItemView(BaseViewHolder helper, HomeSelectedModel.DataBean.ItemsBean.SaleListBean item) {
        // The hotness number counts each like as 10 views. Example: 120 views and 3 likes show
        // 150.
        helper.setText(R.id.tv_title, item.getDesc())
                .setText(R.id.tv_money_sign, mContext.getString(R.string.money_sign))
                .setText(R.id.tv_price, "" + item.getPrice())
                .setText(R.id.tv_buyNum, String.format(mContext.getString(R.string.selected_bidder), item.getBidNum()))
                .setText(R.id.tv_hotNum, "" + (item.getViews() + item.getLikes() * 10))
                .setText(R.id.tv_likeNum, "" + item.getLikes());
        ImageLoadUtils.loadImage(mContext, item.getImg(), (ImageView) helper.getView(R.id.img_selectedItem));
        ImageView img_like = helper.getView(R.id.img_like);
        if (item.getIsLiked() == 1) {
            img_like.setImageResource(R.mipmap.like_pressed);
        } else {
            img_like.setImageResource(R.mipmap.like_normal);
        }
        helper.addOnClickListener(R.id.ll_like);
    }

    @Override
    protected void bindView(BaseViewHolder helper, Object item) {
        fillItemView(helper, (HomeSelectedModel.DataBean.ItemsBean.SaleListBean) item);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        final HomeSelectedModel.DataBean.ItemsBean.SaleListBean item = (HomeSelectedModel.DataBean.ItemsBean.SaleListBean) getData().get(position);
        switch (view.getId()) {
            case R.id.ll_like:
                // Only sales with a liked flag of 0 send a request. A liked sale never sends a
                // second like from here.
                if (item.getIsLiked() == 0) {
                    requestLike(position);
                }
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        HomeSelectedModel.DataBean.ItemsBean.SaleListBean item = (HomeSelectedModel.DataBean.ItemsBean.SaleListBean) getData().get(position);
        UrlConfig.extraA = "r=featured";
        // Opens the sale page built from the shared uri prefix and the sale uri, after setting the
        // shared extraA tag.
        WebNavigator.getInstance().open(mContext, UrlConfig.uriPrefix + item.getSaleUri());
    }
}
