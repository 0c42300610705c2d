/* Stand-in for the yanzhenjie AlertDialog companion of AndPermission (not served), under the
 * obfuscated names its callers use: a_2.a(Context) = newBuilder; the builder's a(boolean) =
 * setCancelable, a(int) = setTitle, a(CharSequence) = setMessage, a(int, L) = setPositiveButton,
 * b(int, L) = setNegativeButton, b() = show. Hands on to android.support.v7.app.AlertDialog.Builder. */
package com.yanzhenjie.a;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

public class a_2 {

    public static Builder a(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final AlertDialog.Builder builder;

        Builder(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        public Builder a(boolean cancelable) {
            builder.setCancelable(cancelable);
            return this;
        }

        public Builder a(int titleId) {
            builder.setTitle(titleId);
            return this;
        }

        public Builder a(CharSequence message) {
            builder.setMessage(message);
            return this;
        }

        public Builder a(int textId, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(textId, listener);
            return this;
        }

        public Builder b(int textId, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(textId, listener);
            return this;
        }

        public AlertDialog b() {
            return builder.show();
        }
    }
}
