/* Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library, not served): a view holder that caches
 * looked-up views and wires child clicks to its BaseQuickAdapter's listeners. */
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();
    private BaseQuickAdapter adapter;
    private View.OnClickListener childClick;
    private View.OnLongClickListener childLongClick;

    public BaseViewHolder(View view) {
        super(view);
    }

    void setAdapter(BaseQuickAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * 查找并缓存 itemView 里的子 view，找不到返回 null
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            if (view != null) {
                views.put(viewId, view);
            }
        }
        return (T) view;
    }

    public BaseViewHolder setText(int viewId, CharSequence value) {
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }

    /**
     * 子 view 点击交给 adapter 的 OnItemChildClickListener，这一行里没有的 id 跳过
     */
    public BaseViewHolder addOnClickListener(int... viewIds) {
        for (int viewId : viewIds) {
            View view = getView(viewId);
            if (view == null) {
                continue;
            }
            if (!view.isClickable()) {
                view.setClickable(true);
            }
            view.setOnClickListener(childClickListener());
        }
        return this;
    }

    /**
     * 子 view 长按交给 adapter 的 OnItemChildLongClickListener，这一行里没有的 id 跳过
     */
    public BaseViewHolder addOnLongClickListener(int... viewIds) {
        for (int viewId : viewIds) {
            View view = getView(viewId);
            if (view == null) {
                continue;
            }
            if (!view.isLongClickable()) {
                view.setLongClickable(true);
            }
            view.setOnLongClickListener(childLongClickListener());
        }
        return this;
    }

    /** 数据里的位置：adapter 位置减去头部，已不在列表里时为 -1 */
    private int dataPosition() {
        int position = getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return -1;
        }
        return position - adapter.getHeaderLayoutCount();
    }

    private View.OnClickListener childClickListener() {
        if (childClick == null) {
            childClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = dataPosition();
                    // When the adapter position minus the header count is negative, this stub
                    // drops the click, whereas the library passes that negative position on to the
                    // child click listener.
                    if (position < 0 || adapter.getOnItemChildClickListener() == null) {
                        return;
                    }
                    adapter.getOnItemChildClickListener().onItemChildClick(adapter, v, position);
                }
            };
        }
        return childClick;
    }

    private View.OnLongClickListener childLongClickListener() {
        if (childLongClick == null) {
            childLongClick = new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int position = dataPosition();
                    if (position < 0 || adapter.getOnItemChildLongClickListener() == null) {
                        return false;
                    }
                    return adapter.getOnItemChildLongClickListener().onItemChildLongClick(adapter, v, position);
                }
            };
        }
        return childLongClick;
    }
}
