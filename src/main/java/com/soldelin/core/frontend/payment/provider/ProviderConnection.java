/*
 * Lifecycle contract for a payment provider: initialize with an activity and callbacks, then
 * connect, disconnect and query connection state.
 */
package com.soldelin.core.frontend.payment.provider;

import android.app.Activity;

import com.soldelin.core.frontend.payment.provider.callbacks.PaymentProviderCallbacks;

public interface ProviderConnection {

  void initialize(Activity mainActivity, PaymentProviderCallbacks callback);

  void connect();

  void disconnect();

  boolean isConnected();
}
