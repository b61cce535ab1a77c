package com.soldelin.core.frontend.payment.network;

import android.os.Build;

import com.soldelin.core.frontend.payment.log.Logger;
import com.soldelin.core.frontend.payment.log.LoggerTag;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/**
 * Runs each request on a new background thread and returns at once. Results arrive only through
 * the callback, on that thread.
 */
public class CorporateSystemsNetworkRequest implements ICorporateSystemsNetworkRequest {

    /**
     * Each endpoint is appended by plain concatenation, and endpoints start with '/'. So this must
     * be a full https URL without a trailing slash, because the connection is cast to
     * HttpsURLConnection.
     */
    protected final String mBaseUrl;

    public CorporateSystemsNetworkRequest(String baseUrl) {
        this.mBaseUrl = baseUrl;
    }

    /**
     * Executes a Session-Create-Request to http://{@code mBaseUrl}/api/sessions
     *
     * @param data     JSON-Payload for request body
     * @param headers  Headers to send
     * @param callback Callback to be executed when response returns
     */
    public void createSession(String data, Map<String, String> headers, final ICorporateSystemsNetworkRequestCallback callback) {
        RequestWithResponse(data, "/api/sessions", headers, "POST", callback);
    }

    /**
     * Executes a Get-Session-Request to http://{@code mBaseUrl}/api/sessions/{@code sessionId}
     *
     * @param headers   Headers to send
     * @param sessionId ID of session to get
     * @param callback  Callback to be executed when response returns
     */
    public void getSession(Map<String, String> headers, int sessionId, ICorporateSystemsNetworkRequestCallback callback) {
        // An empty body means no output stream is opened, so the GET carries no body.
        RequestWithResponse("", "/api/sessions/" + sessionId, headers, "GET", callback);
    }

    /**
     * Executes a Update-Session-Request to http://{@code mBaseUrl}/api/sessions/{@code sessionId}
     *
     * @param data      JSON-Payload for request body
     * @param headers   Headers to send
     * @param sessionId ID of session to update
     * @param callback  Callback to be executed when response returns
     */
    public void updateSession(String data, Map<String, String> headers, int sessionId, final ICorporateSystemsNetworkRequestCallback callback) {
        RequestWithResponse(data, "/api/sessions/" + sessionId, headers, "PUT", callback);
    }

    /**
     * Executes a Post-Receipt-Request to http://{@code mBaseUrl}/provider/notifications/{@code notificationId}
     *
     * @param data           JSON-Payload for request body
     * @param headers        Headers to send
     * @param notificationId Notification id for url endpoint
     * @param callback       Callback to be executed when response returns
     */
    public void sendProviderReceipt(String data, Map<String, String> headers, String notificationId, ICorporateSystemsNetworkRequestCallback callback) {
        // notificationId is inserted into the path without URL encoding.
        RequestWithResponse(data, "/provider/notifications/" + notificationId, headers, "POST", callback);
    }

    /**
     * Posts JSON data to Corporate Systems
     *
     * @param data     Data to be sent
     * @param endpoint Endpoint to send request to
     * @param callback Callback to be executed when response returns
     */
    protected void post(String data, String endpoint, ICorporateSystemsNetworkRequestCallback callback) {
        // post() builds its own JSON headers rather than taking them from the caller.
        Map<String, String> httpHeaders = new HashMap<String, String>();
        httpHeaders.put("Content-Type", "application/json");
        httpHeaders.put("Accept", "application/json");

        this.RequestWithResponse(data, endpoint, httpHeaders, "POST", callback);
    }

    /**
     * Get JSON data to Corporate Systems
     *
     * @param endpoint Endpoint to send request to
     * @param headers  Headers to send
     * @param callback Callback to be executed when response returns
     */
    protected void get(String endpoint, Map<String, String> headers, ICorporateSystemsNetworkRequestCallback callback) {
        this.RequestWithResponse("", endpoint, headers, "GET", callback);
    }

    /**
     * Calls the payload processor and handles callbacks
     *
     * @param data     Data for request body
     * @param endpoint Endpoint to send request to
     * @param callback Callback to be executed when response returned
     */
    protected void RequestWithResponse(final String data, final String endpoint, final Map<String, String> headers, final String httpMethod, final ICorporateSystemsNetworkRequestCallback callback) {

        // headers and body may carry credentials and receipts, so they are not logged
        Logger.verbose(LoggerTag.CorporateSystems, "CorporateSystemsNetworkRequest::RequestWithResponse - HTTP call to url " + this.mBaseUrl + endpoint);
        // One new thread per call, with no pool. Concurrent requests may complete in any order.
        new Thread(new Runnable() {

            @Override
            public void run() {
                boolean doOutput = false;
                HttpsURLConnection connection = null;

                try {
                    // data must not be null; pass "" for a request without a body.
                    doOutput = (data.length() > 0);
                    URL url = new URL(mBaseUrl + endpoint);
                    connection = (HttpsURLConnection) url.openConnection();
                    connection.setDoInput(true);
                    connection.setDoOutput(doOutput);
                    // Below API 20, a custom socket factory is installed. If that fails, the
                    // request continues with the default factory.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
                        try {
                            Logger.debug(LoggerTag.CorporateSystems, "CorporateSystemsNetworkRequest::RequestWithResponse - setting custom ssl socket factory for older Android API levels to support TLS 1.1");
                            connection.setSSLSocketFactory(new CustomSslFactoryForOldApiLevel());
                        } catch (Exception e) {
                            Logger.error(LoggerTag.CorporateSystems, "CorporateSystemsNetworkRequest::RequestWithResponse - exception while setting ssl socket factory for older android API versions. Message: " + e.getMessage());
                        }
                    }
                    // headers must not be null. Headers and method have to be set before
                    // connect().
                    for (Map.Entry<String, String> header : headers.entrySet()) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                    connection.setRequestMethod(httpMethod);
                    connection.connect();

                    // The body is sent as UTF-8 after connecting. The Content-Type header must be
                    // supplied by the caller.
                    if (doOutput) {
                        DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                        wr.write(data.getBytes("UTF-8"));
                        wr.flush();
                        wr.close();
                    }

                    int responseCode = connection.getResponseCode();
                    Logger.debug(LoggerTag.CorporateSystems, "CorporateSystemsNetworkRequest::RequestWithResponse - response code " + responseCode + " for call to " + endpoint);
                    // 2xx and 3xx responses go to execute. Every other code goes to
                    // onUnexpectedResponseCode, with the error body or "".
                    if (responseCode >= 200 && responseCode < 400) {
                        ProcessOutput(connection, callback);
                    } else {
                        String outputResponse = GetBody(connection, true);
                        callback.onUnexpectedResponseCode(responseCode, outputResponse);
                    }
                } catch (IOException e) {
                    Logger.error(LoggerTag.CorporateSystems, "CorporateSystemsNetworkRequest::RequestWithResponse - IO exception " + e.getLocalizedMessage() + "\n" + e.getStackTrace() + "\n" + e.toString() + "\n" + e.getMessage() + "\n" + e.getCause());
                    callback.onIoException(e.getLocalizedMessage());
                } finally {
                    // The connection is released on every path, including after the callback has
                    // run.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * Handles the response from a call to Corporate Systems
     *
     * @param callback   Callback to be executed
     * @param connection HttpUrlConnection of Request
     * @throws IOException IO Exception for request
     */
    protected void ProcessOutput(HttpURLConnection connection, final ICorporateSystemsNetworkRequestCallback callback) throws IOException {
        callback.execute(GetBody(connection, false));
    }

    /**
     * isError selects getErrorStream instead of getInputStream. The error stream can be null.
     */
    protected String GetBody(HttpURLConnection connection, boolean isError) throws IOException {
        InputStream inputStream = null;

        if (!isError) {
            inputStream = connection.getInputStream();
        } else {
            inputStream = connection.getErrorStream();
        }

        // error responses without a body have no error stream
        if (inputStream == null) {
            return "";
        }

        // Reads using the platform default charset. Lines are rejoined with '\n', so CRLF becomes
        // LF and a newline is always appended: "ok" returns "ok\n".
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder builder = new StringBuilder();
        String inputResponse = null;
        while ((inputResponse = reader.readLine()) != null) {
            builder.append(inputResponse).append('\n');
        }

        inputStream.close();

        // The full response body is logged at debug level.
        Logger.debug(LoggerTag.CorporateSystems, "processed response; is error: " + isError + "\nresponse from Server: " + builder.toString());

        return builder.toString();
    }
}
