package com.velnodex.util.net;

import android.util.Log;

import com.velnodex.util.Constant;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.util.HashMap;

import util.xml.XmlKt;

/**
 * Serves one accepted proxy connection: the request path is the upstream URL (the player asks for
 * "http://localhost:PORT/UPSTREAM_URL"); it is fetched with the client's headers and the proxy's
 * timeouts, and ProxyServer$Task$1 relays the response to the socket.
 */
public final class ProxyServer$Task implements Runnable {
    // the proxy server that accepted the connection
    public final Object this$0;
    public final Socket mSocket;

    public ProxyServer$Task(ProxyServer server, Socket socket) {
        this.this$0 = server;
        this.mSocket = socket;
    }

    @Override
    public final void run() {
        ProxyServer server = (ProxyServer) this.this$0;
        long start = System.currentTimeMillis();
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(mSocket.getInputStream()));
            DataOutputStream out = new DataOutputStream(mSocket.getOutputStream());
            HashMap headers = new HashMap();
            String url = HttpRequest.decodeRequest(in, headers);
            // The client's Host header names this proxy (localhost:PORT), not the upstream server.
            headers.remove("Host");
            XmlKt.d(2, Constant.getLogTag(), "proxy request: " + url);
            HttpRequest request = new HttpRequest(url, headers, server.mConnectTimeout, server.mReadTimeout,
                    server.mRequestTimeout);
            HttpConnection.get(request, new ProxyServer$Task$1(this, request, out, in, start));
        } catch (Exception e) {
            Log.e(Constant.getLogTag(), "proxy request failed: " + e.getMessage());
            try {
                mSocket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
