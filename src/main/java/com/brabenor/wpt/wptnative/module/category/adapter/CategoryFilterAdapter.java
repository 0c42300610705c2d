/*
 * Shows each category group as a title row over a three-column grid of option names, with a
 * title-keyed state map holding each group's expanded flag and selected names. Every bind builds a
 * new CategoryFilterItemAdapter over the group's stored selected list, so grid taps edit that list
 * in place and the row's summary is refreshed through onSelectionChanged. Tapping the expand row
 * swaps the grid between three and all options and saves the flag for later binds.
 */
package com.brabenor.wpt.wptnative.module.category.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brabenor.wpt.R;
import com.brabenor.wpt.wptnative.base.BaseSimpleAdapter;
import com.brabenor.wpt.wptnative.model.CategoryExpandableModel;
import com.brabenor.wpt.wptnative.model.CategoryStateBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 *  选择分类--上下分拉列表
 */
public class CategoryFilterAdapter extends BaseSimpleAdapter<CategoryExpandableModel.DataBean, BaseViewHolder> {

    // 保存的选择的状态
    private HashMap<String, CategoryStateBean> stateMap;

    public CategoryFilterAdapter(Context context, List<CategoryExpandableModel.DataBean> data) {
        super(context, R.layout.item_select_type_top, data);
        stateMap = new HashMap<>();
        if(data != null) {
            for (CategoryExpandableModel.DataBean dataBean : data
            ) {
                // Groups sharing a title share one state entry, the last one put; each starts
                // collapsed with nothing selected.
                CategoryStateBean stateBean = new CategoryStateBean(false,new ArrayList<>());
                stateMap.put(dataBean.getTitle(),stateBean);
            }
        }
    }

    /**
     * 汇总
     */
    private String summarizeSelected(String key) {

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < stateMap.get(key).getSelectedList().size(); i++) {
            // Positions 0 and 1 append the name, position 2 appends an ellipsis, later positions
            // append nothing; [A,B,C,D] builds "A,B,…,".
            if(i < 3){
                if(i == 2){
                    builder.append("…,");
                }else {
                    builder.append(stateMap.get(key).getSelectedList().get(i)+",");
                }
            }

        }
        // Drops the trailing comma: the example yields "A,B,…", a single A yields "A", and no
        // selections yield an empty string.
        if(builder.length() > 1){
            return builder.substring(0, builder.length() - 1);
        }else {
            return "";
        }

    }

    /**
     * 清除状态选项
     */
    public void clearSelection(){
        if (mData != null && stateMap != null) {
            Set<String> strings = stateMap.keySet();

            for (String key : strings
            ) {
                // Clears in place because these same list objects are held by the grid adapters;
                // expanded flags are kept.
                stateMap.get(key).getSelectedList().clear();
            }
            notifyDataSetChanged();
        }

    }

    protected void convertItem(BaseViewHolder holder, final CategoryExpandableModel.DataBean item) {

        final int position = holder.getLayoutPosition();

        holder.setText(R.id.tv_type, item.getTitle());

        if (item.getList() != null) {

            final ImageView imageView = holder.getView(R.id.img_expanded);
            imageView.setOnClickListener(null);

            RecyclerView recyclerView = holder.getView(R.id.rv_filter);
            recyclerView.setLayoutManager(new GridLayoutManager(mContext,3));

            List<String> strings;
            // Each title needs an entry, from the constructor or addStates, before its row binds.
            boolean isExpanded = stateMap.get(item.getTitle()).isExpanded();

            if(isExpanded){
                imageView.setImageResource(R.mipmap.arrow_up);
            }else {
                imageView.setImageResource(R.mipmap.arrow_down);
            }


            // Collapsed groups show a subList view of the first three options; lists shorter than
            // three always show in full.
            if(!isExpanded && item.getList().size() >= 3){
                strings = item.getList().subList(0,3);
            }else {
                strings = item.getList();
            }

            // The grid gets the stored list itself, not a copy, so its toggles update stateMap
            // directly.
            final CategoryFilterItemAdapter adapter = new CategoryFilterItemAdapter(mContext, strings,stateMap.get(item.getTitle()).getSelectedList()) {
                @Override
                public void onSelectionChanged() {
                    holder.setText(R.id.tv_selected, summarizeSelected(item.getTitle()));
                }
            };

            holder.setText(R.id.tv_selected, summarizeSelected(item.getTitle()));
            recyclerView.setAdapter(adapter);
            holder.addOnClickListener(R.id.img_expanded);


            // item之间加间距
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
            // Only the first row gets a 9dp bottom margin.
            layoutParams.setMargins(0,0,0,position==0?ConvertUtils.dp2px(9):0);
            recyclerView.setLayoutParams(layoutParams);

            // The toggle appears only above three options; with exactly three, both states show
            // the same items.
            if(item.getList() != null && item.getList().size() > 3){

                imageView.setVisibility(View.VISIBLE);

                holder.getView(R.id.ll_expanded).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Changes the grid and arrow in place without rebinding the row.
                        if(stateMap.get(item.getTitle()).isExpanded()){
                            adapter.setNewData(item.getList().subList(0,3));
                            stateMap.get(item.getTitle()).setExpanded(false);
                            imageView.setImageResource(R.mipmap.arrow_down);

                        }else {
                            adapter.setNewData(item.getList());
                            stateMap.get(item.getTitle()).setExpanded(true);
                            imageView.setImageResource(R.mipmap.arrow_up);
                        }
                    }
                });
            }else {
                imageView.setVisibility(View.GONE);
            }

        }
    }

    public void addStates(HashMap<String, CategoryStateBean> states){
        // Null or empty maps are ignored; a title already present gets the new state.
        if(ObjectUtils.isNotEmpty(states)){
            stateMap.putAll(states);
        }

    }

    public HashMap<String, CategoryStateBean> getStateMap() {
        // Returns the live map, not a copy.
        return stateMap;
    }

    @Override
    protected void bindView(BaseViewHolder helper, CategoryExpandableModel.DataBean model) {
        convertItem(helper,model);
    }

}
