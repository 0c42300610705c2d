/* Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library, not served): each item's getItemType()
 * is its view type, and addItemType maps the type to the layout to inflate (through a MultiTypeDelegate). */
package com.chad.library.adapter.base;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.util.MultiTypeDelegate;

import java.util.List;

public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(data);
        setMultiTypeDelegate(new MultiTypeDelegate<T>() {
            @Override
            protected int getItemType(T item) {
                return item.getItemType();
            }
        });
    }

    protected void addItemType(int type, int layoutResId) {
        getMultiTypeDelegate().registerItemType(type, layoutResId);
    }
}
