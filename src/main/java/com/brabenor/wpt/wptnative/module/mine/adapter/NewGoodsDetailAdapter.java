/*
 * Binds shop-message sale entries into a grid: when the count is odd, the first card spans the
 * full width and the rest pair up in two columns. Each card shows a price range, a cover, a title,
 * an optional ranking badge chosen by remark, and a status line chosen by status. A tap opens
 * either a native route for the item's uri or a web view for its url. Padding and image size
 * depend on both the list size and the holder's layout position, so inserting or removing an item
 * calls for rebinding all rows to keep the grid aligned.
 */
package com.brabenor.wpt.wptnative.module.mine.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.brabenor.wpt.R;
import com.brabenor.wpt.util.CommonUtils;
import com.brabenor.wpt.wptnative.common.UrlConfig;
import com.brabenor.wpt.wptnative.report.WebNavigator;
import com.brabenor.wpt.wptnative.base.BaseSimpleAdapter;
import com.brabenor.wpt.wptnative.model.ShopMessageModel;
import com.brabenor.wpt.wptnative.view.WPTPriceView;
import com.evrenor.library.util.ImageLoadUtils;

import java.util.List;

public class NewGoodsDetailAdapter extends BaseSimpleAdapter {

    /**
     * Status labels indexed by status minus 1, for status 1 to 4.
     */
    private String[] statusNames = new String[]{"预展中", "去出价", "即将截拍", "已截拍"};
    /**
     * Ranking icons indexed by remark minus 1. setRankItem reads them alongside rankNames, so both
     * arrays must keep five entries in the same order.
     */
    private int[] statusIcons = new int[]{R.mipmap.remark_status_1, R.mipmap.remark_status_2,
            R.mipmap.remark_status_3, R.mipmap.remark_status_4, R.mipmap.remark_status_5};
    private String[] rankNames = new String[]{"围观爆表", "近期最火", "出手最多", "出价惊人", "价格逆天"};

    private final int itemWidth = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(30)) / 2;
    /**
     * Width for the spanning first card: the screen width less 20dp.
     */
    private final int fullWidth = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(20));
    private final int itemHeight = ConvertUtils.dp2px(228);

    /**
     * Gutter added on the side of a card that faces its neighbor.
     */
    private final int gap = ConvertUtils.dp2px(5);

    public NewGoodsDetailAdapter(Context context, @Nullable List data) {
        super(context, R.layout.item_new_goods_detail, data);
    }

    protected void convertItem(BaseViewHolder helper, final ShopMessageModel.DataBean.ItemsBean.MsgBean.SaleListBean item) {
        int layoutPosition = helper.getLayoutPosition();

        LinearLayout llGoodsDetail = helper.getView(R.id.ll_goods_detail);
        setItemPadding(llGoodsDetail, layoutPosition);

        WPTPriceView v_price = helper.getView(R.id.wpt_price_view);
        v_price.setPriceRange(item.getBidMoney(), item.getPrice(), true);

        RoundedImageView iv_good = helper.getView(R.id.iv_goods);
        if (ObjectUtils.isNotEmpty(item.getPicurl())) {
            // An odd list size puts position 0 on a full row, so its image loads at fullWidth.
            // With 5 items, position 0 loads wide and positions 1 to 4 load at itemWidth. Without
            // a picture url no load starts, and the view keeps its current image.
            if (getData().size() % 2 != 0 && layoutPosition == 0) {
                ImageLoadUtils.loadImage(mContext, item.getPicurl(), iv_good, fullWidth, itemHeight);
            } else {
                ImageLoadUtils.loadImage(mContext, item.getPicurl(), iv_good, itemWidth, itemHeight);
            }
        }

        helper.setText(R.id.tv_goods_title, item.getTitle()+"");

        //备注信息展示
        LinearLayout ll_remark = helper.getView(R.id.ll_remark);
        ImageView iv_remark_icon = helper.getView(R.id.iv_remark_icon);
        TextView tv_remark_txt = helper.getView(R.id.tv_remark_txt);
        setRankItem(item.getRemark(), ll_remark, iv_remark_icon, tv_remark_txt);

        // 状态
        TextView tv_status_txt = helper.getView(R.id.tv_status_txt);
        ImageView iv_status_go = helper.getView(R.id.iv_status_go);
        setStatusItem(item.getStatus(), tv_status_txt, iv_status_go);

        // The listener captures this row's item, and each bind replaces the previous listener.
        helper.getView(R.id.ll_goods_detail).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Nothing happens without a uri. A uri starting with N or a digit, or a
                        // missing url, opens the native route under uriPrefix; otherwise the url
                        // itself opens in a web view.
                        if (ObjectUtils.isNotEmpty(item.getUri())) {
                            UrlConfig.extraA = "r=shopMessage";
                            if (item.getUri().startsWith("N") || CommonUtils.startsWithDigit(item.getUri())
                                    || ObjectUtils.isEmpty(item.getUrl())) {
                                WebNavigator.getInstance().open(mContext, UrlConfig.uriPrefix+item.getUri());
                            } else {
                                String url = item.getUrl();
                                // Takes the source parameter from the last "r=" in the url; if
                                // there is none, the value set above is kept.
                                int index = url.lastIndexOf("r=");
                                // Example: a url ending in ?id=7&r=home gives extraA "r=home". The
                                // substring runs to the end of the url, so any text after the tag
                                // is included.
                                if (index >= 0) {
                                    UrlConfig.extraA = url.substring(index);
                                }
                                WebNavigator.getInstance().openWebview(mContext, url);
                            }
                        }
                    }
                }
        );
    }

    /**
     * Remark 1 to 5 shows the matching icon and name; 0, -1 and any other value hide the badge.
     */
    private void setRankItem(int remarkInt, LinearLayout ll_remark, ImageView iv_remark_icon, TextView tv_remark_txt) {
        switch (remarkInt) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                ll_remark.setVisibility(View.VISIBLE);
                iv_remark_icon.setImageResource(statusIcons[remarkInt - 1]);
                tv_remark_txt.setText(rankNames[remarkInt - 1]);
                break;
            case -1:
            case 0:
            default:
                ll_remark.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Status 1 to 3 shows the accent-colored label with a go arrow. Status 4 shows the gray ended
     * label with no arrow. Any other value hides both.
     */
    private void setStatusItem(int statusInt, TextView tv_status_txt, ImageView iv_status_go) {
        switch (statusInt) {
            case 1:
            case 2:
            case 3:
                tv_status_txt.setVisibility(View.VISIBLE);
                tv_status_txt.setText(statusNames[statusInt - 1]);
                tv_status_txt.setTextColor(Color.parseColor("#E8562B"));
                iv_status_go.setVisibility(View.VISIBLE);
                break;
            case 4:
                tv_status_txt.setVisibility(View.VISIBLE);
                tv_status_txt.setText(statusNames[statusInt - 1]);
                tv_status_txt.setTextColor(Color.parseColor("#999999"));
                iv_status_go.setVisibility(View.GONE);
                break;
            case -1:
            case 0:
            default:
                tv_status_txt.setVisibility(View.GONE);
                iv_status_go.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Pads each card on the side facing its partner. With an odd count, position 0 spans with no
     * padding, odd positions pad right and even positions pad left, so 5 items pair up as 1-2 and
     * 3-4. With an even count, even positions pad right and odd positions pad left.
     */
    private void setItemPadding(View view, int position) {
        if (ObjectUtils.isEmpty(getData().size())) {
            return;
        }

        if (getData().size() % 2 != 0) {
            if (position == 0) {
                view.setPadding(0, 0, 0, 0);
            } else {
                if (position%2==0) {
                    view.setPadding(gap, 0, 0, 0);
                } else if (position%2 != 0) {
                    view.setPadding(0, 0, gap, 0);
                }
            }
        } else {
            if (position%2==0) {
                view.setPadding(0, 0, gap, 0);
            } else if (position % 2 != 0) {
                view.setPadding(gap, 0, 0, 0);
            }
        }
    }

    @Override
    protected void bindView(BaseViewHolder helper, Object item) {
        // The list must hold only SaleListBean items, or this cast throws.
        convertItem(helper, (ShopMessageModel.DataBean.ItemsBean.MsgBean.SaleListBean)item);
    }
}
