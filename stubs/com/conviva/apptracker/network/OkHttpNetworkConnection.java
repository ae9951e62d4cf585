// Stand-in for the Conviva app tracker SDK's OkHttpNetworkConnection (SDK not served). The SDK keeps
// the remote-config version ("rcv") its backend announced; here it is only held and cleared.
package com.conviva.apptracker.network;

public final class OkHttpNetworkConnection {
    private static volatile String rcv;

    private OkHttpNetworkConnection() {
    }

    public static void clearRCV() {
        rcv = null;
    }
}
