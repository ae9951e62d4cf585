/*
 * Holds a URL so that opening a connection passes the connection through New Relic's
 * URLConnectionInstrumentation.openConnection, while toString returns the plain URL text.
 */
package com.conviva.instrumentation.tracker

import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.URLConnectionInstrumentation
import java.io.IOException
import java.net.URL
import java.net.URLConnection

@Instrumented
class URLWrapper(private val url: URL) {

    @Throws(IOException::class)
    fun openConnection(): URLConnection {
        return URLConnectionInstrumentation.openConnection(url.openConnection())
    }

    override fun toString(): String {
        return url.toString()
    }
}
