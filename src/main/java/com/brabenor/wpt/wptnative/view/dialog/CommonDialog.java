/*
 * Shows a centered, non-cancelable confirmation dialog with one or two buttons and reports the
 * pressed button to a callback as an index. Both variants use one shared layout. A single static
 * field tracks the dialog, and every show method first closes the tracked one, so a new call
 * replaces whatever this class showed before. An empty title or message hides that view, and empty
 * button text or a color of 0 keeps the layout's default. Button clicks only notify the listener;
 * the dialog stays up until dismiss() is called.
 */
package com.brabenor.wpt.wptnative.view.dialog;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabenor.wpt.R;

/**
 * 通用弹框工具类
 */

public class CommonDialog {

    /**
     * Closes and forgets the tracked dialog only while it is showing; a tracked but hidden dialog
     * is kept. Any exception from closing is printed and swallowed, so callers need no guard.
     */
    public static void dismiss() {
        try {
            if (isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Set by each show method and cleared only by dismiss(), so isShowing() and dismiss() refer to
     * the most recently shown dialog.
     */
    private static AlertDialog dialog = null;

    public static void showSingleButton(Context context, String title, String message, String buttonText, @ColorInt int buttonColor, final ButtonIndexListener listener) {
        // Closes the previous dialog before the field is overwritten; otherwise it would stay on
        // screen with nothing tracking it.
        dismiss();

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_center_comm_view, null);
        final TextView tvTitle = view.findViewById(R.id.tv_title);
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        }
        TextView tvContent = view.findViewById(R.id.tv_content);
        if (TextUtils.isEmpty(message)) {
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(message);
        }

        LinearLayout ll_double = view.findViewById(R.id.ll_double);
        Button btn_singer = view.findViewById(R.id.btn_singer);
        // The layout holds both the lone button and the two-button row; this variant hides the
        // row.
        ll_double.setVisibility(View.GONE);
        btn_singer.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(buttonText)) {
            btn_singer.setText(buttonText);
        }

        // Any nonzero value replaces the layout's text color. A value of 0, as passed by the
        // overload below, keeps the default.
        if (buttonColor != 0) {
            btn_singer.setTextColor(buttonColor);
        }

        btn_singer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports index 0 but leaves the dialog open; the listener or caller must call
                // dismiss().
                listener.onButtonSelected(0);
            }
        });

        // Not cancelable, so a back press or an outside tap does not close it; only dismiss()
        // does.
        dialog = new AlertDialog.Builder(context, R.style.dialog_common_theme).setCancelable(false).create();
        dialog.setView(view);
        dialog.show();
    }

    /**
     * Two-button variant: the left button reports 0 and the right reports 1. Text and color follow
     * the same empty and 0 rules as the single-button form.
     */
    public static void showDoubleButton(Context context, String title, String message, String buttonLeftText, @ColorInt int buttonLeftColor, String buttonRightText, @ColorInt int buttonRightColor, final ButtonIndexListener listener) {
        dismiss();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_center_comm_view, null);
        final TextView tvTitle = view.findViewById(R.id.tv_title);
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        }
        TextView tvContent = view.findViewById(R.id.tv_content);
        if (TextUtils.isEmpty(message)) {
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(message);
        }

        LinearLayout ll_double = view.findViewById(R.id.ll_double);
        Button btn_singer = view.findViewById(R.id.btn_singer);
        // The inverse of the single-button setup: show the row and hide the lone button.
        ll_double.setVisibility(View.VISIBLE);
        btn_singer.setVisibility(View.GONE);

        Button btn_left = view.findViewById(R.id.btn_left);
        if (!TextUtils.isEmpty(buttonLeftText)) {
            btn_left.setText(buttonLeftText);
        }
        if (buttonLeftColor != 0) {
            btn_left.setTextColor(buttonLeftColor);
        }
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onButtonSelected(0);
            }
        });

        Button btn_right = view.findViewById(R.id.btn_right);
        if (!TextUtils.isEmpty(buttonRightText)) {
            btn_right.setText(buttonRightText);
        }
        if (buttonRightColor != 0) {
            btn_right.setTextColor(buttonRightColor);
        }
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onButtonSelected(1);
            }
        });

        dialog = new AlertDialog.Builder(context, R.style.dialog_common_theme).setCancelable(false).create();
        dialog.setView(view);
        dialog.show();
    }

    public static void showSingleButton(Context context, String title, String message, String buttonText, final ButtonIndexListener listener) {
        showSingleButton(context, title, message, buttonText, 0, listener);
    }

    /**
     * Both colors are passed as 0, so both buttons keep the layout's text colors.
     */
    public static void showDoubleButton(Context context, String title, String message, String buttonLeftText, String buttonRightText, final ButtonIndexListener listener) {
        showDoubleButton(context, title, message, buttonLeftText, 0, buttonRightText, 0, listener);
    }

    /**
     * False when nothing is tracked, or when the tracked dialog exists but is hidden.
     */
    public static boolean isShowing() {
        return null != dialog && dialog.isShowing();
    }

    /**
     * Receives 0 for the single or left button and 1 for the right button.
     */
    public interface ButtonIndexListener {
        void onButtonSelected(int buttonIndex);
    }

}
