package com.evrenor.library.permission;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.evrenor.library.R;
import com.yanzhenjie.permission.e;
import com.yanzhenjie.permission.g;
import com.yanzhenjie.permission.i;

import java.util.List;

/**
 * <p>Permission rationale dialog.</p>
 */
public final class PermissionRationaleDialog implements g {

    /**
     * Shows a non-cancelable rationale dialog listing the readable permission names one per line.
     * Confirm continues the request through the executor, cancel stops it.
     */
    @Override
    public void a(Context context, List<String> permissions, final i executor) {
        List<String> permissionNames = e.a(context, permissions);
        String message = context.getString(R.string.message_permission_rationale, TextUtils.join("\n", permissionNames));

        com.yanzhenjie.a.a_2.a(context)
                .a(false)
                .a(R.string.title_dialog)
                .a(message)
                .a(R.string.resume, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        executor.b();
                    }
                })
                .b(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        executor.c();
                    }
                })
                .b();
    }
}
