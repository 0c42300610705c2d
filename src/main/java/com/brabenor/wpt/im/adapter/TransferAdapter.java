/*
 * Binds transfer entries to a list, setting each TransferBackBean.DataBean's name into the
 * item_transfer row text; bindView casts every raw data element to that type before rendering.
 */
package com.brabenor.wpt.im.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.brabenor.wpt.R;
import com.brabenor.wpt.im.model.TransferBackBean;
import com.brabenor.wpt.wptnative.base.BaseSimpleAdapter;

import java.util.List;

public class TransferAdapter extends BaseSimpleAdapter {

    public TransferAdapter(Context context, @Nullable List data) {
        super(context, R.layout.item_transfer, data);
    }

    protected void renderItem(BaseViewHolder helper, TransferBackBean.DataBean item) {
        helper.setText(R.id.tv_item,item.getName());
    }

    @Override
    protected void bindView(BaseViewHolder helper, Object item) {
        // Every element of the data list must be a TransferBackBean.DataBean, or this cast throws.
        renderItem(helper, (TransferBackBean.DataBean) item);
    }
}
