/*
 * Receives the outcome of one PaymentNetworkClient request, on that request's worker thread.
 */
package com.soldelin.core.frontend.payment.network;

public interface PaymentNetworkClientCallbacks {

  void execute(String theResponse);

  void onUnexpectedResponseCode(int theResponseCode, String theResponse);

  void onIoException(String theException);
}
