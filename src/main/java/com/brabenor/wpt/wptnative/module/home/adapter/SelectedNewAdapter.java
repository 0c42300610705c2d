/*
 * Binds recommended items into two-column cards with a price range, a cover whose height follows
 * the picture's aspect ratio within 0.66 to 1.8 times the column width, and the seller's avatar.
 * Every bind adds the item to an exposure helper that turns it into a "recommend" record. Card
 * taps open the item's page with the recommend route and avatar taps open the seller's shop, both
 * after setting UrlConfig.extraA to "r=recommend". A computed cover height is saved on the item
 * and reused on later binds.
 */
package com.brabenor.wpt.wptnative.module.home.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.brabenor.wpt.R;
import com.brabenor.wpt.wptnative.base.BaseSimpleAdapter;
import com.brabenor.wpt.wptnative.base.WPTHrefBean;
import com.brabenor.wpt.wptnative.common.UrlConfig;
import com.brabenor.wpt.wptnative.helper.ExposureReportHelper;
import com.brabenor.wpt.wptnative.model.EreportBean;
import com.brabenor.wpt.wptnative.model.HomeSelectedNewModel;
import com.brabenor.wpt.wptnative.module.shop.ShopDetailsActivity;
import com.brabenor.wpt.wptnative.report.WebNavigator;
import com.brabenor.wpt.wptnative.view.WPTPriceView;
import com.evrenor.library.util.ImageLoadUtils;

import java.util.List;

public class SelectedNewAdapter extends BaseSimpleAdapter implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {
    /**
     * Column width, (screen width - 3dp) / 2; minHeight and maxHeight are derived from it in the
     * constructor.
     */
    private final int itemWidth;
    private int maxHeight;
    private int minHeight;
    private final double maxRatio = 1.8;
    private final double minRatio = 0.66;
    private ExposureReportHelper exposureHelper;

    public SelectedNewAdapter(Context context, int layoutResId, @Nullable List data) {
        super(context, layoutResId, data);

        // Created with the recommend route; makeCollectData casts each collected object to the
        // feed item and builds its record.
        exposureHelper = new ExposureReportHelper(WPTHrefBean.getInstance().getRouteBean().getRecommend()) {
            public EreportBean.ExposureDataBean buildExposureData(int pos, HomeSelectedNewModel.DataBean.ItemsBean item) {

                EreportBean.ExposureDataBean exposureDataBean = new EreportBean.ExposureDataBean();
                exposureDataBean.setUri(item.getUri());
                exposureDataBean.setCategory(item.getCid() + "");
                exposureDataBean.setSecCategory(item.getScid() + "");
                exposureDataBean.setCurrPrice(item.getPrice());
                if (item.getBidCount() > 0) {
                    exposureDataBean.setBidCount(item.getBidCount());
                }
                if (item.getrTime() > 0) {
                    exposureDataBean.setRecommend(true);
                }
                // Seconds left until etime, in whole minutes; e.g. 3599 seconds gives 59 because
                // integer division truncates. Only a positive result is sent.
                int remainMins = (int) ((item.getEtime() - System.currentTimeMillis() / 1000) / 60);
                if (remainMins > 0) {
                    exposureDataBean.setRemainMins(remainMins);
                }
                exposureDataBean.setShopUri(item.getSellerUri());
                if (item.getGoodshop() > 0) {
                    exposureDataBean.setGoodShop(item.getGoodshop());
                }
                exposureDataBean.setType("recommend");
                exposureDataBean.setAttr(item.getAttr());
                exposureDataBean.setCurPos(pos);
                return exposureDataBean;
            }

            @Override
            public EreportBean.ExposureDataBean makeCollectData(int i, Object o) {
                return buildExposureData(i, (HomeSelectedNewModel.DataBean.ItemsBean) o);
            }
        };

        itemWidth = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(3)) / 2;
        maxHeight = (int) (itemWidth * maxRatio);
        // E.g. itemWidth 500 gives minHeight 330 and maxHeight 900.
        minHeight = (int) (itemWidth * minRatio);

        this.setOnItemClickListener(this);
        this.setOnItemChildClickListener(this);
    }

    // Derives the image height from the "-W<width>H<height>/w" part of the cover URL
    private int calcCoverHeight(String cover, int itemWidth) {
        // "-W600H900/w" with itemWidth 500 gives 900 / 600 * 500 = 750. Any exception from
        // substring or parsing is caught and returns 0.
        int calcHeight = 0;
        if (!ObjectUtils.isEmpty(cover)) {
            try {
                String strW = cover.substring(cover.lastIndexOf("-W") + 2, cover.lastIndexOf("H"));
                String strH = cover.substring(cover.lastIndexOf("H") + 1, cover.lastIndexOf("/w"));
                calcHeight = (int) (Float.valueOf(strH) / Float.valueOf(strW) * itemWidth);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return calcHeight;
    }


    public ExposureReportHelper getExposureHelper() {
        return exposureHelper;
    }

    protected void bindItem(BaseViewHolder helper, HomeSelectedNewModel.DataBean.ItemsBean item) {
        // Layout position including headers; getHeaderLayoutCount() is subtracted before indexing
        // mData.
        int curPos = helper.getLayoutPosition();
        ((WPTPriceView) helper.getView(R.id.wpt_price_view)).setPriceRange(item.getStartPrice(), item.getPrice(), true);

        ImageView imgCover = helper.getView(R.id.img_cover);

        // Zero means no height stored yet, so one is parsed from the cover URL; a result of 0
        // becomes minHeight.
        int imgPhoneHeight = item.getImgPhoneHeight() == 0 ?
                calcCoverHeight(item.getCover(), itemWidth) : item.getImgPhoneHeight();
        if (imgPhoneHeight == 0) {
            imgPhoneHeight = minHeight;
        }

        // Clamped and stored only on the first bind; e.g. a parsed 200 with minHeight 330 becomes
        // 330, and later binds read 330 from the item without parsing.
        if (item.getImgPhoneHeight() == 0) {
            if (imgPhoneHeight < minHeight) {
                imgPhoneHeight = minHeight;
            } else if (imgPhoneHeight > maxHeight) {
                imgPhoneHeight = maxHeight;
            }
            item.setImgPhoneHeight(imgPhoneHeight);
            if (!ObjectUtils.isEmpty(mData)) {
                // curPos includes header views, so they are subtracted to get the data index.
                mData.set(curPos - getHeaderLayoutCount(), item);
            }
        }

        // Fixing the view's height before loading gives the card its size before the image
        // arrives.
        ViewGroup.LayoutParams params = imgCover.getLayoutParams();
        params.height = imgPhoneHeight;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        imgCover.setLayoutParams(params);
        ImageLoadUtils.loadImage(mContext, item.getCover(), imgCover, itemWidth, imgPhoneHeight);
        ImageLoadUtils.loadImage(mContext, item.getSellerAvatar(), (RoundedImageView) helper.getView(R.id.img_avatar));
        helper.addOnClickListener(R.id.img_avatar);
        // Exposure position is the data index, the same one used for the write-back above.
        exposureHelper.addReportData(item, item.getUri(), helper.getLayoutPosition() - getHeaderLayoutCount(), item.isQuickUp());
    }

    @Override
    protected void bindView(BaseViewHolder helper, Object item) {
        bindItem(helper, (HomeSelectedNewModel.DataBean.ItemsBean) item);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.img_avatar:
                UrlConfig.extraA = "r=recommend";
                ShopDetailsActivity.start(mContext, ((HomeSelectedNewModel.DataBean.ItemsBean) mData.get(position)).getSellerUri());
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Sets the recommend source for the next page, then opens uriPrefix plus the item's uri
        // with the recommend route.
        UrlConfig.extraA = "r=recommend";
        WebNavigator.getInstance().open(mContext, UrlConfig.uriPrefix + ((HomeSelectedNewModel.DataBean.ItemsBean) mData.get(position)).getUri()
                , WPTHrefBean.getInstance().getRouteBean().getRecommend());
    }
}
