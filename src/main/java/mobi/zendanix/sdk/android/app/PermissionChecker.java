/*
 * Reports whether a permission is granted to this process or its current IPC caller, returning
 * false for a null context or an empty permission name.
 */
package mobi.zendanix.sdk.android.app;

import android.content.Context;
import android.content.pm.PackageManager;

import mobi.zendanix.sdk.util.StringUtil;

public class PermissionChecker {

    public static boolean hasPermission(Context context, String permission) {
        return context != null && !StringUtil.isEmpty(permission) && context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
