/*
 * Accepts client connections on a given server socket and hands each one to a ProxyServer$Task on
 * a cached thread pool. The server is the event source that tasks send their TransferDetails
 * reports through. It also holds the optional response handler used for manifest processing, along
 * with the timeout settings. run keeps looping until mRunning is cleared or accept throws.
 */
package com.velnodex.util.net;

import android.util.Log;

import com.velnodex.util.Constant;
import com.velnodex.util.event.EventSourceImpl;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import util.xml.XmlKt;

public final class ProxyServer extends EventSourceImpl implements Runnable {
    public static boolean mClientInitiatedShutdown;
    public final int mConnectTimeout, mPort, mReadTimeout, mRequestTimeout;
    public final ExecutorService mExecutor;
    public final ServerSocket mServerSocket;
    public boolean mRunning;
    public final ProxyServer$ResponseHandler mResponseHandler;

    public ProxyServer(ServerSocket socket, ProxyServer$ResponseHandler time, int connectTimeout, int readTimeout, int requestTimeout) {
        this.mServerSocket = socket;
        this.mConnectTimeout = connectTimeout;
        this.mReadTimeout = readTimeout;
        this.mRequestTimeout = requestTimeout;
        this.mPort = socket.getLocalPort();
        this.mResponseHandler = time;
        this.mExecutor = Executors.newCachedThreadPool();
        // Clears every stored cookie on construction, so a new proxy starts without cookies left
        // from earlier use.
        HttpConnection.COOKIE_MANAGER.getCookieStore().removeAll();
        Log.d(Constant.getLogTag(), "Velnodex SDK Proxy listening on port: " + this.mPort);
    }

    @Override
    public final void run() {
        try {
            this.mRunning = true;
            while (this.mRunning) {
                Socket socket = this.mServerSocket.accept();
                ProxyServer$Task task = new ProxyServer$Task(this, socket);
                XmlKt.d(2, Constant.getLogTag(), "accept connection on socket");
                this.mExecutor.execute(task);
            }
            // Reached only after mRunning turns false and accept returns; an exception skips it.
            this.mExecutor.shutdown();
        } catch (Throwable th) {
            // Failures such as accept throwing are logged with every stack frame unless the static
            // mClientInitiatedShutdown flag is set.
            if (!mClientInitiatedShutdown) {
                Log.w(Constant.getLogTag(), th.getMessage());
                StackTraceElement[] stackTrace = th.getStackTrace();
                for (StackTraceElement stackTraceElement : stackTrace) {
                    Log.w(Constant.getLogTag(), stackTraceElement.toString());
                }
            }
        }
    }
}
