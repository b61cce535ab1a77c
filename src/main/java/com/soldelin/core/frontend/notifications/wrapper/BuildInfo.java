/*
 * Returns the device manufacturer string that Android's Build class reports.
 */
package com.soldelin.core.frontend.notifications.wrapper;

import android.os.Build;

public class BuildInfo {
    public String getManufacturer(){
        return Build.MANUFACTURER;
    }
}
