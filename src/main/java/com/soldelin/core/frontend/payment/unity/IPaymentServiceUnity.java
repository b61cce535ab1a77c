/*
 * Declares the payment operations Unity calls on Android, each taking plain strings or flags.
 * PaymentServiceUnityBridge implements it by parsing those strings as JSON and forwarding them to
 * a payment service.
 */
package com.soldelin.core.frontend.payment.unity;

@SuppressWarnings("unused")
public interface IPaymentServiceUnity
{
  void initialize(String listener);

  void connect(String config);

  void disconnect();

  boolean isConnected();

  String getProviderName();

  void requestProducts(String productIdList);

  void purchase(String purchase);

  void purchase(String purchase, String product);

  void consume(String purchase);

  void requestPendingPurchases(boolean isRestore);

  void continuePendingPurchases();

  String createPaymentSessionTrackingId();
}
