/*
 * Wraps a URLConnection's output stream so every request write still reaches the real stream while
 * this class counts bytes and, under the request-body rules, keeps a copy of the body. The
 * constructor must open the real stream first, and a failure there is reported before it is
 * rethrown. close() closes the real stream and stores the copied body as text in the shared extras
 * map. sendEvent builds a network event from the connection and timer, and the shared shouldReport
 * flag makes sure only the first call sends one.
 */
package com.conviva.instrumentation.tracker

import com.conviva.apptracker.internal.tracker.Logger
import com.newrelic.agent.android.instrumentation.Instrumented
import java.io.ByteArrayOutputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URLConnection
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONObject

/**
 * InstrumentedOutputStream internal class that wraps OutputStream and adds instrumentation capabilities.
 * This stream intercepts write operations to collect data for network monitoring.
 */
@Instrumented
internal class InstrumentedOutputStream(
    val urlConn: URLConnection,
    val urlWithQuery: String,
    val extras: HashMap<String, Any?>,
    val timer: Timer,
    val shouldReport: AtomicBoolean,
    val matchingConditions: JSONObject?
) : OutputStream() {
    /**
     * Stays null only if the constructor threw, so each method forwards to it through a safe call.
     */
    var stream: OutputStream? = null
    /**
     * Running total of bytes forwarded, counted before the body-copy check so the current chunk is
     * included.
     */
    var bytesWritten: Long = 0
    /**
     * Copy of the request body; once set to null it stays null, so copying stops for good after
     * the first write that is not allowed.
     */
    var requestBody: ByteArrayOutputStream? = ByteArrayOutputStream()
    val stopCollectingExtraInformation = true

    init {
        // Opening the connection's stream can fail, for example on a connect error, and that
        // failure is reported as an event before the caller sees it.
        try {
            stream = urlConn.outputStream
        } catch (e: Exception) {
            sendEvent(matchingConditions, e)
            throw e
        }
    }

    /**
     * Releases the body copy; later writes then skip copying because requestBody is null.
     */
    private fun cleanupRequestBody()
    {
        try {
            requestBody?.close()
            requestBody = null
        } catch (t:Exception){
            //Ideally should not reach here
        }
    }

    /**
     * Allows copying only when collection is on, the connection is HTTP, the Content-Type mentions
     * json or text/plain, and the running count is within the size limit; a missing Content-Type
     * throws inside the try and counts as not allowed.
     */
    private fun isRequestBodyWriteAllowed(): Boolean {
        try {
            if (NetworkRequestConfig.RQBCollectionEnabled.get() && urlConn is HttpURLConnection) {
                val requestContentType = urlConn.getRequestProperty("Content-Type")
                if (requestContentType.contains("json") ||
                    requestContentType.contains("text/plain")) {
                    // Because the count already includes the chunk being written, a first 10-byte
                    // write checks 10 against the limit.
                    if (bytesWritten>0 && bytesWritten<NetworkRequestConfig.maxRequestResponseBodySize) {
                        return true
                    }
                }
            }
        } catch (t: Exception){}
        return false
    }

    private fun requestBodyWrite(b: ByteArray?, off: Int, len: Int) {
        if (isRequestBodyWriteAllowed()){
            try {
                requestBody?.write(b, off, len)
            } catch (t:Exception){}
        } else {
            cleanupRequestBody()
        }
    }



    /**
     * Reports once per shared flag: the flag is cleared after the attempt even if building or
     * sending the event failed.
     */
    fun sendEvent(matchingConditions: Any? = null, e: Exception) {
        if (shouldReport.get()) {
            try {
                timer.end()
                val exts = extras
                if (urlConn is HttpURLConnection) {
                    if(!exts.containsKey("targetUrl")) {
                        exts["targetUrl"] = urlWithQuery
                    }
                    try {
                        // Reading the status can throw on a failed connection, in which case 0 is
                        // recorded.
                        exts["responseStatusCode"] = urlConn.responseCode
                    } catch (t: Exception) {
                        // ignore
                        exts["responseStatusCode"] = 0
                    }

                    if(!exts.containsKey("method")) {
                        exts["method"] = urlConn.requestMethod
                    }

                    if(!exts.containsKey("duration")) {
                        exts["duration"] = timer.durationInMillis
                    }

                    if (!stopCollectingExtraInformation){
                        try {
                            exts["responseStatusText"] = urlConn.responseMessage
                        } catch (t: Exception) {
                            // ignore
                            exts["responseStatusText"] = e.message
                        }

                        if(!exts.containsKey("requestSize")) {
                            exts["requestSize"] = kotlin.math.max(bytesWritten, 0)
                        }

                        if(!exts.containsKey("responseSize")) {
                            exts["responseSize"] = 0
                        }
                    }

                    // Header lists print as "[a, b]", so the first and last characters are cut to
                    // give "a, b"; keys are lowercased and the null key is skipped.
                    try {
                        val headers = HashMap<String, String>()
                        val headerFields = urlConn.headerFields
                        headerFields?.map {
                            it.key?.let { key ->
                                headers[key.lowercase(Locale.getDefault())] = it.value.toString().substring(1, it.value.toString().length - 1)
                            }
                        }
                        if (headers.isNotEmpty()) {
                            exts["rsh"] = headers
                        }
                    } catch (e: Exception) {
                        e.localizedMessage?.let {
                            Logger.e(UrlConnectionInstrumentation.TAG, "Exception in retrieving headers: $it")
                        }
                    }
                }
                UrlConnectionInstrumentation.sendNetworkEvent(extras, "outStream", matchingConditions)
            } catch (t: Exception) {
            }
            // Cleared after the send attempt so later failures on the same shared flag do not
            // report again.
            shouldReport.set(false)
        }
    }

    /**
     * The body is read only after the real stream closes and is decoded as UTF-8, then released.
     */
    override fun close() {
        wrapWithTryCatch(matchingConditions, this@InstrumentedOutputStream::sendEvent){
            stream?.close()
            try{
                if (!stopCollectingExtraInformation) {
                    extras["requestSize"] = kotlin.math.max(bytesWritten, 0)
                }
                requestBody?.let { rb ->
                    if (rb.size()>0) {
                        extras["rqb"] = rb.toByteArray().toString(Charsets.UTF_8)
                    }
                }
            } catch(t:Exception){
                // Ignore
            }
            cleanupRequestBody()
        }
    }

    override fun flush() {
        stream?.let {
            it.flush()
        }
        try {
            requestBody?.flush()
        } catch (t: Exception){}
    }

    /**
     * Forward first so a write error on the real stream stops the count and the copy.
     */
    override fun write(b: Int) {
        stream?.write(b)
        bytesWritten += 1
        requestBodyWrite(b)
    }

    private fun requestBodyWrite(b: Int) {
        if (isRequestBodyWriteAllowed()){
            try {
                requestBody?.write(b)
            } catch (t:Exception){}
        } else {
            cleanupRequestBody()
        }
    }

    override fun write(b: ByteArray?) {
        stream?.write(b)
        try {
            // A null array adds 0 to the count and is not copied.
            bytesWritten += b?.size?.toLong() ?: 0
        } catch (t: Exception) {}
        if (b != null){
            requestBodyWrite(b, 0, b.size)
        }
    }

    override fun write(b: ByteArray, off: Int, len: Int) {
        stream?.write(b, off, len)
        try {
            bytesWritten += len.toLong()
        } catch (t: Exception) {}
        requestBodyWrite(b, off, len)
    }
}
