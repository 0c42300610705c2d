/*
 * Binds followed-feed items into two-column cards with a price range, a cover sized to the
 * picture's aspect ratio within fixed bounds, and the seller's avatar. Every bind registers the
 * item with an exposure helper, whose subclass turns it into an "attention" record. The adapter is
 * its own click listener: a card tap opens the item's page through WebNavigator and an avatar tap
 * opens the seller's shop, both after setting UrlConfig.extraA. A computed cover height is stored
 * on the item so later binds reuse it.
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
import com.brabenor.wpt.wptnative.model.HomeFollowModel;
import com.brabenor.wpt.wptnative.module.shop.ShopDetailsActivity;
import com.brabenor.wpt.wptnative.report.WebNavigator;
import com.brabenor.wpt.wptnative.view.WPTPriceView;
import com.evrenor.library.util.ImageLoadUtils;

import java.util.List;

public class FollowAdapter extends BaseSimpleAdapter implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {
    /**
     * Covers are clamped to between 0.66 and 1.8 times itemWidth; see minHeight and maxHeight in
     * the constructor.
     */
    private final double maxRatio = 1.8;
    private final double minRatio = 0.66;
    private int maxHeight;
    private int minHeight;
    private ExposureReportHelper exposureHelper;
    private final int itemWidth;

    public FollowAdapter(Context context, int layoutResId, @Nullable List data) {
        super(context, layoutResId, data);
        // makeCollectData is the hook the helper calls with a collected object; it casts the
        // object back to the feed item type and builds its record.
        exposureHelper = new ExposureReportHelper(WPTHrefBean.getInstance().getRouteBean().getAttention()) {
            public EreportBean.ExposureDataBean buildExposureData(int pos, HomeFollowModel.DataBean.ItemsBean item) {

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
                // Etime is compared with the current time in seconds, then divided by 60 for whole
                // minutes; e.g. 650 seconds left gives 10. Ended items give zero or less and leave
                // remainMins unset.
                int remainMins = (int) ((item.getEtime() - System.currentTimeMillis() / 1000) / 60);
                if (remainMins > 0) {
                    exposureDataBean.setRemainMins(remainMins);
                }
                exposureDataBean.setShopUri(item.getSellerUri());
                if (item.getGoodshop() > 0) {
                    exposureDataBean.setGoodShop(item.getGoodshop());
                }
                exposureDataBean.setType("attention");
                exposureDataBean.setAttr(item.getAttr());
                exposureDataBean.setCurPos(pos);
                return exposureDataBean;
            }

            @Override
            public EreportBean.ExposureDataBean makeCollectData(int i, Object o) {
                return buildExposureData(i, (HomeFollowModel.DataBean.ItemsBean) o);
            }
        };
        // Width of one of two columns after a 3dp gap; e.g. a 1080px screen at density 3 gives
        // (1080 - 9) / 2 = 535, so minHeight is 353 and maxHeight is 963.
        itemWidth = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(3)) / 2;
        maxHeight = (int) (itemWidth * maxRatio);
        minHeight = (int) (itemWidth * minRatio);

        // Card taps reach onItemClick, and avatar taps, enabled in bindItem, reach
        // onItemChildClick.
        this.setOnItemClickListener(this);
        this.setOnItemChildClickListener(this);
    }

    // Derives the image height from the "-W<width>H<height>/w" part of the cover URL
    private int calcCoverHeight(String cover, int itemWidth) {
        // For "...-W800H1200/w..." with itemWidth 535, the text between "-W" and the last "H" is
        // 800 and the text after it up to "/w" is 1200, giving 1200 / 800 * 535 = 802. A failed
        // substring or parse is caught and leaves 0; a width of 0 yields Integer.MAX_VALUE, which
        // bindItem clamps to maxHeight.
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

    protected void bindItem(BaseViewHolder holder, HomeFollowModel.DataBean.ItemsBean item) {

        // Raw layout position, which counts header views; both the write-back and the exposure
        // position subtract getHeaderLayoutCount().
        int curPos = holder.getLayoutPosition();
        ((WPTPriceView) holder.getView(R.id.wpt_price_view)).setPriceRange(item.getStartPrice()
                , item.getPrice(), true);

        ImageView imgStroll = holder.getView(R.id.img_stroll);
        // A stored height wins; otherwise one is parsed from the cover URL, and a parse result of
        // 0 falls back to minHeight.
        int imgPhoneHeight = item.getImgPhoneHeight() == 0 ? calcCoverHeight(item.getCover(), itemWidth) : item.getImgPhoneHeight();
        if (imgPhoneHeight == 0) {
            imgPhoneHeight = minHeight;
        }

        // Only freshly computed heights are clamped and cached; e.g. a parsed 1500 with maxHeight
        // 963 becomes 963 and is saved on the item, so later binds skip parsing.
        if (item.getImgPhoneHeight() == 0) {
            if (imgPhoneHeight < minHeight) {
                imgPhoneHeight = minHeight;
            } else if (imgPhoneHeight > maxHeight) {
                imgPhoneHeight = maxHeight;
            }
            item.setImgPhoneHeight(imgPhoneHeight);
            if (!ObjectUtils.isEmpty(mData)) {
                // curPos is the raw layout position and includes header views, so they are
                // subtracted to get the data index.
                mData.set(curPos - getHeaderLayoutCount(), item);
            }
        }

        // The view's height is fixed before loading so the card takes its final size at once, and
        // the loader is asked for itemWidth by that height.
        ViewGroup.LayoutParams params = imgStroll.getLayoutParams();
        params.height = imgPhoneHeight;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        imgStroll.setLayoutParams(params);
        ImageLoadUtils.loadImage(mContext, item.getCover(), (ImageView) holder.getView(R.id.img_stroll), itemWidth, imgPhoneHeight);
        ImageLoadUtils.loadImage(mContext, item.getSellerAvatar(), (RoundedImageView) holder.getView(R.id.img_avatar));
        holder.addOnClickListener(R.id.img_avatar);
        // Registers the item at its data index with its uri and quick-up flag.
        exposureHelper.addReportData(item, item.getUri(), holder.getLayoutPosition() - getHeaderLayoutCount(), item.isQuickUp());
    }

    @Override
    protected void bindView(BaseViewHolder helper, Object item) {
        bindItem(helper, (HomeFollowModel.DataBean.ItemsBean) item);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.img_avatar:
                // extraA is a shared static value set before navigation, so the opened page
                // reads the source as attention.
                UrlConfig.extraA = "r=attention";
                ShopDetailsActivity.start(mContext, ((HomeFollowModel.DataBean.ItemsBean) mData.get(position)).getSellerUri());
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Opens uriPrefix plus the item's uri with the attention route; position indexes mData
        // directly.
        UrlConfig.extraA = "r=attention";
        WebNavigator.getInstance().open(mContext, UrlConfig.uriPrefix + ((HomeFollowModel.DataBean.ItemsBean) mData.get(position)).getUri()
                , WPTHrefBean.getInstance().getRouteBean().getAttention());
    }
}
