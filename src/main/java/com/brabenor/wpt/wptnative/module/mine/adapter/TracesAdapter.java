/*
 * Lists goods grouped by day: each row's data is an Integer day offset, rendered as a date header
 * above a two-column grid of that day's items. bindDay takes the items from daysItemsMap and keeps
 * one TracesItemAdapter per day in itemAdapterMap. Rebinding a day reuses its adapter and only
 * swaps in the current list.
 */
package com.brabenor.wpt.wptnative.module.mine.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.blankj.utilcode.constant.TimeConstants;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brabenor.wpt.R;
import com.brabenor.wpt.wptnative.base.BaseSimpleAdapter;
import com.brabenor.wpt.wptnative.model.TracesModel;
import com.brabenor.wpt.wptnative.view.RecycleViewDivider;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class TracesAdapter extends BaseSimpleAdapter {

    private RecycleViewDivider itemGoodsDecoration;
    /**
     * Items per day offset; the TreeMap keeps the offsets in ascending order.
     */
    private TreeMap<Integer, List<TracesModel.DataBean.ItemsBean>> daysItemsMap;
    private Map<Integer, TracesItemAdapter> itemAdapterMap;
    /**
     * Pattern used for every day header except day 0.
     */
    private SimpleDateFormat dateFormat;

    // Day 0 is today; otherwise the date that many days back
    private String formatDay(int day) {
        return day == 0 ? "今日" : TimeUtils.millis2String(TimeUtils.getMillisByNow(-day, TimeConstants.DAY), dateFormat);
    }

    protected void bindDay(BaseViewHolder helper, Integer day) {
        helper.setText(R.id.tv_day, formatDay(day));

        final RecyclerView rvItemTraces = helper.getView(R.id.rv_item_traces);
        rvItemTraces.setLayoutManager(new GridLayoutManager(mContext, 2));
        // Removing first stops a recycled holder from carrying the shared decoration twice, which
        // would double its spacing.
        rvItemTraces.removeItemDecoration(itemGoodsDecoration);
        rvItemTraces.addItemDecoration(itemGoodsDecoration);

        TracesItemAdapter tracesItemAdapter;
        if (itemAdapterMap.containsKey(day)) {
            tracesItemAdapter = itemAdapterMap.get(day);
            // setNewData gives the cached adapter the map's current list for that day, so a list
            // replaced in the map appears on the next bind.
            tracesItemAdapter.setNewData(daysItemsMap.get(day));
            rvItemTraces.setAdapter(tracesItemAdapter);
        } else {
            tracesItemAdapter = new TracesItemAdapter(mContext, daysItemsMap.get(day));
            itemAdapterMap.put(day, tracesItemAdapter);
            rvItemTraces.setAdapter(tracesItemAdapter);
        }
    }

    @Override
    protected void bindView(BaseViewHolder holder, Object bean) {
        bindDay(holder, (Integer) bean);
    }

    @Override
    public void setWPTEmpView(String content, int resId, String title) {
        super.setWPTEmpView(content, resId, title);
        ViewGroup.LayoutParams layoutParams = getEmptyView().getLayoutParams();
        // Empty view height becomes the screen height less 230dp converted to pixels.
        layoutParams.height = ScreenUtils.getScreenHeight() - ConvertUtils.dp2px(230);
        getEmptyView().setLayoutParams(layoutParams);
    }

    protected TracesAdapter() {
        super((Context) null, 0);
    }
}
