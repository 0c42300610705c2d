/*
 * Fills one page of the face grid: pageSize faces starting at pageSize times pageIndex in
 * FaceResources.faceIds, followed by a delete cell. getView works out each cell's face from its
 * position and the page index, leaves cells past faceCount empty, and reuses inflated cells
 * through ViewHolder tags. faceKeys is filled once in the constructor from the keys of
 * FaceResources.getFaceMap, in the map's iteration order.
 */
package com.evrenor.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evrenor.im.R;
import com.evrenor.im.util.FaceResources;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 表情坝Adapter配置类
 */
public class FaceGridAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    // 每页表情数
    public static int pageSize = 20;

    //表情总数
    public static int faceCount = 56;

    private int pageIndex = 0;

    //表情key list集合
    private List<String> faceKeys = new ArrayList<String>();

    public FaceGridAdapter(Context context, int pageIndex) {
        inflater = LayoutInflater.from(context);
        this.pageIndex = pageIndex;

        //加载表情key list数据
        loadFaceKeys();
    }

    /**
     * 加载表情key list数据
     *
     */
    private void loadFaceKeys() {
        Map<String, Integer> faceId_map = FaceResources.getFaceMap();
        Iterator<Map.Entry<String, Integer>> iter = faceId_map.entrySet()
                .iterator();

        while (iter.hasNext()) {
            Map.Entry<String, Integer> entry = iter.next();
            faceKeys.add(entry.getKey());// 向List中加入key-表情名
        }
    }

    @Override
    public int getCount() {
        return pageSize + 1;
    }

    @Override
    public Object getItem(int position) {
        return faceKeys.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_tim_face, null, false);
            holder.icon = (ImageView) convertView.findViewById(R.id.face_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The delete cell is the last one, at index pageSize.
        if (position == pageSize) {//删除按钮
            holder.icon.setImageResource(R.mipmap.icon_del);
            holder.icon.setBackgroundDrawable(null);
        } else {
            // Example: with pageSize 20, page 2, position 15 maps to index 55 and shows
            // faceIds[55]; position 16 maps to 56, which is not below faceCount 56, so the cell is
            // cleared.
            int startIndex = pageSize * pageIndex + position;
            if (startIndex < faceCount) {// 设置表情图片
                // Exceptions from the lookup, such as an index past the end of faceIds, are
                // printed and the cell is left unchanged.
                try {
                    holder.icon.setImageResource(FaceResources.faceIds[startIndex]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {//空格子
                // Clearing is needed because a reused cell may still show a face from an earlier
                // position.
                holder.icon.setImageDrawable(null);
            }
        }
        return convertView;
    }

    public static class ViewHolder {
        ImageView icon;
    }
}
