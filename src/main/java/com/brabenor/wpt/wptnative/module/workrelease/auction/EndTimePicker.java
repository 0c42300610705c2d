package com.brabenor.wpt.wptnative.module.workrelease.auction;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.brabenor.wpt.wptnative.model.AuctionShopBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Picker for the end time of an auction (AuctionSaleSettingActivity) or its open time
 * (SaleAdvancedSettingActivity). Build it once with init (or create), then show it with the
 * slots from AuctionTimeUtils; the listener gets the chosen timestamp in ms.
 */
public class EndTimePicker {
    private Context context;
    private AlertDialog dialog;
    private EndTimeListener listener;
    /**
     * The slots of all days in order; 0 stands for "立即开拍" (open right after publishing).
     */
    private final ArrayList<Long> times = new ArrayList<>();
    private long selectedTime;
    private boolean isEndTime;
    /**
     * Minutes always print as 00 because the slots are whole hours.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("MM月dd日 HH:00");

    /**
     * Only stores the context. The dialog is built again on each show.
     */
    public EndTimePicker init(Context context) {
        this.context = context;
        return this;
    }

    public EndTimePicker create(Context context) {
        return init(context);
    }

    public void setListener(EndTimeListener listener) {
        this.listener = listener;
    }

    public void setEndTimeListener(EndTimeListener listener) {
        setListener(listener);
    }

    /**
     * @param timeSlots    one list of whole-hour timestamps per day
     * @param selectedTime the current choice, checked in the list when it is one of the slots
     * @param shop         the seller (not used yet)
     * @param isEndTime    true: end time, reported by onEndTimeSelected; false: open time,
     *                     reported by onTimeSelected
     */
    public void show(ArrayList<ArrayList<Long>> timeSlots, long selectedTime, AuctionShopBean shop, boolean isEndTime) {
        // Nothing is shown without a context (init not called), without slots, or while the dialog
        // is already open.
        if (context == null || timeSlots == null || isShowing()) {
            return;
        }
        this.selectedTime = selectedTime;
        this.isEndTime = isEndTime;
        // All days are flattened into one list, and null days are skipped. The dialog's which is
        // an index into times.
        times.clear();
        for (ArrayList<Long> day : timeSlots) {
            if (day != null) {
                times.addAll(day);
            }
        }
        String[] labels = new String[times.size()];
        int checked = -1;
        for (int i = 0; i < times.size(); i++) {
            long time = times.get(i);
            // Any slot at or below 0 is labelled 立即开拍.
            labels[i] = time <= 0 ? "立即开拍" : timeFormat.format(new Date(time));
            // checked stays -1 when selectedTime matches no slot.
            if (time == selectedTime) {
                checked = i;
            }
        }
        dialog = new AlertDialog.Builder(context)
                .setTitle(isEndTime ? "截拍时间" : "开拍时间")
                .setSingleChoiceItems(labels, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        EndTimePicker.this.selectedTime = times.get(which);
                        dismiss();
                        if (listener != null) {
                            // The isEndTime of the latest show decides which hook is called.
                            if (EndTimePicker.this.isEndTime) {
                                listener.onEndTimeSelected(EndTimePicker.this.selectedTime);
                            } else {
                                listener.onTimeSelected(EndTimePicker.this.selectedTime);
                            }
                        }
                    }
                })
                .create();
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        // Errors while dismissing are only printed, so callers never see them.
        try {
            if (isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both hooks are no-ops by default, so callers override only the one they use.
     */
    public static abstract class EndTimeListener {
        public void onEndTimeSelected(Long timestamp) {
        }

        public void onTimeSelected(Long openTime) {
        }
    }
}
