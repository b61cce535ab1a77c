package com.soldelin.core.frontend.payment.network;

import java.util.Map;

public interface ICorporateSystemsNetworkRequest {

    /**
     * Executes a Session-Create-Request to http://{@code mBaseUrl}/api/sessions
     *
     * @param data     JSON-Payload for request body
     * @param headers  Headers to send
     * @param callback Callback to be executed when response returns
     */
    void createSession(String data, Map<String, String> headers, ICorporateSystemsNetworkRequestCallback callback);

    /**
     * Executes a Update-Session-Request to http://{@code mBaseUrl}/api/sessions/{@code id}
     *
     * @param data     JSON-Payload for request body
     * @param headers  Headers to send
     * @param id       Session id to identify session in database
     * @param callback Callback to be executed when response returns
     */
    void updateSession(String data, Map<String, String> headers, int id, ICorporateSystemsNetworkRequestCallback callback);

    /**
     * Executes a Post-Receipt-Request to http://{@code mBaseUrl}/provider/notifications/{@code notificationId}
     *
     * @param data           JSON-Payload for request body
     * @param headers        Headers to send
     * @param notificationId The notificationId to be added to the url
     * @param callback       Callback to be executed when response returns
     */
    void sendProviderReceipt(String data, Map<String, String> headers, String notificationId, ICorporateSystemsNetworkRequestCallback callback);

    /**
     * Executes a Get-Session-Request to http://{@code mBaseUrl}/api/sessions/{@code sessionId}
     *
     * @param headers   Headers to send
     * @param sessionId ID of session to get
     * @param callback  Callback to be executed when response returns
     */
    void getSession(Map<String, String> headers, int sessionId, ICorporateSystemsNetworkRequestCallback callback);
}
