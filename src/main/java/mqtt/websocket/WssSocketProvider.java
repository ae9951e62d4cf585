/*
 * Builds the transport for wss URIs and defaults the port to 443. When the options give no
 * factory, one is built with SslSocketFactoryBuilder, configured from the SSL properties when they
 * are present. A supplied SSLSocketFactory is used as is, and any other factory type fails with
 * error 32105. The returned WssSocket receives the timeout, the hostname verification settings and
 * the handshake headers.
 */
package mqtt.websocket;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.net.URI;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import javax.net.SocketFactory;
import javax.net.ssl.SSLSocketFactory;

import client.ConnectionOptions;
import exceptions.ClientException;
import exceptions.ExceptionFactory;
import factories.TransportFactory;
import security.SslSocketFactoryBuilder;
import transport.Transport;

/**
 * Provides a level of indirection which is used to identify the implementation of a WebSocket (wss://host:port) in
 * order to create a WebSocket connection.
 */
@Instrumented
public class WssSocketProvider implements TransportFactory {

    @Override
    public void validateUri(URI serverUri) throws IllegalArgumentException {
        // Empty
    }

    @Override
    public Set<String> getSupportedSchemes() {
        return Collections.unmodifiableSet(new HashSet<String>(Arrays.asList("wss")));
    }

    @Override
    public Transport createTransport(URI address, ConnectionOptions options, String resourceContext) throws ClientException {
        String host = address.getHost();
        int port = address.getPort();
        if (port == -1) {
            port = 443;
        }
        SocketFactory factory = options.getSocketFactory();

        // Stays null unless the factory is built here, and that later decides whether enabled
        // cipher suites are copied.
        SslSocketFactoryBuilder sslSocketFactory = null;
        SSLSocketFactory sslFactory;
        if (factory == null) {
            sslSocketFactory = new SslSocketFactoryBuilder();
            Properties sslProperties = options.getSslProperties();
            if (sslProperties != null) {
                sslSocketFactory.configure(sslProperties, null);
            }
            sslFactory = ((SSLSocketFactory) sslSocketFactory.createSocketFactory(null));
        } else if (factory instanceof SSLSocketFactory) {
            sslFactory = (SSLSocketFactory) factory;
        } else {
            throw ExceptionFactory.create(32105);
        }
        WssSocket engine = new WssSocket(sslFactory, address.toString(), host, port, resourceContext);
        // The connection timeout from the options is applied as the SSL handshake timeout.
        engine.setHandshakeTimeout(options.getConnectionTimeout());
        engine.setHostnameVerifier(options.getHostnameVerifier());
        engine.setHostnameVerificationEnabled(options.isHostnameVerificationEnabled());
        engine.setHeaders(options.getWebSocketHeaders());

        // Cipher suites are set only for a factory built in this method, so a caller's factory
        // keeps its own. A null list leaves the engine's ciphers unchanged.
        if (sslSocketFactory != null) {
            String[] enabledCiphers = sslSocketFactory.getEnabledCipherSuites(null);
            if (enabledCiphers != null) {
                engine.setEnabledCiphers(enabledCiphers);
            }
        }
        return engine;
    }

}
