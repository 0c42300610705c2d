package com.brabenor.wpt.im.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout;
import com.brabenor.wpt.R;
import com.brabenor.wpt.im.activity.IMActivity;
import com.brabenor.wpt.im.model.StaffUserListBackBean;
import com.brabenor.wpt.wptnative.base.BaseSimpleAdapter;
import com.evrenor.library.util.ImageLoadUtils;

import java.util.List;

public class IMAdapter extends BaseSimpleAdapter {

    public IMAdapter(Context context, List mList) {
        super(context, R.layout.item_im, mList);
    }

    /**
     * Strips "+" so a capped badge like "99+" parses as 99. Null, empty or non-numeric input makes
     * parseInt throw, which is caught, so the result is 0.
     */
    private int parseCount(String value) {
        int result = 0;
        try {
            if (ObjectUtils.isNotEmpty(value)) {
                if (value.contains("+")) {
                    value = value.replace("+", "");
                }
            }
            result = Integer.parseInt(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    protected void bindServerItem(BaseViewHolder holder, StaffUserListBackBean.DataBean.ServerBean entity) {

        // Subtracts the header count so the position indexes the data list rather than the adapter
        // rows. It is captured at bind time for the click listeners below.
        final int position = holder.getLayoutPosition() - getHeaderLayoutCount();

        if (ObjectUtils.isNotEmpty(entity.getName())) {
            holder.setText(R.id.tv_name, entity.getName());
        }
        if (ObjectUtils.isNotEmpty(entity.getLast_msg())) {
            holder.setText(R.id.tv_msg, entity.getLast_msg().getMsg())
                    .setText(R.id.tv_time, entity.getLast_msg().getTime());
        }
        TextView tvDel = holder.getView(R.id.tv_del);
        TextView tvSubaccount = holder.getView(R.id.tv_subaccount);
        TextView tvRedCount = holder.getView(R.id.tv_red_count);

        // Rows whose sub-account has joined show the sub-account label instead of the delete
        // action and never show an unread badge.
        if (entity.getSub_account_join() == 1) {
            tvDel.setVisibility(View.GONE);
            tvSubaccount.setVisibility(View.VISIBLE);
            tvRedCount.setVisibility(View.GONE);

        } else {
            tvDel.setVisibility(View.VISIBLE);
            tvSubaccount.setVisibility(View.GONE);
            // Without a last message the count is 0, so the badge is hidden.
            int count = ObjectUtils.isNotEmpty(entity.getLast_msg())
                    ? parseCount(entity.getLast_msg().getNo_read_nums()) : 0;
            if (count > 0) {
                // Shows the raw string so a value like "99+" keeps its suffix. The parsed count
                // only decides whether the badge is visible.
                tvRedCount.setText(entity.getLast_msg().getNo_read_nums());
                tvRedCount.setVisibility(View.VISIBLE);
            } else {
                tvRedCount.setVisibility(View.GONE);
            }
        }

        if (ObjectUtils.isNotEmpty(entity.getHead())) {
            ImageView ivHead = holder.getView(R.id.iv_head);
            ImageLoadUtils.loadImage(mContext, entity.getHead(), ivHead);
        }

        int is_star = entity.getIs_star();
        TextView tvStar = holder.getView(R.id.tv_star);
        LinearLayout content = holder.getView(R.id.content);

        // Only 0 counts as not pinned. Any other value shows the unpin label and the grey
        // background.
        if (is_star == 0) {
            tvStar.setText("置顶");
            content.setBackgroundResource(R.color.color_ffffff);
        } else {
            tvStar.setText("取消置顶");
            content.setBackgroundResource(R.color.color_f1f1f6);
        }
        final EasySwipeMenuLayout swipeMenu = holder.getView(R.id.easySwipeMenuLayout);

        // The row, pin and delete views all report through the same activity callback. The clicked
        // view tells the actions apart, so the context must be an IMActivity.
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swipeMenu.resetStatus();
                ((IMActivity) mContext).onItemChildClick(v, position);
            }
        });

        tvStar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swipeMenu.resetStatus();
                ((IMActivity) mContext).onItemChildClick(v, position);
            }
        });

        tvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swipeMenu.resetStatus();
                ((IMActivity) mContext).onItemChildClick(v, position);
            }
        });
    }

    @Override
    protected void bindView(BaseViewHolder holder, Object item) {
        bindServerItem(holder, (StaffUserListBackBean.DataBean.ServerBean) item);
    }
}
