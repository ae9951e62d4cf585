package mqtt.websocket;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.io.IOException;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.net.SocketTimeoutException;

import logging.TraceLogger;
import logging.TraceLoggerFactory;

/**
 * The Receiver thread is started by the WebSocket and runs while the receiver is started.
 * It reads inbound bytes and decodes each incoming WebSocket frame. The payload extracted from the frame is
 * copied into the pipedOutputStream, which then exposes the data to the connected input pipe.
 */
@Instrumented
public class WsReceiver implements Runnable {

    private static final String TAG = "qp0.i";
    private TraceLogger logger = TraceLoggerFactory.getLogger("org.eclipse.paho.mqttv5.client.internal.nls.logcat", TAG);
    private InputStream input;
    private PipedOutputStream pipedOutput;
    private boolean started = false;
    /**
     * volatile because stopThread() clears it from other threads while run() sets it.
     */
    private volatile boolean reading;
    private boolean stopping = false;
    private final Object lock = new Object();
    private Thread thread = null;

    /**
     * @param input the inputstream to read from
     * @param inputPipe the pipedinputstream to use as the pipedOutputstream's recipient
     */
    public WsReceiver(InputStream input, PipedInputStream inputPipe) throws IOException {
        this.input = input;
        this.pipedOutput = new PipedOutputStream();
        // Connected here so the pipe has a writer before the thread starts. A PipedInputStream
        // connects only once, so a second receiver on the same pipe throws IOException.
        inputPipe.connect(pipedOutput);
    }

    /**
     * Closing the writer end lets pipe readers see end of stream once buffered bytes are drained.
     */
    private void closePipe() {
        try {
            pipedOutput.close();

        } catch(IOException ex) {
            // Ignore
        }
    }

    /**
     * Start the receiver thread
     */
    public void startThread(String threadName) {
        final String methodName = "start";
        logger.trace(TAG, methodName, "855");
        synchronized (lock) {
            // Repeated calls start at most one thread.
            if (!started) {
                this.started = true;
                thread = new Thread(this, threadName);
                thread.start();
            }
        }
    }


    public void stopThread() {
        boolean wasStarted = false;
        final String methodName = "stop";
        // Set before the lock is taken, so run() treats a close frame that arrives during shutdown
        // as expected rather than as an error.
        stopping = true;
        synchronized (lock) {
            logger.trace(TAG, methodName, "850");
            if (this.started) {
                this.started = false;
                this.reading = false;
                closePipe();
                wasStarted = true;
            }
        }

        // No join when called from the receiver thread itself, which happens in run() after an
        // IOException; joining there would wait on itself forever.
        if (wasStarted && !Thread.currentThread().equals(thread)) {
            Thread receiverThread = thread;
            if (receiverThread != null) {
                try {
                    receiverThread.join();
                } catch (InterruptedException ex) {
                }
            }
        }
        thread = null;
        logger.trace(TAG, methodName, "851");

    }

    /**
     * Main runnable loop, which reads incoming WebSocket frames until the receiver is stopped.
     *
     */
    @Override
    public void run() {
        final String methodName = "run";
        // The loop ends once started is cleared. A blocked frame read notices only after it
        // returns or times out.
        while (started && (input != null)) {
            try {
                logger.trace(TAG, methodName, "852");
                // flag whether data is already waiting before the next frame is read
                reading = input.available() > 0;
                WsFrame webSocketFrame = new WsFrame(input);
                if (webSocketFrame.isCloseFrame()) {
                    // A server close frame is an error unless this side is stopping. The
                    // IOException is caught below and ends the receiver.
                    if (!stopping) {
                        throw new IOException("Server sent a WebSocket Frame with the Stop OpCode");
                    }
                } else {
                    // write the payload into the pipedOutputStream
                    for (int n =0; n<webSocketFrame.getPayload().length;n++) {
                        // Byte by byte. With the pipe's default 1024-byte buffer full, this blocks
                        // until the reader consumes data.
                        pipedOutput.write(webSocketFrame.getPayload()[n]);
                    }
                    pipedOutput.flush();
                }
                reading = false;
            } catch (SocketTimeoutException e) {
                // Ignore, keep trying
            } catch (IOException e) {
                // Any other I/O failure ends the loop: started is cleared and the pipe closed, so
                // readers see end of stream.
                stopThread();
            }
        }
    }

}
