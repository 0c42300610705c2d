/*
 * Binds each row of a list whose items are of mixed types. A String row takes its icon from a
 * fixed three-entry array by its layout position, and shows either a count badge or a dot from
 * three fields that the caller sets. The two server bean types show a server title, an icon from a
 * URL or a local resource, and optional tip text through showTips. Each setter stores its value
 * and rebinds every row, so the badge state is read only at bind time.
 */
package com.brabenor.wpt.wptnative.module.find.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brabenor.wpt.R;
import com.brabenor.wpt.wptnative.base.BaseSimpleAdapter;
import com.brabenor.wpt.wptnative.model.FindDataModel;
import com.evrenor.library.util.ImageLoadUtils;

import java.util.List;

/**
 * 发现页列表: 一行一个入口(图标, 标题, 提示文字, 红点或数字).
 * 顶部固定入口传标题字符串(推荐/好店/捡漏, 顺序固定), 服务端入口传 TopFindBean / HiddenFindBean.
 */
public class FindAdapter extends BaseSimpleAdapter<Object, BaseViewHolder> {

    /** 固定入口的图标, 与 FindFragment 里标题的顺序一致 */
    private static final int[] TOP_ICONS = {R.mipmap.hot_recommend, R.mipmap.hot_good_shop, R.mipmap.hot_cheap};

    private int recommendNum;//推荐的新数量
    private boolean goodShopPoint;//好店红点
    private boolean cheapPoint;//捡漏红点

    /**
     * The unchecked cast lets callers pass a list of any element type; the list goes on to the
     * base adapter as its data.
     */
    @SuppressWarnings("unchecked")
    public FindAdapter(Context context, List<?> data) {
        super(context, R.layout.item_find, (List<Object>) data);
    }

    /**
     * A count of 0 or less hides the badge on the next bind; every setter here redraws all rows,
     * not just the entry it affects.
     */
    public void setRecommendNum(int recommendNum) {
        this.recommendNum = recommendNum;
        notifyDataSetChanged();
    }

    public void setGoodShopPoint(boolean goodShopPoint) {
        this.goodShopPoint = goodShopPoint;
        notifyDataSetChanged();
    }

    public void setCheapPoint(boolean cheapPoint) {
        this.cheapPoint = cheapPoint;
        notifyDataSetChanged();
    }

    @Override
    protected void bindView(BaseViewHolder helper, Object item) {
        ImageView icon = helper.getView(R.id.iv_find_icon);
        TextView tips = helper.getView(R.id.tv_find_tips);
        TextView num = helper.getView(R.id.tv_find_num);
        View point = helper.getView(R.id.view_find_point);
        // Rows are recycled, so all three optional views start hidden and each branch shows only
        // what its item needs.
        tips.setVisibility(View.GONE);
        num.setVisibility(View.GONE);
        point.setVisibility(View.GONE);

        if (item instanceof String) {
            // String rows must sit at layout positions 0 to 2, since the position indexes
            // TOP_ICONS and picks which flag applies.
            int pos = helper.getLayoutPosition();
            helper.setText(R.id.tv_find_title, (String) item);
            icon.setImageResource(TOP_ICONS[pos]);
            if (pos == 0 && recommendNum > 0) {
                // A count of 5 shows "5"; 100 or more shows "99+".
                num.setText(recommendNum > 99 ? "99+" : String.valueOf(recommendNum));
                num.setVisibility(View.VISIBLE);
            } else if ((pos == 1 && goodShopPoint) || (pos == 2 && cheapPoint)) {
                point.setVisibility(View.VISIBLE);
            }
        } else if (item instanceof FindDataModel.DataBean.TopFindBean) {
            FindDataModel.DataBean.TopFindBean bean = (FindDataModel.DataBean.TopFindBean) item;
            helper.setText(R.id.tv_find_title, bean.getTitle());
            ImageLoadUtils.loadImage(mContext, bean.getIcon(), icon);
            showTips(tips, bean.getTips(), bean.getWpt_font_color());
        } else if (item instanceof FindDataModel.DataBean.HiddenFindBean) {
            FindDataModel.DataBean.HiddenFindBean bean = (FindDataModel.DataBean.HiddenFindBean) item;
            helper.setText(R.id.tv_find_title, bean.getTitle());
            // A positive local resource id wins over the icon URL; 0 or less falls back to loading
            // the URL.
            if (bean.getIconRes() > 0) {
                icon.setImageResource(bean.getIconRes());
            } else {
                ImageLoadUtils.loadImage(mContext, bean.getIcon(), icon);
            }
            // Hidden entries pass no color, so their tips use the default gray.
            showTips(tips, bean.getTips(), null);
        }
    }

    /**
     * 提示文字, 服务端给了颜色(如 "#E01F0B")就用它的颜色
     */
    private void showTips(TextView tips, String text, String color) {
        // Empty or null text leaves the tips view hidden, as bindView reset it.
        if (ObjectUtils.isEmpty(text)) {
            return;
        }
        tips.setText(text);
        tips.setVisibility(View.VISIBLE);
        tips.setTextColor(ObjectUtils.isNotEmpty(color) ? Color.parseColor(color) : ContextCompat.getColor(mContext, R.color.color_999999));
    }
}
