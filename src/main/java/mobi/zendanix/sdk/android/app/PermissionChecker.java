package mobi.zendanix.sdk.android.app;

import android.content.Context;

import mobi.zendanix.sdk.util.StringUtil;

public class PermissionChecker {

    public static boolean hasPermission(Context context, String permission) {
        return context != null && !StringUtil.isEmpty(permission) && context.checkCallingOrSelfPermission(permission) == 0;
    }
}
