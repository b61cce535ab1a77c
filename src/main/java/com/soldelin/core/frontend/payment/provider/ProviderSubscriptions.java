/*
 * Contract for toggling subscription requests and checking subscription support.
 */
package com.soldelin.core.frontend.payment.provider;

public interface ProviderSubscriptions {

  void setShouldRequestSubscriptions(boolean shouldRequestSubscriptions);

  boolean isSubscriptionsSupported();
}
