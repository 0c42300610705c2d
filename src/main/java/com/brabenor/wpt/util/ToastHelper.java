/*
 * Shows toasts through one shared static Toast: the first call creates it, and later calls change
 * its text and duration and show it again.
 */
package com.brabenor.wpt.util;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {

        /**
         * Static, so the context passed on the first call stays referenced as long as the class is
         * loaded.
         */
        static Toast toast;

        public static void showToast(Context context, int resId) {
            // Resolves the string resource, then shows it with the short duration.
            showToast(context, context.getResources().getText(resId), Toast.LENGTH_SHORT);
        }

        public static void showToast(Context context, CharSequence text) {
            showToast(context, text, Toast.LENGTH_SHORT);
        }

        public static void showToast(Context context, CharSequence text, int duration) {
            if (null != toast) {
                toast.setText(text);
                toast.setDuration(duration);
                toast.show();
            } else {
                toast = Toast.makeText(context, text, duration);
                toast.show();
            }
        }


}
