/*
 * One adapter binds both past-draw and my-prize rows: every row gets image, description and
 * reference price, and pageFlag, fixed at construction, chooses whether the last line shows the
 * winner or the draw time.
 */
package com.brabenor.wpt.wptnative.module.find.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brabenor.wpt.R;
import com.brabenor.wpt.wptnative.base.BaseSimpleAdapter;
import com.brabenor.wpt.wptnative.model.DailyHistoryModel;
import com.evrenor.library.util.ImageLoadUtils;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 往期抽奖(pageFlag 0, 显示中奖人) / 我的中奖(pageFlag 1, 显示开奖时间)
 */
public class DailyPrizeAdapter extends BaseSimpleAdapter<DailyHistoryModel.DataBean.ItemsBean, BaseViewHolder> {

    private final int pageFlag;
    /**
     * One formatter per adapter, shared by all rows; built from a pattern alone, it uses the
     * default locale and time zone.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public DailyPrizeAdapter(Context context, int layoutResId, @Nullable List<DailyHistoryModel.DataBean.ItemsBean> data, int pageFlag) {
        super(context, layoutResId, data);
        this.pageFlag = pageFlag;
    }

    /**
     * 下拉刷新前调用: 清掉"没有更多了"的状态, 列表可以重新分页
     */
    public void resetState() {
        loadMoreComplete();
    }

    @Override
    protected void bindView(BaseViewHolder helper, DailyHistoryModel.DataBean.ItemsBean item) {
        ImageLoadUtils.loadImage(mContext, item.getImg(), (ImageView) helper.getView(R.id.iv_prize_img));
        helper.setText(R.id.tv_prize_content, item.getContent())
                .setText(R.id.tv_prize_price, "参考价 " + mContext.getString(R.string.money_sign) + item.getReferencePrice());
        // Any flag other than 0 takes the draw-time branch, not only 1.
        if (pageFlag == 0) {
            // A null nickname is replaced by an empty string, so the row shows the label alone.
            helper.setText(R.id.tv_prize_info, "中奖者: " + (item.getNickname() == null ? "" : item.getNickname()));
        } else {
            // endTime 是秒
            helper.setText(R.id.tv_prize_info, "开奖时间: " + TimeUtils.millis2String(item.getEndTime() * 1000L, dateFormat));
        }
    }
}
