/*
 * Returns PackageInfo by choosing, from the device's API level, the PackageManager overload that
 * the platform supports, and passes the caller's int flags through unchanged either way.
 */
package com.soldelin.core.frontend.payment;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

public class PackageInfoHelper {

    public static PackageInfo getPackageInfo(PackageManager packageManager, String packageName, int flag)
            throws PackageManager.NameNotFoundException {
        // From API 33, getPackageInfo takes flags wrapped in PackageInfoFlags, so the int is
        // converted with PackageInfoFlags.of.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return packageManager.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(flag));
        }
        return getPackageInfoDeprecated(packageManager, packageName, flag);
    }

    /**
     * Older devices only have the int-flags overload, so the call is kept in a separate method.
     */
    private static PackageInfo getPackageInfoDeprecated(PackageManager packageManager, String packageName, int flag)
            throws PackageManager.NameNotFoundException {
        return packageManager.getPackageInfo(packageName, flag);
    }

}
