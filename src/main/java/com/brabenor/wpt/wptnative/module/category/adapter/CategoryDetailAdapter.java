/*
 * Binds category goods into grid cells, records exposure data for each bound item, and opens the
 * item's page when it is tapped. convertItem fills price, hotness, image, flag and title, then
 * hands the item to exposureHelper, whose makeCollectData turns it into an ExposureDataBean. The
 * sort type, conditions and tag id set through setReportParams feed both the exposure data and the
 * UrlConfig.extraA value written on click. They should therefore be set before items bind or are
 * tapped.
 */
package com.brabenor.wpt.wptnative.module.category.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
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
import com.brabenor.wpt.wptnative.helper.ExposureReportHelper;
import com.brabenor.wpt.wptnative.model.CategoryDetailModel;
import com.brabenor.wpt.wptnative.model.EreportBean;
import com.brabenor.wpt.wptnative.report.WebNavigator;
import com.brabenor.wpt.wptnative.view.WPTPriceView;

import java.util.List;

public class CategoryDetailAdapter extends BaseSimpleAdapter implements BaseQuickAdapter
        .OnItemClickListener {

    /**
     * Two columns share the screen width minus 27 dp of spacing. On a 1080 px screen at density 3,
     * (1080 - 81) / 2 gives 499 px per image after integer division.
     */
    private final int imageWidth = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(27)) / 2;
    private final int imageHeight = ConvertUtils.dp2px(228);
    private int sortType;
    private String conditions;
    /**
     * Until setReportParams runs, the tag is left out of both reports and clicks, since each
     * checks that tagId is greater than 0.
     */
    private int tagId = -1;
    private final ExposureReportHelper<CategoryDetailModel.DataBean.ItemsBean> exposureHelper;

    public CategoryDetailAdapter(Context context, int layoutResId, @Nullable List<CategoryDetailModel.DataBean
            .ItemsBean> data, String pageName) {
        super(context, layoutResId, data);
        setOnItemClickListener(this);
        exposureHelper = new ExposureReportHelper(pageName) {
            @Override
            protected EreportBean.ExposureDataBean makeCollectData(int position, Object obj) {
                CategoryDetailModel.DataBean.ItemsBean itemsBean = (CategoryDetailModel
                        .DataBean.ItemsBean) obj;
                return buildExposureData(position, itemsBean);
            }

            protected EreportBean.ExposureDataBean buildExposureData(int position,
                                                                     CategoryDetailModel
                                                                             .DataBean
                                                                             .ItemsBean wpItem) {
                EreportBean.ExposureDataBean exposureData = new EreportBean
                        .ExposureDataBean();
                exposureData.setUri(wpItem.getUri());
                exposureData.setCategory(wpItem.getCategory() + "");
                exposureData.setSecCategory(wpItem.getSecCategory() + "");
                // Reports whichever of the current and start prices is higher, for example 120
                // when the start price is 100 and the current bid is 120.
                exposureData.setCurrPrice(Math.max(wpItem.getNowPrice(), wpItem.getStartPrice()));
                if (wpItem.getBidCount() > 0) {
                    exposureData.setBidCount(wpItem.getBidCount());
                }
                if (wpItem.getrTime() > 0) {
                    exposureData.setRecommend(true);
                }
                // End time is in seconds; remaining time is reported in minutes
                int remainMinutes = (int) ((wpItem.getEtime() - System.currentTimeMillis() / 1000)
                        / 60);
                // Integer division truncates, so 3599 seconds left gives 59 minutes. Items ending
                // within a minute, or already ended, report no remaining time.
                if (remainMinutes > 0) {
                    exposureData.setRemainMins(remainMinutes);
                }
                exposureData.setShopUri(wpItem.getShopUri());
                if (wpItem.getGoodshop() > 0) {
                    exposureData.setGoodShop(wpItem.getGoodshop());
                }
                exposureData.setType("category");
                exposureData.setAttr(wpItem.getAttr());
                // Sort is always sent as a string, and is "0" if setReportParams was never called.
                exposureData.setSort(sortType + "");
                if (ObjectUtils.isNotEmpty(conditions)) {
                    exposureData.setConditions(conditions);
                }
                if (tagId > 0) {
                    exposureData.setTag(tagId + "");
                }
                exposureData.setCurPos(position);
                return exposureData;
            }
        };
    }

    @Override
    protected void bindView(BaseViewHolder baseViewHolder, Object o) {
        CategoryDetailModel.DataBean.ItemsBean item = (CategoryDetailModel.DataBean.ItemsBean) o;

        convertItem(baseViewHolder, item);
    }

    public ExposureReportHelper getExposureHelper() {
        return exposureHelper;
    }

    public void setReportParams(int sortType, String conditions, int tagId) {
        this.sortType = sortType;
        this.conditions = conditions;
        this.tagId = tagId;
    }

    protected void convertItem(BaseViewHolder helper, CategoryDetailModel.DataBean.ItemsBean item) {
        WPTPriceView wptPriceView = helper.getView(R.id.wpt_price_view);
        wptPriceView.setPriceRange(item.getStartPrice(), item.getNowPrice(), true);
        // Hotness weights each like as ten views, so 3 likes and 25 views show 55.
        helper.setText(R.id.tv_goods_hot, "" + (item.getLikeNum() * 10 + item.getViewNum()));
        CommonUtils.loadRoundedImage(mContext, item.getImg(), (RoundedImageView) helper.getView
                (R.id.iv_goods), imageWidth, imageHeight);
        TextView textView = (TextView) helper.getView(R.id.tv_goods_flag);
        CommonUtils.setCountText(textView, item.getrTime(), item.getGoodshop());
        helper.setText(R.id.tv_goods_title, item.getDesc());
        // The position passed is the data index: layout position minus header count. The first
        // item therefore reports 0 even with a header row above it.
        exposureHelper.addReportData(item, item.getUri(), helper.getLayoutPosition() -
                getHeaderLayoutCount(), item.isQuickUp());
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Builds a source tag from the current report params. sortType 2 with both a tag and
        // conditions gives "r=category_2_tag_conditions", and with neither gives "r=category_2".
        StringBuilder buffer = new StringBuilder();
        buffer.append("_" + sortType);
        if (tagId > 0) {
            buffer.append("_tag");
        }
        if (ObjectUtils.isNotEmpty(conditions)) {
            buffer.append("_conditions");
        }
        UrlConfig.extraA = "r=category" + buffer.toString();
        String tempUri = ((CategoryDetailModel.DataBean.ItemsBean) (getData().get(position)))
                .getUri();
        // The item's uri is appended to the shared prefix to form the address that WebNavigator
        // opens.
        String url = UrlConfig.uriPrefix + tempUri;
        WebNavigator.getInstance().open(mContext, url);
    }
}
