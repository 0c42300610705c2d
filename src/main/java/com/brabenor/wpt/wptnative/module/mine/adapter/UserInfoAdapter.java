/*
 * Binds label-and-value rows of user information, hiding the bottom spacer on the last row and
 * showing the message, phone and arrow icons according to the bean's flags.
 */
package com.brabenor.wpt.wptnative.module.mine.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;

import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brabenor.wpt.R;
import com.brabenor.wpt.wptnative.base.BaseSimpleAdapter;
import com.brabenor.wpt.wptnative.model.CommonLeftRightBean;

import java.util.List;

public class UserInfoAdapter extends BaseSimpleAdapter<CommonLeftRightBean, BaseViewHolder> {

    public UserInfoAdapter(Context context, @Nullable List data) {
        super(context, R.layout.item_userinfo, data);
    }

    @Override
    protected void bindView(BaseViewHolder helper, CommonLeftRightBean bean) {
        bindItem(helper, bean);
    }

    protected void bindItem(BaseViewHolder helper, CommonLeftRightBean bean) {
        // The spacer step and the content step sit in separate try blocks, so an exception in one
        // is printed and the other still runs.
        try {
            int layoutPosition = helper.getLayoutPosition();
            View view_space = helper.getView(R.id.view_space);
            // Only the row at position size - 1 loses its spacer: with 5 items, position 4 hides
            // it and positions 0 to 3 show it.
            if (ObjectUtils.isNotEmpty(getData().size()) && (getData().size() - 1) == layoutPosition) {
                //隐藏
                view_space.setVisibility(View.GONE);
            } else {
                view_space.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Each icon is set both ways, so a recycled row takes the current bean's flags.
            helper.getView(R.id.iv_message).setVisibility(bean.isShowMsg() ? View.VISIBLE : View.GONE);
            helper.getView(R.id.iv_phone).setVisibility(bean.isShowPhone() ? View.VISIBLE : View.GONE);
            helper.getView(R.id.iv_go).setVisibility(bean.isShowGo() ? View.VISIBLE : View.GONE);
            // Null left or right values show as null. Clicks on the two icons and on the whole row
            // go through the adapter's item-child click callback.
            helper.setText(R.id.tv_userinfo_left, "" + bean.getLeft())
                    .setText(R.id.tv_userinfo_right, "" + bean.getRight())
                    .addOnClickListener(R.id.iv_message)
                    .addOnClickListener(R.id.iv_phone)
                    .addOnClickListener(R.id.rl_userinfo_all);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
