/*
 * Sends HTTPS requests to the payment backend, resolving each path against a fixed base URL. The
 * public session and receipt methods only choose a path and an HTTP method. They all delegate to
 * requestWithResponse, which runs the request on its own new thread. That thread reads the body
 * through getBody and then calls exactly one method on the given callbacks object. All results,
 * including failures, arrive only through those callbacks, never through return values.
 */
package com.soldelin.core.frontend.payment.network;

import com.soldelin.core.frontend.payment.LocalLogger;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/**
 * Provides the functionality for network requests with the payment backend.
 */
public class PaymentNetworkClient {

  private static final LocalLogger log = new LocalLogger("PaymentNetworkClient");

  protected final String baseUrl;
  /**
   * Applied as both the connect timeout and the read timeout.
   */
  protected final int timeoutInMs;

  public PaymentNetworkClient(String theBaseUrl, int theTimeoutInMs) {

    baseUrl = theBaseUrl;
    timeoutInMs = theTimeoutInMs;
  }

  /**
   * POSTs the body to the sessions collection.
   */
  public void createSession(
      final String theBody,
      final Map<String, String> theHeaders,
      final PaymentNetworkClientCallbacks theCallbacks) {
    requestWithResponse(theBody, "/api/sessions", theHeaders, "POST", theCallbacks);
  }

  /**
   * Posts the receipt under the provider notification path; theId is appended as-is.
   */
  public void sendProviderReceipt(
      final String theBody,
      final Map<String, String> theHeaders,
      final String theId,
      final PaymentNetworkClientCallbacks theCallbacks) {
    requestWithResponse(
        theBody, "/provider/notifications/" + theId, theHeaders, "POST", theCallbacks);
  }

  /**
   * Uses PUT on the numbered session resource.
   */
  public void updateSession(
      final String theBody,
      final Map<String, String> theHeaders,
      final int theSessionId,
      final PaymentNetworkClientCallbacks theCallbacks) {
    requestWithResponse(theBody, "/api/sessions/" + theSessionId, theHeaders, "PUT", theCallbacks);
  }

  /**
   * An empty body stops requestWithResponse from opening an output stream for the GET.
   */
  public void getSession(
      final Map<String, String> theHeaders,
      final int theSessionId,
      final PaymentNetworkClientCallbacks theCallbacks) {
    requestWithResponse("", "/api/sessions/" + theSessionId, theHeaders, "GET", theCallbacks);
  }

  /**
   * theUrl is still appended to baseUrl, so it must be a path, not a full URL.
   */
  protected void get(
      final String theUrl,
      final Map<String, String> theHeaders,
      final PaymentNetworkClientCallbacks theCallbacks) {
    requestWithResponse("", theUrl, theHeaders, "GET", theCallbacks);
  }

  /**
   * Runs the request with the given HTTP method against baseUrl + theUrlPart on a separate
   * thread. A non-empty body is written as UTF-8 request output. Responses with codes from 200 to
   * 399 are passed to processOutput, all others to onUnexpectedResponseCode; IO errors are
   * reported via onIoException. The connection is always disconnected afterwards.
   */
  protected void requestWithResponse(
      final String theBody,
      final String theUrlPart,
      final Map<String, String> theHeaders,
      final String theRequestMethod,
      final PaymentNetworkClientCallbacks theCallbacks) {

    // headers and body may carry credentials and receipts, so they are not logged
    log.verbose(
        MessageFormat.format(
            "HTTP call to url {0}{1}", baseUrl, theUrlPart));

    // Each call starts a new thread, so concurrent calls run in parallel and their callbacks can
    // arrive in any order, on threads other than the caller's.
    new Thread(
            () -> {
              HttpsURLConnection connection = null;
              try {
                // theBody must be non-null; its length decides whether output is enabled at all.
                final boolean doOutput = theBody.length() > 0;
                // The cast requires baseUrl to be an https URL.
                connection = (HttpsURLConnection) new URL(baseUrl + theUrlPart).openConnection();
                connection.setDoInput(true);
                connection.setDoOutput(doOutput);

                // theHeaders must be non-null; an empty map sends no extra headers.
                for (Map.Entry<String, String> header : theHeaders.entrySet()) {
                  connection.setRequestProperty(header.getKey(), header.getValue());
                }
                connection.setReadTimeout(timeoutInMs);
                connection.setConnectTimeout(timeoutInMs);
                connection.setRequestMethod(theRequestMethod);
                // With output enabled, the request body is written after the explicit connect and
                // before the response code is read.
                connection.connect();

                if (doOutput) {
                  DataOutputStream out = new DataOutputStream(connection.getOutputStream());
                  out.write(theBody.getBytes("UTF-8"));
                  out.flush();
                  out.close();
                }

                int responseCode = connection.getResponseCode();
                log.debug(
                    MessageFormat.format(
                        "Response code {0} for call to {1}", responseCode, theUrlPart));
                // For example, 404 or 500 go to onUnexpectedResponseCode with the error body,
                // while 204 or 302 go to processOutput.
                if (responseCode < 200 || responseCode >= 400) {
                  theCallbacks.onUnexpectedResponseCode(responseCode, getBody(connection, true));
                } else {
                  processOutput(connection, theCallbacks);
                }
              } catch (IOException ioException) {
                log.error("IOException in requestWithResponse.", ioException);
                // Only the exception text is passed on; the callback does not receive the stack
                // trace.
                theCallbacks.onIoException(ioException.toString());
              } finally {
                // The connection is still null when building the URL or opening the connection
                // fails.
                if (null != connection) {
                  connection.disconnect();
                }
              }
            })
        .start();
  }

  /** Passes the body of a successful response to the callbacks. */
  protected void processOutput(
      final HttpURLConnection theConnection, final PaymentNetworkClientCallbacks theCallbacks)
      throws IOException {
    theCallbacks.execute(getBody(theConnection, false));
  }

  /**
   * Reads the response body, from the error stream if theIsError is set, otherwise from the input
   * stream.
   */
  protected String getBody(HttpURLConnection theConnection, boolean theIsError) throws IOException {

    final InputStream inputStream;
    if (theIsError) {
      inputStream = theConnection.getErrorStream();
    } else {
      inputStream = theConnection.getInputStream();
    }

    // error responses without a body have no error stream
    if (inputStream == null) {
      return "";
    }

    // Decodes with the platform default charset, while request bodies are written as UTF-8.
    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

    StringBuilder response = new StringBuilder();
    String line;
    // readLine strips line terminators and each line is re-appended with '\n', so "a\r\nb" becomes
    // "a\nb\n", and any non-empty body ends with a newline.
    while ((line = reader.readLine()) != null) {
      response.append(line).append('\n');
    }
    inputStream.close();

    log.debug(
        "Processed response. Is error: "
            + theIsError
            + "\nResponse from server: "
            + response.toString());

    return response.toString();
  }
}
