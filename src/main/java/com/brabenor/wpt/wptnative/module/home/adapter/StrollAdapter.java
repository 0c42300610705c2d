/*
 * Binds stroll items into a two-column grid and picks one of two layouts, item_stroll or
 * item_stroll_space, from each bean's type. For regular items it takes the cover height from the
 * bean's cached value. If that value is still 0, it works the height out from width and height
 * digits in the cover URL, keeps it between fixed multiples of the column width and stores it back
 * on the bean. The exposure helper built in the constructor turns each bound bean into a report
 * record. Item clicks either open the conduciveUrl page and drop that entry, or open the item's
 * URI with an optional token appended.
 */
package com.brabenor.wpt.wptnative.module.home.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.makeramen.roundedimageview.RoundedImageView;
import com.brabenor.wpt.R;
import com.brabenor.wpt.wptnative.common.UrlConfig;
import com.brabenor.wpt.wptnative.report.WebNavigator;
import com.brabenor.wpt.wptnative.base.BaseSimpleAdapter;
import com.brabenor.wpt.wptnative.base.WPTHrefBean;
import com.brabenor.wpt.wptnative.helper.ExposureReportHelper;
import com.brabenor.wpt.wptnative.model.EreportBean;
import com.brabenor.wpt.wptnative.model.HomeStrollBean;
import com.brabenor.wpt.wptnative.module.shop.ShopDetailsActivity;
import com.brabenor.wpt.wptnative.view.WPTPriceView;
import com.evrenor.library.image.ImageLoader;
import com.evrenor.library.util.ImageLoadUtils;

import java.util.List;

/**
 * Bind, click and exposure code all cast list elements to HomeStrollBean, so the data list must
 * hold only that type.
 */
public class StrollAdapter extends BaseSimpleAdapter implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {
    private final double maxRatio = 1.8;
    private final double minRatio = 0.66;
    /**
     * Pixel bounds for cover height, set once in the constructor as 1.8 and 0.66 times itemWidth;
     * every computed height is clamped into this range.
     */
    private int maxImgHeight;
    private int minImgHeight;
    private ExposureReportHelper exposureHelper;
    private final int itemWidth;//item宽度

    public StrollAdapter(Context context, int layoutResId, @Nullable List data) {
        super(context, data);
        exposureHelper = new ExposureReportHelper(WPTHrefBean.getInstance().getRouteBean().getDiscovery()) {
            // Bid count, recommend flag, remaining minutes and good-shop value are written only
            // when positive, so zero or negative values leave those fields unset.
            public EreportBean.ExposureDataBean buildExposureData(int currentPos, HomeStrollBean homeStrollBean) {
                EreportBean.ExposureDataBean exposureDataBean = new EreportBean.ExposureDataBean();
                exposureDataBean.setUri(homeStrollBean.getUri());
                exposureDataBean.setCategory(homeStrollBean.getCid() + "");
                exposureDataBean.setSecCategory(homeStrollBean.getScid() + "");
                exposureDataBean.setCurrPrice(homeStrollBean.getPrice());
                if (homeStrollBean.getBidCount() > 0) {
                    exposureDataBean.setBidCount(homeStrollBean.getBidCount());
                }
                if (homeStrollBean.getrTime() > 0) {
                    exposureDataBean.setRecommend(true);
                }
                // Etime is read as epoch seconds, so remaining minutes = (etime - now in seconds)
                // / 60, truncated. An end 3,690 s away gives 61; items that have already ended
                // give zero or less and are skipped.
                int remainMins = (int) ((homeStrollBean.getEtime() - (System.currentTimeMillis() / 1000)) / 60);
                if (remainMins > 0) {
                    exposureDataBean.setRemainMins(remainMins);
                }
                exposureDataBean.setShopUri(homeStrollBean.getSellerUri());
                if (homeStrollBean.getGoodshop() > 0) {
                    exposureDataBean.setGoodShop(homeStrollBean.getGoodshop());
                }
                exposureDataBean.setType("discovery");
                exposureDataBean.setAttr(homeStrollBean.getAttr());
                exposureDataBean.setCurPos(currentPos);
                return exposureDataBean;
            }


            @Override
            public EreportBean.ExposureDataBean makeCollectData(int currentPos, Object bean) {
                // The helper hands beans back as Object; the cast relies on convertItem queuing
                // only HomeStrollBean items.
                return buildExposureData(currentPos, (HomeStrollBean) bean);
            }
        };

        // Column width is screen width minus a 3 dp gap, halved. On a 1080 px screen at density 3
        // this is (1080 - 9) / 2 = 535, which gives maxImgHeight 963 and minImgHeight 353.
        itemWidth = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(3)) / 2;
        maxImgHeight = (int) (itemWidth * 1.8);
        minImgHeight = (int) (itemWidth * 0.66);
        setOnItemClickListener(this);
        setOnItemChildClickListener(this);
        // The view type comes straight from the bean, and layouts are registered only for types 0
        // and 1.
        setMultiTypeDelegate(new MultiTypeDelegate<HomeStrollBean>() {
            @Override
            protected int getItemType(HomeStrollBean entity) {
                return entity.getType();
            }
        });
        getMultiTypeDelegate().registerItemType(0, R.layout.item_stroll)
                .registerItemType(1, R.layout.item_stroll_space);

    }

    /**
     * Expects the cover URL to carry -W<width>H<height> before its last /w, using the last H in
     * the whole string. For example ...-W400H600/w/... gives ratio 600 / 400 = 1.5, and for width
     * 535 a height of 802. Any parse or index failure is printed and the method returns 0.
     */
    private int calcImgHeight(String url, int width) {
        int height = 0;
        if (!ObjectUtils.isEmpty(url)) {
            try {
                String width_str = url.substring(url.lastIndexOf("-W") + 2, url.lastIndexOf("H"));
                String height_str = url.substring(url.lastIndexOf("H") + 1, url.lastIndexOf("/w"));
                float ratio = Float.valueOf(height_str) / Float.valueOf(width_str);
                height = (int) (ratio * width);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return height;
    }

    /**
     * Visibility is set in both branches because view holders are reused, so a row without a
     * superscript must actively hide the icon.
     */
    private void showImage(ImageView view, String url) {
        if (ObjectUtils.isEmpty(url)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            ImageLoader.with(mContext).load(url).into(view);
        }
    }

    public ExposureReportHelper getExposureHelper() {
        return exposureHelper;
    }


    /**
     * Rows of type 1 are left exactly as inflated. For other rows curPosition is the data index:
     * the layout position minus any header rows.
     */
    protected void convertItem(BaseViewHolder helper, HomeStrollBean item) {
        if (1 != helper.getItemViewType()) {
            int curPosition = helper.getLayoutPosition() - getHeaderLayoutCount();

            WPTPriceView wpt_price_view = helper.getView(R.id.wpt_price_view);
            wpt_price_view.setPriceRange(item.getStartPrice(), item.getPrice(), true);//设置价格区间

            ImageView imageView = helper.getView(R.id.img_stroll);
            // A cached height of 0 means not yet computed, so the URL is parsed only the first
            // time a bean is bound.
            int height = item.getImgPhoneHeight();
            if (height == 0) {
                int calcHeight = calcImgHeight(item.getCover(), itemWidth);//calcImgHeight为0的情况：item.getCover()为空字符串″″或者""
                // The clamp keeps every cover between 0.66 and 1.8 times the column width, and a
                // failed parse (0) becomes minImgHeight.
                if (calcHeight < minImgHeight) {
                    calcHeight = minImgHeight;
                } else if (calcHeight > maxImgHeight) {
                    calcHeight = maxImgHeight;
                }
                item.setImgPhoneHeight(calcHeight);
                height = calcHeight;
                // Writes the bean back at its data index so the cached height is there on later
                // binds.
                if (!ObjectUtils.isEmpty(getData())) {
                    getData().set(curPosition, item);
                }
            }
            // After the clamp above, height can still be 0 here only when minImgHeight is itself
            // 0.
            if (height == 0) {
                height = minImgHeight;
            }
            // The cell height is fixed before loading so the staggered grid lays out at its final
            // size; the loader gets the same width and height.
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            params.height = height;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            imageView.setLayoutParams(params);
            ImageLoadUtils.loadImage(mContext, item.getCover(), (ImageView) helper.getView(R.id.img_stroll), itemWidth, height);
            ImageLoadUtils.loadImage(mContext, item.getSellerAvatar(), (RoundedImageView) helper.getView(R.id.img_avatar));

            ImageView img_icon = helper.getView(R.id.img_icon);
            showImage(img_icon, item.getSuperscript());

            helper.addOnClickListener(R.id.img_avatar);
            helper.getView(R.id.img_icon_right).setVisibility(item.isAdmin() ? View.VISIBLE : View.GONE);//官方认证
            // Queues the item for exposure reporting at its data position, together with its URI
            // and quick-up flag.
            exposureHelper.addReportData(item, item.getUri(), helper.getLayoutPosition() - getHeaderLayoutCount(), item.isQuickUp());
        }
    }

    @Override
    protected void bindView(BaseViewHolder helper, Object item) {
        HomeStrollBean homeStrollBean = (HomeStrollBean) item;
        convertItem(helper, homeStrollBean);
    }

    @Override
    public void clearData(boolean isQuickUp) {
        super.clearData(isQuickUp);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.img_avatar: {
                UrlConfig.extraA = "r=discovery";
                if (ObjectUtils.isNotEmpty(getData())) {
                    ShopDetailsActivity.start(mContext, ((HomeStrollBean) getData().get(position)).getSellerUri());
                }
                break;
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Type 1 entries store a flag in the wpt_file_common preferences, open conduciveUrl and
        // are then removed, so each stays in the list only until it is tapped.
        if (!ObjectUtils.isEmpty(getData())) {
            if (1 == ((HomeStrollBean) getData().get(position)).getType()) {
                SPUtils.getInstance("wpt_file_common").put("sp_show_shownewbuyerguide", true);
                UrlConfig.extraA = "r=discovery";
                WebNavigator.getInstance().open(mContext, UrlConfig.conduciveUrl);
                remove(position);
                notifyDataSetChanged();
            } else {
                UrlConfig.extraA = "r=discovery";
                String token = ((HomeStrollBean) getData().get(position)).getToken();
                String uri = ((HomeStrollBean) getData().get(position)).getUri();
                if (!ObjectUtils.isEmpty(uri)) {
                    String fullUrl;
                    // The token goes in as the mt query parameter, joined with & when the URI
                    // already has a query. URI /a?id=1 with token t gives prefix + /a?id=1&mt=t,
                    // while /a gives prefix + /a?mt=t. Rows without a URI do nothing.
                    if (ObjectUtils.isNotEmpty(token)) {
                        if (uri.contains("?")) {
                            fullUrl = UrlConfig.uriPrefix + uri + "&mt=" + token;
                        } else {
                            fullUrl = UrlConfig.uriPrefix + uri + "?mt=" + token;
                        }
                    } else {
                        fullUrl = UrlConfig.uriPrefix + uri;
                    }
                    WebNavigator.getInstance().open(mContext, fullUrl, WPTHrefBean.getInstance().getRouteBean().getDiscovery());
                }
            }

        }

    }
}
