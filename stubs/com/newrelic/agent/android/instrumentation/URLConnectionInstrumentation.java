// Stand-in for the New Relic agent's URLConnectionInstrumentation, which no registry here serves.
// The agent wraps connections to record network timings; here the connection is returned as it is.
package com.newrelic.agent.android.instrumentation;

import java.net.URLConnection;

public final class URLConnectionInstrumentation {
    private URLConnectionInstrumentation() {
    }

    public static URLConnection openConnection(URLConnection connection) {
        return connection;
    }
}
