/*
 * Wraps a URLConnection's input stream so that reading a response also records a network event.
 * Each read or skip adds to a byte count, and JSON or plain-text HTTP bodies are buffered while
 * the running total stays under a configured size. The constructor opens the stream, and
 * updateData fills the shared extras map with the URL, the method and lowercased request and
 * response headers. On close, on a failed open, or through the sendEvent callback handed to
 * wrapWithTryCatch, sendEvent stops the timer, refreshes extras and passes extras and any buffered
 * body to UrlConnectionInstrumentation.sendNetworkEvent. It then clears shouldReport so that later
 * triggers send nothing.
 */
package com.conviva.instrumentation.tracker

import com.conviva.apptracker.internal.emitter.Executor
import com.conviva.apptracker.internal.tracker.Logger
import com.newrelic.agent.android.instrumentation.Instrumented
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URLConnection
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.max
import org.json.JSONObject

/**
 * extras is written into directly by updateData and sendEvent rather than copied, and shouldReport
 * is read and cleared only in sendEvent.
 */
@Instrumented
internal class InstrumentedInputStream(
    val urlConn: URLConnection,
    val urlWithQuery: String,
    val headers: Map<String, List<String>>,
    val timer: Timer,
    val extras: HashMap<String, Any>,
    val shouldReport: AtomicBoolean,
    val matchingConditions: JSONObject?
) : InputStream() {

    /**
     * Every delegating call uses safe calls, so a null stream behaves as empty: read gives -1,
     * while available and skip give 0.
     */
    var stream: InputStream? = null
    /**
     * Counts bytes returned by read and passed over by skip. It is incremented before the
     * body-size check, so that check sees the total including the current chunk.
     */
    var bytesRead: Long = 0
    var responseContentType: String? = null
    /**
     * Once cleanupResponseBody sets this to null, it stays null for the rest of the wrapper's
     * life, and later writes through the safe call do nothing.
     */
    var responseBody: ByteArrayOutputStream? = ByteArrayOutputStream(0)
    /**
     * Fixed at true, so every branch guarded by its negation is skipped: response messages,
     * timestamps, sizes and the request content type are not added.
     */
    val stopCollectingExtraInformation: Boolean = true

    init {
        try {
            stream = urlConn.getInputStream()
        } catch (e: Exception) {
            // Only HttpURLConnection has an error stream; any other URLConnection type leaves
            // stream null before e is rethrown.
            stream = (urlConn as? HttpURLConnection)?.getErrorStream()
            // The event is sent before rethrowing because construction fails, so no close will
            // follow. e is not passed on, so the event carries no error message.
            sendEvent(matchingConditions)
            throw e
        }
        // Fills extras from the opened connection right away, so the URL, method and headers are
        // present before any read.
        updateData()
    }

    /**
     * Closing a ByteArrayOutputStream has no effect, so setting the field to null is what stops
     * buffering. The null check makes repeated calls do nothing.
     */
    private fun cleanupResponseBody() {
        try {
            if (responseBody != null) {
                responseBody?.close()
                responseBody = null
            }
        } catch (_: Exception) {
            // ignored
        }
    }

    /**
     * Example with a limit of 1000: a first read of 600 bytes brings bytesRead to 600 and is
     * buffered. A second read of 500 brings it to 1100, the check fails and the caller drops the
     * whole buffer, so a body is kept only if its total stays under the limit. A missing content
     * type or any thrown exception yields false.
     */
    private fun isResponseBodyWriteAllowed(): Boolean {
        return try {
            NetworkRequestConfig.RSBCollectionEnabled.get()
                    && urlConn is HttpURLConnection
                    && responseContentType != null
                    && (responseContentType?.contains("json")!!
                    || responseContentType?.contains("text/plain")!!)
                    && bytesRead > 0
                    && bytesRead < NetworkRequestConfig.maxRequestResponseBodySize
        } catch (_: Exception) {
            false
        }
    }

    /**
     * A single refused byte discards everything buffered so far, not just that byte.
     */
    private fun responseBodyWrite(b: Int) {
        // Allow incoming data collection only when really need to.
        if (isResponseBodyWriteAllowed()) {
            try {
                responseBody?.write(b)
            } catch (_: Exception) {
                // ignored
            }
        } else {
            cleanupResponseBody()
        }
    }

    /**
     * Follows the same rule as the single-byte form; callers pass the count actually returned by
     * the read as len.
     */
    private fun responseBodyWrite(b: ByteArray, off: Int, len: Int) {
        // Allow incoming data collection only when really need to.
        if (isResponseBodyWriteAllowed()) {
            try {
                responseBody?.write(b, off, len)
            } catch (_: Exception) {
                // ignored
            }
        } else {
            cleanupResponseBody()
        }
    }

    /**
     * The block's result is cast to Int, so the block must yield an Int; a null stream reports 0.
     */
    override fun available(): Int {
        return wrapWithTryCatch(matchingConditions, this::sendEvent) {
            stream?.available() ?: 0
        } as Int
    }

    /**
     * sendEvent runs after the close attempt, so closing is what normally reports the event. Later
     * calls find shouldReport cleared and send nothing.
     */
    override fun close() {
        wrapWithTryCatch(matchingConditions, this::sendEvent) {
            stream?.close()
        }
        sendEvent(matchingConditions)
    }

    /**
     * mark and markSupported go straight to the stream without wrapWithTryCatch. mark leaves the
     * body buffer alone, and reset empties it.
     */
    override fun mark(readlimit: Int) {
        stream?.mark(readlimit)
    }

    override fun markSupported(): Boolean {
        return stream?.markSupported() ?: false
    }

    override fun read(): Int {
        return wrapWithTryCatch(matchingConditions, this::sendEvent) {
            // -1 marks end of stream and is also returned for a null stream; it is neither counted
            // nor buffered.
            val value = stream?.read() ?: -1
            if (value != -1) {
                try {
                    bytesRead++
                } catch (_: Exception) {
                    // ignored
                }
            }
            // End of stream (-1) is not a data byte
            if (value != -1) {
                responseBodyWrite(value)
            }
            value
        } as Int
    }

    override fun read(b: ByteArray?): Int {
        return wrapWithTryCatch(matchingConditions, this::sendEvent) {
            val value = stream?.read(b) ?: -1
            if (value != -1) {
                try {
                    bytesRead += value
                } catch (_: Exception) {
                    // ignored
                }
            }
            if (b != null) {
                // Buffers from offset 0 using the count returned, which may be fewer bytes than b
                // holds.
                responseBodyWrite(b, 0, value)
            }
            value
        } as Int
    }

    override fun read(b: ByteArray?, off: Int, len: Int): Int {
        return wrapWithTryCatch(matchingConditions, this::sendEvent) {
            val value = stream?.read(b, off, len) ?: -1
            if (value != -1) {
                try {
                    bytesRead += value
                } catch (_: Exception) {
                    // ignored
                }
            }
            if (b != null) {
                // Only the slice from off of length value was filled by this read, so exactly that
                // slice is buffered.
                responseBodyWrite(b, off, value)
            }
            value
        } as Int
    }

    /**
     * The buffer is emptied, not nulled, so bytes read again after the stream rewinds are buffered
     * afresh. bytesRead is not rewound and keeps counting them, which brings the size limit
     * closer.
     */
    override fun reset() {
        wrapWithTryCatch(matchingConditions, this::sendEvent) {
            stream?.reset()
            responseBody?.reset()
        }
    }

    /**
     * When e1 is given, its message becomes responseError. This matchingConditions shadows the
     * property and defaults to null, though every call shown passes the property.
     */
    fun sendEvent(matchingConditions: Any? = null, e1: Exception? = null) {
        if (shouldReport.get()) {
            try {
                // Ending the timer first fixes the reported duration; updateData then refreshes
                // extras and responseContentType from the finished connection.
                timer.end()
                updateData()
                var responseError: String?
                var responseStatusCode: Int
                var method: String? = null
                var targetUrl: String? = null
                responseError = if (e1 != null)
                    e1.message
                else
                    null
                if (urlConn is HttpURLConnection) {
                    targetUrl = urlWithQuery
                    // Any failure reading the code gives status 0, as does a non-HTTP connection,
                    // and the event is still sent.
                    responseStatusCode = try {
                        urlConn.responseCode
                    } catch (e1: Exception) {
                        // Send the event with responseStatusCode == 0.
                        0
                    }
                    if (!stopCollectingExtraInformation) {
                        responseError = try {
                            urlConn.responseMessage
                        } catch (e: Exception) {
                            e.message
                        }
                    }
                    method = urlConn.requestMethod
                } else {
                    responseStatusCode = 0
                }
                // Locals are copied into vals for the Executor block. finalExtras is the same map
                // object as extras, so the block writes into the caller's map.
                val finalExtras = extras
                val finalMatchingConditions = matchingConditions
                val finalTargetUrl = targetUrl
                val finalMethod = method
                val finalResponseStatusCode = responseStatusCode
                val finalResponseError = responseError

                Executor.executeSingleThreadExecutor("sendEvent") {
                    // targetUrl and method keep values already present, while responseStatusCode
                    // and duration are always overwritten.
                    if (!finalExtras.containsKey("targetUrl"))
                        finalTargetUrl?.let { finalExtras["targetUrl"] = it }
                    finalMethod?.let {
                        if (!finalExtras.containsKey("method"))
                            finalExtras["method"] = finalMethod
                    }
                    finalExtras["responseStatusCode"] = finalResponseStatusCode
                    finalExtras["duration"] = timer.durationInMillis
                    if (!stopCollectingExtraInformation) {
                        finalResponseError?.let {
                            finalExtras["responseStatusText"] = finalResponseError
                        }
                        finalExtras["responseTimestamp"] = timer.endTimeMillis
                        if (!finalExtras.containsKey("requestSize"))
                            finalExtras["requestSize"] = 0
                        if (!finalExtras.containsKey("responseSize"))
                            finalExtras["responseSize"] = max(bytesRead, 0L)
                    }
                    try {
                        // The buffer is read inside this block and then nulled in finally, whether
                        // or not decoding succeeds. An empty buffer adds no rsb entry.
                        responseBody?.let { resBody ->
                            if (resBody.size() > 0) {
                                // Bytes are decoded as UTF-8 whatever charset the content type
                                // names.
                                finalExtras["rsb"] = resBody.toByteArray().toString(Charsets.UTF_8)
                            }
                        }
                    } catch (e: Exception) {
                        e.localizedMessage?.let { msg ->
                            Logger.e(UrlConnectionInstrumentation.TAG, msg)
                        }
                    } finally {
                        cleanupResponseBody()
                    }
                    UrlConnectionInstrumentation.sendNetworkEvent(
                        finalExtras,
                        "instream",
                        finalMatchingConditions
                    )
                }
            } catch (e: Exception) {
                // If building the event throws before the Executor call, the buffer is released
                // here and the error is only logged.
                cleanupResponseBody()
                e.localizedMessage?.let { msg ->
                    Logger.e(
                        UrlConnectionInstrumentation.TAG,
                        msg
                    )
                }
            }
            // Cleared whether or not sending succeeded, so later calls on this wrapper skip
            // reporting.
            shouldReport.set(false)
        }
    }

    override fun skip(n: Long): Long {
        return wrapWithTryCatch(matchingConditions, this::sendEvent) {
            // Skipped bytes are counted but never buffered, so after any skip the buffer no longer
            // matches bytesRead, and the limit check still counts them.
            val value = stream?.skip(n) ?: 0
            if (value > 0) {
                try {
                    bytesRead += value
                } catch (_: Exception) {
                    // ignored
                }
            }
            value
        } as Long
    }

    /**
     * Runs from the constructor and again from sendEvent. Each run rewrites the header maps and
     * method, while targetUrl keeps its first value.
     */
    fun updateData() {
        try {
            //parsing request parameters
            if (urlConn is HttpURLConnection) {
                if (!extras.containsKey("targetUrl"))
                    extras["targetUrl"] = urlWithQuery
                // method is always overwritten, unlike targetUrl.
                urlConn.requestMethod?.let {
                    extras["method"] = it
                }
                if (!stopCollectingExtraInformation) {
                    if (!extras.containsKey("requestSize"))
                        extras["requestSize"] = 0
                    urlConn.contentType?.let {
                        extras["contentType"] = it
                    }
                    extras["requestTimestamp"] = timer.startTimeMillis
                }
                // parsing response params
                try {
                    val responseHeader: MutableMap<String, String> = mutableMapOf()
                    var responseContentTypeObject: Any? = null

                    // HttpURLConnection lists the status line under a null key, which is skipped.
                    // A value list's toString adds brackets, which substring strips, so
                    // [text/html, gzip] becomes text/html, gzip; map is used only for its side
                    // effects.
                    urlConn.headerFields?.entries?.map {
                        if (it.key != null) {
                            responseHeader[it.key.lowercase(Locale.getDefault())] =
                                it.value.toString().substring(1, it.value.toString().length - 1)
                            // Sets responseContentType from the stripped value, which then gates
                            // body buffering. For example, application/json; charset=utf-8 passes
                            // the contains("json") check.
                            if (it.key?.lowercase(Locale.getDefault()) == "content-type") {
                                responseContentTypeObject =
                                    responseHeader[it.key?.lowercase(Locale.getDefault())]
                                responseContentType = if (responseContentTypeObject is String) {
                                    responseContentTypeObject as String?
                                } else {
                                    null
                                }
                            }
                        }
                    }
                    // Empty maps are not stored, so rsh and rqh are absent when no headers were
                    // seen.
                    if (responseHeader.isNotEmpty()) {
                        extras["rsh"] = responseHeader
                    }
                } catch (e: Exception) {
                    Logger.e(
                        UrlConnectionInstrumentation.TAG,
                        "Exception in updateData respHeadersBundle :: " + e.localizedMessage
                    )
                }
            }
            //parsing request parameters
            try {
                val reqHeadersBundle: MutableMap<String?, String?> = mutableMapOf()
                // Request headers are lowercased and stripped the same way. Response and request
                // parsing have separate try blocks, so a failure in one does not lose the other.
                headers.entries.map {
                    reqHeadersBundle[it.key.lowercase(Locale.getDefault())] =
                        it.value.toString().substring(1, it.value.toString().length - 1)
                }
                if (reqHeadersBundle.isNotEmpty()) {
                    extras["rqh"] = reqHeadersBundle
                }
            } catch (e: Exception) {
                Logger.e(
                    UrlConnectionInstrumentation.TAG,
                    "Exception in updateData reqHeadersBundle :: " + e.localizedMessage
                )
            }
        } catch (e: Exception) {
            Logger.e(
                UrlConnectionInstrumentation.TAG,
                "Exception in updateData :: " + e.localizedMessage
            )
        }
    }
}
