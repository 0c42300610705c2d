/*
 * Builds a bottom-anchored, full-width dialog that shows a three-column grid of fixed integer
 * options. It highlights the current selection and, when a cell is tapped, closes itself before
 * passing the tapped value to the listener. init must run before showWithSelection, because
 * showing does nothing while the dialog is null. init builds everything only once, so every click
 * handler keeps the first Context it was given. selectedHour is shared between the cell binding
 * and the tap handler, and showWithSelection overwrites it before each showing.
 */
package com.brabenor.wpt.wptnative.module.workrelease.auction;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brabenor.wpt.R;
import com.brabenor.wpt.wptnative.base.BaseSimpleAdapter;
import com.brabenor.wpt.wptnative.view.decoration.SpacesItemDecoration;
import com.brabenor.wpt.wptnative.view.dialog.MessageDialog;

import java.util.Arrays;

public class AuctionBailDialog {

    /**
     * Options appear in the grid in this order; bindView compares each one against selectedHour
     * after unboxing.
     */
    private final Integer[] hourOptions = new Integer[]{0, 10, 30, 50, 100, 200, 500, 1000, 2000};

    private AlertDialog dialog = null;
    private BaseSimpleAdapter<Integer, BaseViewHolder> hourAdapter;
    /**
     * -1 matches no option, so no cell is highlighted until a selection is passed in or a cell is
     * tapped.
     */
    private int selectedHour = -1;
    private HourSelectListener listener;

    private View contentView;
    private MessageDialog loadingDialog;

    /**
     * The message dialog is built on first use and reused afterwards, with only its title text
     * replaced. It is shown only when it is not already visible, so repeated taps do not stack
     * dialogs.
     */
    private void showLoading(final Context context, String msg) {
        if (loadingDialog == null) {
            loadingDialog = new MessageDialog().buildWithTitle(context, msg);
        }
        loadingDialog.getTitleView().setText(msg);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Repeat calls return the same instance without rebuilding, so a different Context passed
     * later is ignored.
     */
    public AuctionBailDialog init(final Context context) {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(context, R.style.dialog_common_theme)
                    .setCancelable(true)
                    .create();
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dlg_bottom_style);
            // Clearing the decor padding together with MATCH_PARENT width lets the content span
            // the screen from edge to edge.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            contentView = LayoutInflater.from(context).inflate(R.layout.dialog_auction_bail, null, false);
            dialog.setView(contentView);
            contentView.findViewById(R.id.img_rt).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLoading(context, "买家出价需支付保证金");
                }
            });
            RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);
            // The 11dp spacing is converted to pixels for the current screen density.
            recyclerView.addItemDecoration(new SpacesItemDecoration(ConvertUtils.dp2px(11), 0));
            GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
            recyclerView.setLayoutManager(layoutManager);

            hourAdapter = new BaseSimpleAdapter<Integer, BaseViewHolder>(context,
                    R.layout.item_auction_hour, Arrays.asList(hourOptions)) {
                @Override
                protected void bindView(BaseViewHolder holder, Integer integer) {
                    TextView textView = holder.getView(R.id.tv_hour);
                    textView.setText(integer + "");
                    // For example, with selectedHour 30 the cell showing 30 gets blue text and a
                    // blue border, while every other cell gets the grey style.
                    if (selectedHour == integer) {
                        textView.setTextColor(mContext.getResources().getColor(R.color.color_21a0dd));
                        textView.setBackgroundResource(R.drawable.border2_blue);
                    } else {
                        textView.setTextColor(mContext.getResources().getColor(R.color.color_333333));
                        textView.setBackgroundResource(R.drawable.border2_ccc);
                    }
                }
            };
            hourAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The value is read from the adapter data at the tapped position, so position
                    // 2 yields 30.
                    selectedHour = hourAdapter.getData().get(position);
                    // Closing happens before the listener runs, so the listener sees the dialog
                    // already dismissed.
                    dismiss();
                    if (listener != null) {
                        listener.onHourSelected(selectedHour);
                    }
                }
            });
            recyclerView.setAdapter(hourAdapter);
        }
        return this;
    }

    /**
     * Nothing happens if init was never called or the dialog is already visible; in the visible
     * case the new selection is ignored.
     */
    public void showWithSelection(int selectedHour) {
        if (dialog != null) {
            if (!dialog.isShowing()) {
                this.selectedHour = selectedHour;
                dialog.show();
                if (hourAdapter != null) {
                    // Rebinding every cell makes the highlight follow the newly stored selection.
                    hourAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    public void setListener(HourSelectListener listener) {
        this.listener = listener;
    }

    public boolean isShowing() {
        return (dialog != null && dialog.isShowing());
    }

    /**
     * Any exception thrown while closing is printed and swallowed, so callers never see it.
     */
    public void dismiss() {
        try {
            if (isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface HourSelectListener {

        public void onHourSelected(int value);

    }
}
