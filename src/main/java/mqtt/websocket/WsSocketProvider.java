/*
 * Builds the transport for ws URIs. It takes the host and port from the URI, picks a plain socket
 * factory from the options, and returns a configured WsSocket.
 */
package mqtt.websocket;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.net.URI;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.net.SocketFactory;
import javax.net.ssl.SSLSocketFactory;

import client.ConnectionOptions;
import exceptions.ClientException;
import exceptions.ExceptionFactory;
import factories.TransportFactory;
import transport.Transport;

/**
 * Provides a level of indirection which is used to identify the implementation of a WebSocket (ws://host:port) in
 * order to create a WebSocket connection.
 */
@Instrumented
public class WsSocketProvider implements TransportFactory {

    @Override
    public void validateUri(URI serverUri) throws IllegalArgumentException {
        // Empty
    }

    @Override
    public Set<String> getSupportedSchemes() {
        return Collections.unmodifiableSet(new HashSet<String>(Arrays.asList("ws")));
    }

    @Override
    public Transport createTransport(URI address, ConnectionOptions options, String resourceContext) throws ClientException {
        String host = address.getHost();
        int port = address.getPort();
        if (port == -1) {
            port = 80;
        }
        SocketFactory factory = options.getSocketFactory();
        // A null factory falls back to the platform default. An SSLSocketFactory is rejected with
        // error 32105, since this scheme is unencrypted.
        if (factory == null) {
            factory = SocketFactory.getDefault();
        } else if (factory instanceof SSLSocketFactory) {
            throw ExceptionFactory.create(32105);
        }
        WsSocket engine = new WsSocket(factory, address.toString(), host, port, resourceContext);
        engine.setConnectTimeout(options.getConnectionTimeout());
        // The headers are only stored here and are sent later by the handshake in WsSocket.start.
        engine.setHeaders(options.getWebSocketHeaders());
        return engine;
    }

}
