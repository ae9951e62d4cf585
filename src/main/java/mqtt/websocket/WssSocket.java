package mqtt.websocket;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

import exceptions.ClientException;
import logging.TraceLogger;
import logging.TraceLoggerFactory;
import transport.SslTransport;

/**
 * Implements a client secure WebSocket
 */
@Instrumented
public class WssSocket extends SslTransport {

    private static final String TAG = "qp0.j";
    private String uri;
    private String host;
    private int port;
    private WsReceiver receiver;
    // Buffer used to store the outgoing data to be sent as a complete WebSocket Frame
    private ByteArrayOutputStream outputBuffer;
    // Pipe used to store the incoming data after being processed
    private PipedInputStream inputPipe;
    // HTTP headers
    Map<String, String> headers;

    private TraceLogger logger = TraceLoggerFactory.getLogger("org.eclipse.paho.mqttv5.client.internal.nls.logcat", TAG);

    public WssSocket(SSLSocketFactory factory, String uri, String host, int port, String resourceContext) {
        super(factory, host, port, resourceContext);
        this.uri = uri;
        this.host = host;
        this.port = port;
        this.outputBuffer = new WsOutputBuffer(this);
        // Unconnected until start() creates the receiver, which connects its writer end.
        this.inputPipe = new PipedInputStream();
        logger.setResourceName(resourceContext);
    }

    @Override
    public String getServerUri() {
        return "wss://" + host + ":" + port;
    }

    /**
     * Plain decrypted stream of the TLS socket, without WebSocket framing. The receiver reads from
     * it.
     */
    InputStream getRawInputStream() throws IOException {
        return super.getInputStream();
    }

    /**
     * WebSocket InputStream
     *
     * @return the InputStream (depending on the PipedOutputStream).
     */
    @Override
    public InputStream getInputStream() throws IOException {
        return inputPipe;
    }

    /**
     * WebSocket OutputStream
     *
     * @return the OutputStream (depending on the OutputBuffer).
     */
    @Override
    public OutputStream getOutputStream() throws IOException {
        return outputBuffer;
    }

    /**
     * Unframed TLS output. The close frame in stop() is written here.
     */
    OutputStream getRawOutputStream() throws IOException {
        return super.getOutputStream();
    }

    /**
     * HTTP Headers to be send with the WebSocket Handshake request
     */
    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    /**
     * Start the Socket and perform the Handshake.
     */
    @Override
    public void start() throws IOException, ClientException {
        super.start();
        // super's streams are the same raw streams as getRawInputStream() and
        // getRawOutputStream(). The receiver starts only after the handshake has returned.
        new WsHandshake(super.getInputStream(), super.getOutputStream(), uri, host, port, headers).execute();
        receiver = new WsReceiver(getRawInputStream(), inputPipe);
        receiver.startThread("WssSocketReceiver");
    }

    /**
     * Terminate the Socket sending a WebSocket Frame with the Stop OpCode.
     */
    @Override
    public void stop() throws IOException {
        // Close opcode 0x8, final frame, with the four ASCII bytes of "1000" as payload.
        WsFrame stopWebSocketFrame = new WsFrame((byte) 0x8, true, "1000".getBytes());
        byte[] stopBuffer = stopWebSocketFrame.encode();
        // Raw stream, so the close frame is not framed a second time by outputBuffer.
        try {
            getRawOutputStream().write(stopBuffer);
            getRawOutputStream().flush();
        } finally {
            // Null if start() failed or was never called. The close frame is still sent first.
            if (receiver != null) {
                receiver.stopThread();
            }
            super.stop();
        }
    }

}
