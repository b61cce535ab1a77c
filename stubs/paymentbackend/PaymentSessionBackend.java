/*
 * Stand-in for the payment-session backend, a server that can't be had here. A small HTTPS server on this machine
 * that really keeps sessions:
 *   POST /api/sessions                      creates a session (new id and token, state "open") from the request
 *   GET  /api/sessions/{id}                 returns it
 *   PUT  /api/sessions/{id}                 sets its state from {"status": ...}
 *   POST /provider/notifications/{provider} takes a receipt; one naming a known session id and its token marks it "done"
 * An unknown session id gives 404, a wrong token 403. Its certificate (for localhost) is made at start;
 * trustItsCertificate() makes this process's HTTPS clients trust it.
 */
package paymentbackend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class PaymentSessionBackend {
    private final Map<Integer, JsonObject> sessions = new ConcurrentHashMap<>();
    private final List<JsonObject> receipts = new ArrayList<>();
    private final X509Certificate certificate;
    private HttpsServer server;
    private int nextId = 1;

    private PaymentSessionBackend(X509Certificate certificate) {
        this.certificate = certificate;
    }

    /** Starts the backend on this machine's loopback address. */
    public static PaymentSessionBackend start(int port) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair keys = generator.generateKeyPair();
        long now = System.currentTimeMillis();
        JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(new X500Name("CN=localhost"),
                BigInteger.valueOf(now), new Date(now - 3_600_000L), new Date(now + 86_400_000L), new X500Name("CN=localhost"), keys.getPublic());
        builder.addExtension(Extension.subjectAlternativeName, false, new GeneralNames(new GeneralName(GeneralName.dNSName, "localhost")));
        X509Certificate certificate = new JcaX509CertificateConverter().getCertificate(
                builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(keys.getPrivate())));

        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        keyStore.load(null, null);
        keyStore.setKeyEntry("backend", keys.getPrivate(), new char[0], new X509Certificate[]{certificate});
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, new char[0]);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), null, null);

        PaymentSessionBackend backend = new PaymentSessionBackend(certificate);
        backend.server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        backend.server.setHttpsConfigurator(new HttpsConfigurator(context));
        backend.server.createContext("/", backend::handle);
        backend.server.start();
        return backend;
    }

    public void stop() {
        server.stop(0);
    }

    /** Makes this process's HTTPS clients trust the backend's certificate. */
    public void trustItsCertificate() throws Exception {
        KeyStore trusted = KeyStore.getInstance("PKCS12");
        trusted.load(null, null);
        trusted.setCertificateEntry("backend", certificate);
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagers.init(trusted);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, trustManagers.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
    }

    /** The session with this id, or null. */
    public JsonObject session(int id) {
        return sessions.get(id);
    }

    /** The receipts taken, in order. */
    public synchronized List<JsonObject> receipts() {
        return new ArrayList<>(receipts);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        String method = exchange.getRequestMethod();
        try {
            JsonObject body = readBody(exchange);
            if (path.length == 3 && path[1].equals("api") && path[2].equals("sessions") && method.equals("POST")) {
                respond(exchange, 201, create(body));
            } else if (path.length == 4 && path[1].equals("api") && path[2].equals("sessions")) {
                JsonObject session = sessions.get(Integer.parseInt(path[3]));
                if (session == null) {
                    respond(exchange, 404, error("session not found"));
                } else if (method.equals("GET")) {
                    respond(exchange, 200, session);
                } else if (method.equals("PUT")) {
                    update(session, body.get("status").getAsString());
                    respond(exchange, 200, session);
                } else {
                    respond(exchange, 405, error("method not allowed"));
                }
            } else if (path.length == 4 && path[1].equals("provider") && path[2].equals("notifications") && method.equals("POST")) {
                receipt(exchange, path[3], body);
            } else {
                respond(exchange, 404, error("no such endpoint"));
            }
        } catch (RuntimeException e) {
            respond(exchange, 400, error("bad request: " + e));
        }
    }

    private synchronized JsonObject create(JsonObject request) {
        JsonObject session = request.deepCopy();
        String now = Instant.now().toString();
        session.addProperty("sessionId", nextId++);
        session.addProperty("token", UUID.randomUUID().toString());
        session.addProperty("status", "open");
        session.addProperty("created", now);
        session.addProperty("updated", now);
        sessions.put(session.get("sessionId").getAsInt(), session);
        return session;
    }

    private synchronized void update(JsonObject session, String status) {
        session.addProperty("status", status);
        session.addProperty("updated", Instant.now().toString());
    }

    private synchronized void receipt(HttpExchange exchange, String provider, JsonObject receipt) throws IOException {
        JsonElement id = receipt.get("sessionId");
        JsonObject session = id == null ? null : sessions.get(id.getAsInt());
        if (session == null) {
            respond(exchange, 404, error("session not found"));
            return;
        }
        JsonElement token = receipt.get("token");
        if (token == null || !token.getAsString().equals(session.get("token").getAsString())) {
            respond(exchange, 403, error("token does not match the session"));
            return;
        }
        receipt.addProperty("provider", provider);
        receipts.add(receipt);
        update(session, "done");
        respond(exchange, 200, session);
    }

    private static JsonObject readBody(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        }
    }

    private static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("message", message);
        return error;
    }

    private static void respond(HttpExchange exchange, int code, JsonObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
