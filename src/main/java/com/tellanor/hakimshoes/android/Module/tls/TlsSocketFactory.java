/*
 * Wraps the platform's TLS socket factory so that every socket it creates allows only TLS 1.1 and
 * 1.2 when it is an SSLSocket. Each createSocket variant forwards to the delegate and passes the
 * result through enableTls. Cipher suite queries go straight to the delegate.
 */
package com.tellanor.hakimshoes.android.Module.tls;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public final class TlsSocketFactory extends SSLSocketFactory {
    private SSLSocketFactory delegate;

    public TlsSocketFactory() throws KeyManagementException, NoSuchAlgorithmException {

        final SSLContext sslContext = SSLContext.getInstance("TLS");
        // Null key managers, trust managers and random source make the context use the platform
        // default for each.
        sslContext.init(null, null, null);
        this.delegate = sslContext.getSocketFactory();
    }

    /**
     * Null or non-SSL sockets are returned untouched. Setting the protocols replaces the socket's
     * enabled list rather than adding to it.
     */
    private static Socket enableTls(Socket socket) {
        if (socket != null && (socket instanceof SSLSocket)) {
            ((SSLSocket) socket).setEnabledProtocols(new String[]{"TLSv1.1", "TLSv1.2"});
        }

        return socket;
    }

    public final Socket createSocket(String host, int port) throws IOException {
        return enableTls(this.delegate.createSocket(host, port));
    }

    public final Socket createSocket(String host, int port, InetAddress localhost, int localPort) throws IOException {
        return enableTls(this.delegate.createSocket(host, port, localhost, localPort));
    }

    public final Socket createSocket(InetAddress host, int port) throws IOException {
        return enableTls(this.delegate.createSocket(host, port));
    }

    public final Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return enableTls(this.delegate.createSocket(address, port, localAddress, localPort));
    }

    /**
     * Layers TLS over an already connected socket; autoClose decides whether closing the TLS
     * socket also closes s.
     */
    public final Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        return enableTls(this.delegate.createSocket(s, host, port, autoClose));
    }

    public final String[] getDefaultCipherSuites() {
        return this.delegate.getDefaultCipherSuites();
    }

    public final String[] getSupportedCipherSuites() {
        return this.delegate.getSupportedCipherSuites();
    }
}
