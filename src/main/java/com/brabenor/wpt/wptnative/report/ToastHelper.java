/*
 * Shows a short toast with centred text. A single Toast is kept and reused, so a new call replaces
 * the text of the current toast instead of stacking a new one.
 */
package com.brabenor.wpt.wptnative.report;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Toast工具
 */

public class ToastHelper {

    /**
     * Created from the application context, so it outlives any one activity.
     */
    private static Toast toast = null;

    /**
     * Zero means the identifier has not been resolved yet; after the first lookup the value is
     * cached.
     */
    private static int messageId = 0;

    /**
     * 显示Toast信息(居中显示)
     *
     * @param context 上下文
     * @param msg     要显示的信息
     */
    public static void show(Context context, String msg) {
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }

        if (messageId == 0) {
            messageId = Resources.getSystem().getIdentifier("message", "", "android");
        }
        // Centres the toast's message TextView found through the cached identifier, before showing
        // it.
        TextView m = (TextView) toast.getView().findViewById(messageId);
        m.setGravity(Gravity.CENTER);
        toast.show();
    }
}
