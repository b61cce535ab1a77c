/*
 * Checks whether a store app package is installed and enabled, records its install, version and
 * enabled state as error-reporting custom keys, and tells the provider callbacks whether
 * initialization succeeded. The package lookup is wrapped in an Optional, so a missing package
 * becomes a failure callback rather than an exception.
 */
package com.soldelin.core.frontend.payment.provider;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.soldelin.core.frontend.payment.ErrorReporting;
import com.soldelin.core.frontend.payment.LocaKey;
import com.soldelin.core.frontend.payment.Optional;
import com.soldelin.core.frontend.payment.PackageInfoHelper;
import com.soldelin.core.frontend.payment.data.PaymentError;
import com.soldelin.core.frontend.payment.data.StatusMessage;
import com.soldelin.core.frontend.payment.enums.ErrorCodes;
import com.soldelin.core.frontend.payment.provider.callbacks.PaymentProviderCallbacks;

public class ProviderDiagnostics {

  protected final Activity mainActivity;

  /**
   * Set by verifyStoreInstallation; false before that call and whenever the package is missing.
   */
  protected boolean isStoreEnabled;

  /**
   * Null until verifyStoreInstallation runs; after that it holds the package versionName, or
   * "Unknown" when the package is missing.
   */
  private String storePackageVersion;

  public ProviderDiagnostics(Activity mainActivity) {
    this.mainActivity = mainActivity;
  }

  public String getStorePackageVersion() {
    return storePackageVersion;
  }

  public void verifyStoreInstallation(String storePackageName,
      PaymentProviderCallbacks callbacks) {

    Optional<PackageInfo> storeInfo = getStoreInfo(storePackageName,
        this.mainActivity);

    // Report package installed status
    boolean isStoreInstalled = storeInfo.isPresent();
    isStoreEnabled =
        storeInfo.isPresent() && storeInfo.get().applicationInfo.enabled;
    storePackageVersion =
        storeInfo.isPresent() ? storeInfo.get().versionName : "Unknown";

    // Keys are prefixed with the package name, so a package "pkg" yields "pkg-Installed",
    // "pkg-Version" and "pkg-Enabled".
    ErrorReporting.getCurrent().setCustomKey(
        storePackageName + "-Installed", String.valueOf(isStoreInstalled));
    ErrorReporting.getCurrent().setCustomKey(
        storePackageName + "-Version", storePackageVersion);
    ErrorReporting.getCurrent().setCustomKey(
        storePackageName + "-Enabled",
        storeInfo.isPresent() ?
            String.valueOf(storeInfo.get().applicationInfo.enabled) :
            "Unknown");

    // Success depends only on the package being found; an installed but disabled store still
    // reports success.
    if (storeInfo.isPresent()) {
      callbacks.onProviderInitializationSuccess();
    } else {
      String message = "Failed to initialize payment provider because store package '" + storePackageName + "' was not found.";
      callbacks.onProviderInitializationFailed(new PaymentError(
          ErrorCodes.PaymentStoreUnavailableError,
          new StatusMessage(ErrorCodes.PaymentStoreUnavailableError.getValue(),
              LocaKey.Google_StoreInitializationFailed_StoreNotInstalled,
              message)));
    }
  }

  /**
   * A NameNotFoundException from the lookup means the package is absent and maps to an empty
   * Optional.
   */
  private Optional<PackageInfo> getStoreInfo(String packageName,
      Activity activity) {

    final PackageManager packageManager = activity.getApplicationContext()
        .getPackageManager();
    try {
      return Optional.of(
          PackageInfoHelper.getPackageInfo(packageManager, packageName, 0));
    } catch (PackageManager.NameNotFoundException e) {
      return Optional.empty();
    }
  }
}
