/*
 * Explains to the user why permissions are being requested before they are asked again. The
 * permission strings are turned into readable names and listed one per line in a dialog that
 * cannot be cancelled. The positive button continues the pending request through
 * executor.execute(), and the negative button abandons it through executor.cancel().
 */
package com.evrenor.library.permission;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.evrenor.library.R;
import com.yanzhenjie.alertdialog.AlertDialog;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.List;

/**
 * <p>Permission rationale dialog.</p>
 */
public final class PermissionRationaleDialog implements Rationale {

    @Override
    public void showRationale(Context context, List<String> permissions, final RequestExecutor executor) {
        // transformText maps raw permission strings to display names, for use in the message
        // below.
        List<String> permissionNames = Permission.transformText(context, permissions);
        String message = context.getString(R.string.message_permission_rationale, TextUtils.join("\n", permissionNames));

        // Back press and outside taps cannot close the dialog. The user must press one of the
        // buttons, so the executor always gets either execute or cancel.
        AlertDialog.newBuilder(context)
                .setCancelable(false)
                .setTitle(R.string.title_dialog)
                .setMessage(message)
                .setPositiveButton(R.string.resume, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        executor.execute();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        executor.cancel();
                    }
                })
                .show();
    }
}
