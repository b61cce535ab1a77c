/*
 * Abstract base for store-specific payment providers that joins the connection, product, purchase
 * and subscription contracts. Its final initialize stores the callbacks and activity, builds
 * diagnostics through an overridable factory, checks the store package named by the subclass, then
 * runs the onInitialization hook, so subclasses set up only after the store check has reported.
 */
package com.soldelin.core.frontend.payment.provider;

import android.app.Activity;

import com.soldelin.core.frontend.payment.LocalLogger;
import com.soldelin.core.frontend.payment.data.PaymentConfig;
import com.soldelin.core.frontend.payment.data.PaymentPurchase;
import com.soldelin.core.frontend.payment.provider.callbacks.PaymentProviderCallbacks;
import com.soldelin.core.frontend.payment.sessionapi.data.ReceiptPayload;

import org.json.JSONException;

public abstract class PaymentProvider
    implements
    ProviderConnection,
    ProviderProduct,
    ProviderPurchase,
    ProviderSubscriptions {

  /**
   * Tagged with the runtime subclass's simple name, so log lines show the concrete provider.
   */
  protected final LocalLogger logger = new LocalLogger(getClass()
                                                           .getSimpleName());

  public PaymentConfig config;

  protected PaymentProviderCallbacks callbacks;
  protected Activity mainActivity;

  protected ProviderDiagnostics diagnostics;

  public abstract String getProviderName();

  protected abstract String getStorePackageName();

  protected void onInitialization() {
  }

  /**
   * Subclasses may override this; it runs after mainActivity is assigned, so it can use that
   * activity.
   */
  protected ProviderDiagnostics createDiagnostics() {
    return new ProviderDiagnostics(mainActivity);
  }

  public abstract ReceiptPayload createReceiptPayload(PaymentPurchase purchase,
      PaymentConfig config) throws JSONException;

  @Override
  public final void initialize(Activity mainActivity,
      PaymentProviderCallbacks callbacks) {
    logger.debug("initialize");

    // Null callbacks stop initialization before any field is set, so diagnostics and
    // onInitialization never run.
    if (callbacks == null) {
      logger.error("initialize - callback not provided!");
      return;
    }
    this.callbacks = callbacks;
    this.mainActivity = mainActivity;

    diagnostics = createDiagnostics();
    diagnostics.verifyStoreInstallation(getStorePackageName(),
        callbacks);

    onInitialization();
  }
}
