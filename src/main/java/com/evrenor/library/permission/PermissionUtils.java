/*
 * Reports whether every permission given is granted. On Android 6.0 and later it checks both the
 * runtime permission and the matching app operation. Any denial returns false at once, and an
 * empty array returns true.
 */
package com.evrenor.library.permission;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

public class PermissionUtils {

    /**
     * 检查权限是否都已授予，同时检查对应的 AppOps
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        // Below API 23 it returns true without checking anything.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                if (context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid()) == PackageManager.PERMISSION_DENIED) {
                    return false;
                }
                // permissionToOp gives null for permissions with no app operation. Those pass on
                // the runtime check alone.
                String op = AppOpsManager.permissionToOp(permission);
                if (!TextUtils.isEmpty(op)) {
                    AppOpsManager appOpsManager = context.getSystemService(AppOpsManager.class);
                    // noteProxyOp both records the operation and returns its mode. Any mode other
                    // than MODE_ALLOWED, such as ignored or errored, counts as not granted.
                    int result = appOpsManager.noteProxyOp(op, context.getPackageName());
                    if (result != AppOpsManager.MODE_ALLOWED) {
                        return false;
                    }
                }
            }
            return true;
        } else {
            return true;
        }
    }

}
