package com.soldelin.core.frontend.payment.network;

/**
 * CorporateSystemsNetworkRequest calls at most one of these per request, on its worker thread. UI
 * work must be posted back to the main thread.
 */
public interface ICorporateSystemsNetworkRequestCallback {
    /**
     * Handles the callback from a Corporate Systems request
     *
     * @param response Response from request to Corporate Systems
     */
    void execute(String response);

    /**
     * When an IoException occurs
     *
     * @param errorMessage the message experienced on exception
     */
    void onIoException(String errorMessage);

    /**
     * When an unexpected HTTP code is returned
     *
     * @param httpCode the httpCode experienced on response
     * @param error    the status error where available
     */
    void onUnexpectedResponseCode(int httpCode, String error);
}
