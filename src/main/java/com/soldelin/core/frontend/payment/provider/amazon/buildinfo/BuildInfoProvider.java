/*
 * Exposes the device manufacturer from the Android build constants through an instance method.
 */
package com.soldelin.core.frontend.payment.provider.amazon.buildinfo;

import android.os.Build;

public class BuildInfoProvider {

    /**
     * Returns device manufacturer.
     */
    public String getManufacturer() {
        return Build.MANUFACTURER;
    }
}
