/*
 * Wraps the platform's default TLS socket factory and limits every socket it creates to TLS 1.1
 * and 1.2. Each createSocket overload delegates to the wrapped factory and then passes the result
 * through enableTls; the cipher-suite queries are forwarded unchanged.
 */
package com.soldelin.core.frontend.payment.network;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * TLS socket factory for Android API levels below 20, where TLS 1.1 and 1.2 are supported but not enabled by default.
 */
public class CustomSslFactoryForOldApiLevel extends SSLSocketFactory {
    /**
     * Only these two protocols are enabled on the sockets this factory returns, so a server that
     * offers nothing newer than TLS 1.0 cannot complete a handshake with them.
     */
    private static final String[] PROTOCOLS = {"TLSv1.1", "TLSv1.2"};

    private final SSLSocketFactory factory;

    public CustomSslFactoryForOldApiLevel() throws GeneralSecurityException {
        SSLContext context = SSLContext.getInstance("TLS");
        // Null key managers, trust managers and random source make the context use the platform
        // defaults.
        context.init(null, null, null);
        factory = context.getSocketFactory();
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return factory.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return factory.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // This overload layers TLS over an already connected socket, and gets the same protocol
        // list as the others.
        return enableTls(factory.createSocket(socket, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return enableTls(factory.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return enableTls(factory.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableTls(factory.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return enableTls(factory.createSocket(address, port, localAddress, localPort));
    }

    /**
     * Only SSLSocket instances are changed; other sockets come back untouched. If the platform
     * supports neither protocol, setEnabledProtocols throws IllegalArgumentException.
     */
    private Socket enableTls(Socket socket) {
        if (socket instanceof SSLSocket) {
            ((SSLSocket) socket).setEnabledProtocols(PROTOCOLS);
        }
        return socket;
    }
}
