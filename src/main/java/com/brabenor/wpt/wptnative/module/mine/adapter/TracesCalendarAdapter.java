/*
 * Draws a strip of calendar cells, each bound from an Integer day offset counted back from now and
 * showing weekday and day of month. The selected cell and the last cell get filled round
 * backgrounds, and days passed to setMarkedDays get a dot. Selection and marks are kept in fields
 * and applied on each bind, so callers change them through the setters.
 */
package com.brabenor.wpt.wptnative.module.mine.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.constant.TimeConstants;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brabenor.wpt.R;
import com.brabenor.wpt.wptnative.base.BaseSimpleAdapter;

import java.text.SimpleDateFormat;
import java.util.List;

public class TracesCalendarAdapter extends BaseSimpleAdapter {

    /**
     * "d" gives the day of month without padding, e.g. 5 rather than 05.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("d");
    private List<Integer> days;
    /**
     * -1 matches no position, so nothing is highlighted until a selection is set.
     */
    private int selectedPosition = -1;

    public TracesCalendarAdapter(Context context, @Nullable List datas) {
        super(context, R.layout.item_traces_calendar, datas);
    }

    private String formatWeek(int dayDiff) {
        long time = TimeUtils.getMillisByNow(-dayDiff, TimeConstants.DAY);
        // Strips the week prefix from the Chinese weekday name, leaving only the day character.
        return TimeUtils.getChineseWeek(time).replace("周", "");
    }

    private String formatDate(int dayDiff) {
        long time = TimeUtils.getMillisByNow(-dayDiff, TimeConstants.DAY);
        return TimeUtils.millis2String(time, dateFormat);
    }

    /**
     * With isSelected false the position is only stored and appears on the next redraw.
     */
    public void setSelectedPosition(int selectedPosition, boolean isSelected) {
        this.selectedPosition = selectedPosition;
        if (isSelected) {
            notifyDataSetChanged();
        }
    }

    protected void bindItem(BaseViewHolder helper, Integer day) {
        final int position = helper.getLayoutPosition();
        TextView tvDay = helper.getView(R.id.tv_day);
        helper.addOnClickListener(R.id.ll_day);
        // Selection is checked before the last-cell style, so a selected last cell shows the
        // selected background.
        if (position == selectedPosition) {
            tvDay.setBackgroundResource(R.drawable.point_169ada);
            tvDay.setTextColor(ContextCompat.getColor(mContext, R.color.color_ffffff));
        } else if (getData().size() - 1 == position) {
            tvDay.setBackgroundResource(R.drawable.point_8accec);
            tvDay.setTextColor(ContextCompat.getColor(mContext, R.color.color_ffffff));
        } else {
            tvDay.setBackground(null);
            tvDay.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333));
        }
        helper.setText(R.id.tv_week, formatWeek(day))
                .setText(R.id.tv_day, formatDate(day));

        View pointView = helper.getView(R.id.view_point);
        // Null or empty marks hide every dot.
        if (ObjectUtils.isNotEmpty(days) && days.contains(day)) {
            pointView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the dot's space, so cells stay the same height.
            pointView.setVisibility(View.INVISIBLE);
        }
    }

    public void setMarkedDays(List<Integer> days) {
        this.days = days;
        notifyDataSetChanged();
    }

    @Override
    protected void bindView(BaseViewHolder holder, Object bean) {
        bindItem(holder, (Integer) bean);
    }

}
