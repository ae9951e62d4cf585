package mqtt.websocket;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.util.Map;

import javax.net.SocketFactory;

import exceptions.ClientException;
import logging.TraceLogger;
import logging.TraceLoggerFactory;
import transport.TcpTransport;

/**
 * Implements a client WebSocket
 */
@Instrumented
public class WsSocket extends TcpTransport {

    private static final String TAG = "qp0.g";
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

    public WsSocket(SocketFactory factory, String uri, String host, int port, String resourceContext) {
        super(factory, host, port, resourceContext);
        this.uri = uri;
        this.host = host;
        this.port = port;
        // The output buffer receives this socket, so it can reach the raw stream through
        // getRawOutputStream().
        this.outputBuffer = new WsOutputBuffer(this);
        // Created unconnected. WsReceiver connects its writer end in start(), so reading before
        // start() has no source.
        this.inputPipe = new PipedInputStream();
        logger.setResourceName(resourceContext);
    }


    @Override
    public String getServerUri() {
        return "ws://" + host + ":" + port;
    }

    /**
     * Plain TCP stream from the superclass, without WebSocket framing. The handshake and the
     * receiver read from it.
     */
    InputStream getRawInputStream() throws IOException {
        return super.getInputStream();
    }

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
     * Start the Socket and perform the Handshake.
     */
    @Override
    public void start() throws IOException, ClientException {
        // Order matters: TCP connects first, then the handshake runs. The receiver is created only
        // after the handshake returns, so it reads the raw stream only once the handshake is done
        // with it.
        super.start();
        new WsHandshake(getRawInputStream(), getRawOutputStream(), uri, host, port, headers).execute();
        receiver = new WsReceiver(getRawInputStream(), inputPipe);
        receiver.startThread("webSocketReceiver");
    }

    /**
     * Terminate the Socket sending a WebSocket Frame with the Stop OpCode.
     */
    @Override
    public void stop() throws IOException {
        // Opcode 0x8 is the WebSocket close opcode. The frame is final and carries the four ASCII
        // bytes of "1000" as payload.
        WsFrame stopWebSocketFrame = new WsFrame((byte) 0x8, true, "1000".getBytes());
        byte[] stopBuffer = stopWebSocketFrame.encode();
        // Written to the raw stream, not outputBuffer, so it goes out as this one frame instead of
        // being framed again.
        try {
            getRawOutputStream().write(stopBuffer);
            getRawOutputStream().flush();
        } finally {
            // Null if start() never reached the receiver. The close frame is still sent.
            if (receiver != null) {
                receiver.stopThread();
            }
            // The socket is closed last, after the receiver thread has been joined.
            super.stop();
        }
    }



}
