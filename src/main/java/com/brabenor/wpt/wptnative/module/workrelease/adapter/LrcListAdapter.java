/*
 * Binds a list of parsed lyric lines to ListView rows, each row a single TextView inflated from
 * item_lrc and recycled through a ViewHolder kept in the view's tag. A line whose index is 1 is
 * drawn in the highlight color, and every other line is drawn in white.
 */
package com.brabenor.wpt.wptnative.module.workrelease.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brabenor.wpt.R;
import com.brabenor.wpt.wptnative.report.LrcParser;

import java.util.List;

public class LrcListAdapter extends BaseAdapter {

    private List<LrcParser.LrcLine> lrcLines;
    private Context context;

    public LrcListAdapter(List<LrcParser.LrcLine> lrcLines, Context context) {
        super();
        this.lrcLines = lrcLines;
        this.context = context;
    }

    @Override
    public int getCount() {
        return lrcLines.size();
    }

    @Override
    public Object getItem(int i) {
        return lrcLines.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A null convertView means there is no recycled row, so one is inflated and its TextView
        // lookup is cached in the tag. Otherwise the cached holder is reused and findViewById is
        // skipped.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_lrc, null);
            holder = new ViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.item_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.textView.setText((lrcLines.get(position).getText() + "").trim());
        // The color is set in both branches because a recycled row keeps the color of the line it
        // last showed.
        if (lrcLines.get(position).getIndex() == 1) {
            holder.textView.setTextColor(ContextCompat.getColor(context, R.color.color_58c9ff));
        } else {
            holder.textView.setTextColor(ContextCompat.getColor(context, R.color.white));
        }
        return convertView;
    }

    class ViewHolder {
        private TextView textView;
    }
}
