/*
 * Handles permissions the user keeps refusing. It shows a dialog, which cannot be cancelled,
 * listing their readable names and offering to open the app's permission settings through
 * AndPermission's SettingService. "setting" runs execute on that service and "no" runs cancel. The
 * Context given to the constructor is used for the strings, the setting service and the dialog.
 */
package com.evrenor.library.permission;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.evrenor.library.R;
import com.yanzhenjie.alertdialog.AlertDialog;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.SettingService;

import java.util.List;

/**
 * <p>Permission setting dialog.</p>
 */
public final class PermissionSettingDialog {

    /**
     * Must be able to show a dialog, since AlertDialog is built from it, so an Activity context is
     * needed rather than the application context.
     */
    private final Context context;

    public PermissionSettingDialog(Context context) {
        this.context = context;
    }

    /**
     * 显示设置弹窗
     * @param permissions 权限列表
     */
    public void showSettingDialog(List<String> permissions) {
        List<String> permissionNames = Permission.transformText(context, permissions);
        // Same layout as the rationale dialog, but uses the "always failed" message with the names
        // joined by newlines.
        String message = context.getString(R.string.message_permission_always_failed, TextUtils.join("\n", permissionNames));

        // Created once before the dialog so both click handlers act on the same service. It is
        // final so the anonymous listeners can capture it.
        final SettingService executor = com.yanzhenjie.permission.AndPermission.permissionSetting(context);
        AlertDialog.newBuilder(context)
                .setCancelable(false)
                .setTitle(R.string.title_dialog)
                .setMessage(message)
                .setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        executor.execute();
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        executor.cancel();
                    }
                })
                .show();
    }
}
