/*
 * Connects through TlsSocketFactory to the server that StoreServer starts, checks the enabled
 * protocol list, and sends a plain HTTP request over the socket. StoreServer.start must run first
 * so the socket has something to reach.
 */
package com.tellanor.hakimshoes.android.Module.tls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.net.ssl.SSLSocket;

import stubs.store.StoreServer;

public class TlsSocketFactoryTest {

    @Test
    public void socketsAllowOnlyTls11And12AndCompleteARequest() throws Exception {
        StoreServer.start();
        try (SSLSocket socket = (SSLSocket) new TlsSocketFactory().createSocket("www.store.example", 443)) {
            // The platform's provider may drop TLSv1.1 from the list; TLSv1.3 must not be in it.
            assertTrue(Arrays.asList("TLSv1.1", "TLSv1.2").containsAll(Arrays.asList(socket.getEnabledProtocols())));
            // The request asks the server to close the connection, so reading the status line is
            // enough, and try-with-resources closes the socket.
            socket.getOutputStream().write("GET /slider/slide1.png HTTP/1.1\r\nHost: www.store.example\r\nConnection: close\r\n\r\n"
                    .getBytes(StandardCharsets.US_ASCII));
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.US_ASCII));
            assertEquals("HTTP/1.1 200 OK", in.readLine());
            // With TLSv1.3 excluded and TLSv1.1 possibly dropped, the negotiated session is
            // expected to settle on TLSv1.2.
            assertEquals("TLSv1.2", socket.getSession().getProtocol());
        }
    }
}
