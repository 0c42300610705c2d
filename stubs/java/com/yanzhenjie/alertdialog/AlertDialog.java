/* Stand-in for the yanzhenjie AlertDialog companion of AndPermission (not served). Hands on to
 * android.support.v7.app.AlertDialog.Builder. */
package com.yanzhenjie.alertdialog;

import android.content.Context;
import android.content.DialogInterface;

public class AlertDialog {

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final android.support.v7.app.AlertDialog.Builder builder;

        Builder(Context context) {
            builder = new android.support.v7.app.AlertDialog.Builder(context);
        }

        public Builder setCancelable(boolean cancelable) {
            builder.setCancelable(cancelable);
            return this;
        }

        public Builder setTitle(int titleId) {
            builder.setTitle(titleId);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            builder.setMessage(message);
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(textId, listener);
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(textId, listener);
            return this;
        }

        public android.support.v7.app.AlertDialog show() {
            return builder.show();
        }
    }
}
