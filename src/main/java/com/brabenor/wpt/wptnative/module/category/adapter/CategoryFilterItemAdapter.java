/*
 * Shows one group's option names as tappable cells and toggles each name in a selected list it
 * shares with its creator, which keeps owning that list. A tap updates the list, redraws all
 * cells, calls the onSelectionChanged hook for subclasses, then posts an EventBusModel(7) on the
 * default EventBus.
 */
package com.brabenor.wpt.wptnative.module.category.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brabenor.wpt.R;
import com.brabenor.wpt.wptnative.base.BaseSimpleAdapter;
import com.brabenor.wpt.wptnative.model.EventBusModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 *  选择分类--子菜单
 */
public class CategoryFilterItemAdapter extends BaseSimpleAdapter<String, BaseViewHolder> implements BaseQuickAdapter.OnItemClickListener{
    // 选中的项
    private List<String> selected ;

    public CategoryFilterItemAdapter(Context context, @Nullable List<String> data,List<String> selected) {
        super(context, R.layout.item_select_type_bottom, data);
        this.selected = selected;
        setOnItemClickListener(this);
    }

    // 选择变化时回调，供子类重写
    public void onSelectionChanged(){

    }

    protected void convertItem(BaseViewHolder holder, final String item) {

        int layoutPosition = holder.getLayoutPosition();

        TextView tv = holder.getView(R.id.tv_item);
        tv.setText(item);

        // Membership is by string equality, so duplicate names in the data highlight and toggle
        // together.
        if (selected.contains(mData.get(layoutPosition))) {
            tv.setBackgroundResource(R.mipmap.selector_filter_true);
        } else {
            tv.setBackgroundResource(R.mipmap.selector_filter_false);
        }

    }


    @Override
    protected void bindView(BaseViewHolder helper, String item) {
        convertItem(helper,item);
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A present name is removed and an absent one appended, so the list keeps names in tap
        // order, which is the order the summary shows.
        if (selected.contains(mData.get(position))) {
            selected.remove(mData.get(position));
        } else {
            selected.add(mData.get(position));

        }
        notifyDataSetChanged();
        onSelectionChanged();
        EventBus.getDefault().post(new EventBusModel(7));
    }
}
