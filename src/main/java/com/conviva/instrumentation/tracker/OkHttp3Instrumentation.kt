/*
 * Adds a network interceptor to OkHttp clients that times each call, may add a traceparent header,
 * and reports the call as a network event. instrumentOkHttpClient installs the interceptor, and
 * intercept then runs on each call: first interceptTPHeaders, then chain.proceed wrapped by a
 * Timer and a TrafficStats thread tag, then parseRequestResponseAndBroadcast on success or
 * failure. That method filters by URL and by collect or block conditions on URL, duration and
 * status. It gathers method, bodies and headers on the calling thread and passes the final map to
 * a single-thread executor for broadcast. useMultipleInterceptors decides whether clients share
 * one interceptor instance.
 */
@file:Suppress("DEPRECATION_ERROR") // written against the OkHttp 3 accessor functions
package com.conviva.instrumentation.tracker

import android.net.TrafficStats
import com.conviva.apptracker.ConvivaAppAnalytics
import com.conviva.apptracker.internal.emitter.Executor
import com.conviva.apptracker.internal.tracker.Logger
import com.newrelic.agent.android.instrumentation.Instrumented
import java.io.IOException
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer

/**
 * Holds no state of its own; all behaviour sits in the nested interceptor and the companion
 * object.
 */
@Instrumented
class OkHttp3Instrumentation {

    /**
     * Application-level interceptor, added through interceptors(), that records one network event
     * per call and passes the call's result or exception through unchanged.
     */
    @Instrumented
    class ConvivaNetworkInterceptor : Interceptor {

        /**
         * Used when tracking is disabled: forwards the request untouched with only the
         * TrafficStats tag applied, logs and rethrows any exception, and clears the tag in finally
         * so the thread does not keep it for later traffic.
         */
        @Throws(IOException::class)
        private fun stopTrackingAndProceed(chain: Interceptor.Chain, request: Request): Response {
            try {
                // tag this thread's traffic for TrafficStats
                TrafficStats.setThreadStatsTag(4096)
                return chain.proceed(request)
            } catch (e: Exception) {
                Logger.e(TAG, "Exception in intercept proceed :: " + e.localizedMessage)
                throw e
            } finally {
                TrafficStats.clearThreadStatsTag()
            }
        }

        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            // Checked on every call, so turning tracking off also takes effect for clients that
            // were already instrumented.
            if (!ConvivaAppAnalytics.isTrackingEnabled()) {
                return stopTrackingAndProceed(chain, chain.request())
            }
            var request = chain.request()
            // The full URL is kept for the event's targetUrl and for query extraction, while allow
            // lists and traceparent rules are matched against the query-stripped form.
            val urlTargetWithQuery = request.url().toString()
            val urlTargetWithoutQuery: String = Utils.stripQueryParams(urlTargetWithQuery)

            try {
                // If adding the header fails, request keeps the original value and the call still
                // proceeds.
                request = interceptTPHeaders(request, urlTargetWithoutQuery)
            } catch (e: Exception) {
                Logger.e(TAG, "Exception in intercept interceptTPHeaders :: " + e.localizedMessage)
            }

            // Timer starts in its constructor, so the measured span begins here, after header
            // injection, and ends when chain.proceed returns or throws; the caller's later reading
            // of the response body is not included.
            val timer = Timer()
            val response: Response
            try {
                TrafficStats.setThreadStatsTag(4096)
                response = chain.proceed(request)
                timer.end()
                // parseRequestResponseAndBroadcast catches its own exceptions, so a tracking
                // failure here cannot fail a call that succeeded.
                parseRequestResponseAndBroadcast(
                    urlTargetWithoutQuery,
                    urlTargetWithQuery,
                    request,
                    response,
                    timer,
                    null
                )
            } catch (e: Exception) {
                timer.end()
                // Failure path: there is no response, so the status code is reported as 0 and the
                // exception message becomes the status text.
                parseRequestResponseAndBroadcast(
                    urlTargetWithoutQuery,
                    urlTargetWithQuery,
                    request,
                    null,
                    timer,
                    e.message
                )
                Logger.e(
                    TAG,
                    "Exception in intercept parseRequestResponseAndBroadcast :: " + e.localizedMessage
                )
                // Rethrown so the code that made the OkHttp call still sees the original failure.
                throw e
            } finally {
                // Cleared on both paths so the tag does not stay on the thread for unrelated
                // traffic.
                TrafficStats.clearThreadStatsTag()
            }
            return response
        }
    }

    companion object {
        val TAG: String = OkHttp3Instrumentation::class.java.simpleName

        /**
         * Read each time convivaNetworkInterceptor is accessed, so changing it only affects
         * clients instrumented afterwards.
         */
        @JvmStatic
        var useMultipleInterceptors: Boolean = false

        const val stopCollectingExtraInformation: Boolean = true

        /**
         * Created on first use and reused for every client while useMultipleInterceptors is false.
         */
        private val convivaCommonInterceptor: ConvivaNetworkInterceptor by lazy { ConvivaNetworkInterceptor() }

        /**
         * When the flag is true, every access yields a new instance. Because the interceptor does
         * not override equals, the contains check in instrumentOkHttpClient then never matches,
         * and each call adds another interceptor.
         */
        private val convivaNetworkInterceptor: ConvivaNetworkInterceptor
            get() =
                if (useMultipleInterceptors)
                    ConvivaNetworkInterceptor()
                else
                    convivaCommonInterceptor

        /**
         * Returns 0 for a failed call (null response) or if reading the code throws, so every
         * event carries a numeric status.
         */
        private fun getSafeResponseCode(response: Response?): Int {
            try {
                return if (response != null) response.code() else 0
            } catch (e: Exception) {
                Logger.e(TAG, "Exception in getSafeResponseCode :: " + e.localizedMessage)
                return 0
            }
        }

        /**
         * Adds a traceparent header only when the request has none, or an empty one, and the
         * query-stripped URL is allowed; an existing non-empty value is never overwritten. Any
         * exception, or a null generated value, returns the request unchanged.
         */
        private fun interceptTPHeaders(originalRequest: Request, urlTargetWithoutQuery: String): Request {
            var request = originalRequest

            try {
                val traceHeaderValue: String? = request.header("traceparent")
                //if not present and allowed
                if ((traceHeaderValue.isNullOrEmpty())
                    && NetworkRequestConfig.isAllowedToAddTraceparentHeader(
                        urlTargetWithoutQuery
                    )
                ) {
                    // Generate a new header value
                    val tpHeader = Utils.generateTraceparent(0, 0)
                    Logger.d(
                        TAG,
                        "okhttp: tp header : " + tpHeader + " for url=" + urlTargetWithoutQuery
                    )
                    if (tpHeader == null) {
                        return request
                    }
                    // Add the header and build  the request
                    request = request.newBuilder().addHeader("traceparent", tpHeader).build()
                } else {
                    Logger.d(
                        TAG,
                        "okhttp: not allowed to add trace parent header : " + urlTargetWithoutQuery
                    )
                }
            } catch (e: Exception) {
                Logger.e(TAG, "Exception in interceptTPHeaders :: " + e.localizedMessage)
            }
            return request
        }

        /**
         * Returns a new client built from the given one with the interceptor appended to its
         * application interceptors; the given client itself is not modified. With the shared
         * instance, an already instrumented client is returned as is, which avoids adding the
         * interceptor twice. On any exception the given client is returned.
         */
        @JvmStatic
        fun instrumentOkHttpClient(client: OkHttpClient): OkHttpClient {
            try {
                val builder = client.newBuilder()
                val interceptorInstance = convivaNetworkInterceptor
                if (builder.interceptors().contains(interceptorInstance)) {
                    return client
                }
                builder.interceptors().add(interceptorInstance)
                return builder.build()
            } catch (e: Exception) {
                Logger.e(TAG, "Exception in instrumentOkHttpClient :: " + e.localizedMessage)
                return client
            }
        }

        /**
         * Called by intercept for both outcomes; on failure, response is null and errorMessage is
         * set. Each gathering step has its own try, so a step that fails leaves its fields at
         * their defaults while the rest are still sent.
         */
        @JvmStatic
        fun parseRequestResponseAndBroadcast(
            urlTargetWithoutQuery: String,
            urlTargetWithQuery: String,
            request: Request,
            response: Response?,
            timer: Timer,
            errorMessage: String?
        ) {
            try {
                // Yields a pair: whether this URL may be tracked at all, and a filter object for
                // the conditions checked after the call.
                val filteredResponse = NetworkRequestConfig.isAllowedToTrack(urlTargetWithoutQuery, "targetUrl")
                val allowed = filteredResponse.first
                if (!allowed) return
                val filter = filteredResponse.second
                // A ConcurrentHashMap because it is filled further on the executor thread. It
                // rejects null values, which is why every later put is guarded by a null or empty
                // check.
                val tempAttributes: ConcurrentHashMap<String, Any> = ConcurrentHashMap<String, Any>()
                val responseStatusCode = getSafeResponseCode(response)
                val durationMilliSeconds = timer.getDurationInMillis()
                tempAttributes.put("targetUrl", urlTargetWithQuery)
                tempAttributes.put("duration", durationMilliSeconds)
                tempAttributes.put("responseStatusCode", responseStatusCode)
                // Conditions can only see targetUrl, duration and responseStatusCode, the only
                // entries so far. CollectConditions keep the event only on a match,
                // BlockConditions drop it on a match, and any other filter applies no condition.
                // Filtering before bodies and headers are read skips that work for dropped calls.
                val bMatched = Utils.isMatchingConditions(tempAttributes, filter)
                if (filter is Utils.CollectConditions) {
                    if (!bMatched) {
                        Logger.d(TAG, "Post collectConditions, Blocked : " + tempAttributes["targetUrl"])
                        return
                    }
                } else if (filter is Utils.BlockConditions) {
                    if (bMatched) {
                        Logger.d(TAG, "Post blockConditions, Blocked : " + tempAttributes["targetUrl"])
                        return
                    }
                }

                var requestMethod: String? = null
                var requestBody: String? = null
                var requestBodySize:kotlin.Long = 0
                var requestContentType: String? = null
                var responseBody: String? = null
                // Sizes stay 0 when there is no body or no response; contentLength() returns -1
                // when the length is unknown, which the response path below treats as unknown
                // along with 0.
                var responseBodySize : kotlin.Long= 0
                val requestHeaders: HashMap<String, String> = HashMap<String, String>()
                val responseHeaders: HashMap<String, String> = HashMap<String, String>()
                var statusText: String? = null
                var responseContentType: String? = null
                try {
                    if (null != errorMessage) {
                        statusText = errorMessage
                    }
                    if (response != null) {
                        val responseB :ResponseBody?= response.body()
                        if (responseB != null) {
                            responseBodySize = responseB.contentLength()
                            val contentType = responseB.contentType()
                            if (contentType != null) {
                                responseContentType = contentType.toString()
                            }
                        }
                    }
                } catch (e: Exception) {
                    Logger.e(
                        TAG,
                        "Exception in parseRequestResponseAndBroadcast response :: " + e.localizedMessage
                    )
                }

                try {
                    requestMethod = request.method()
                    val requestB: RequestBody? = request.body()
                    if (requestB != null) {
                        requestBodySize = requestB.contentLength()
                        val contentType = requestB.contentType()
                        if (contentType != null) {
                            requestContentType = contentType.toString()
                        }
                    }
                    // The request body is captured only when collection is enabled, the content
                    // type contains json or text/plain, and the declared length is between 1 and
                    // the configured maximum. A body of unknown length (-1) or over the limit is
                    // skipped.
                    if (!requestContentType.isNullOrEmpty()) {
                        if (NetworkRequestConfig.RQBCollectionEnabled.get()) {
                            if (requestContentType.contains("json") || requestContentType.contains("text/plain")) {
                                if (requestBodySize >= 1 && requestBodySize <= NetworkRequestConfig.getMaxRequestResponseBodySize()) {
                                    // The body is taken from a request rebuilt through New Relic's
                                    // OkHttp3Instrumentation.build, written into an in-memory okio
                                    // Buffer and decoded as UTF-8.
                                    val newBuilder = request.newBuilder()
                                    val newRequest = if (newBuilder != null) {
                                        com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation.build(newBuilder)
                                    } else {
                                        newBuilder.build()
                                    }
                                    val newRequestBody = newRequest.body()
                                    if(newRequestBody != null) {
                                        val buffer = Buffer()
                                        newRequestBody.writeTo(buffer)
                                        requestBody = buffer.readUtf8()
                                    }
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    Logger.e(
                        TAG,
                        "Exception in parseRequestResponseAndBroadcast response body :: " + e.localizedMessage
                    )
                }
                try {
                    if (response != null) {
                        // Header names are lowercased; when a name repeats, the last value
                        // overwrites earlier ones, so only one value per name is kept.
                        for (i in 0 until response.headers().size()) {
                            val key = response.headers().name(i).lowercase(Locale.getDefault())
                            responseHeaders.put(key, response.headers().value(i))
                        }
                    }
                } catch (e: Exception) {
                    Logger.e(
                        TAG,
                        "Exception in parseRequestResponseAndBroadcast responseHeaders :: " + e.localizedMessage
                    )
                }
                // Same gates as for the request body, using RSBCollectionEnabled. With a declared
                // size from 1 to the maximum, the whole body is peeked; a declared size above the
                // maximum matches neither branch and is not captured.
                if (!responseContentType.isNullOrEmpty()) {
                    if (NetworkRequestConfig.RSBCollectionEnabled.get()) {
                        if (responseContentType.contains("json") || responseContentType.contains("text/plain")) {
                            if (responseBodySize >= 1 && responseBodySize <= NetworkRequestConfig.getMaxRequestResponseBodySize()) {
                                try {
                                    // peekBody copies bytes without consuming the response, so the
                                    // caller can still read the body. The byte cap is
                                    // Long.MAX_VALUE because the declared length has already been
                                    // checked against the limit.
                                    responseBody =
                                        response?.peekBody(java.lang.Long.MAX_VALUE)?.string()
                                    Logger.d(
                                        TAG,
                                        "parseRequestResponseAndBroadcast response body known size = " + responseBodySize
                                    )
                                } catch (e: Exception) {
                                    Logger.e(
                                        TAG,
                                        "Exception in parseRequestResponseAndBroadcast response body known :: " + e.localizedMessage
                                    )
                                }
                            } else if (responseBodySize <= 0) {
                                // length unknown: peek up to the limit and keep the body only if it fit
                                val sizeLimit = NetworkRequestConfig.getMaxRequestResponseBodySize().toLong();
                                try {
                                    if(response != null) {
                                        Logger.d(
                                            TAG,
                                            "parseRequestResponseAndBroadcast response body unknown size = " + sizeLimit
                                        )
                                        val tempResponseBody: ResponseBody =
                                            response.peekBody(sizeLimit)
                                        // peekBody returns at most sizeLimit bytes, so a result
                                        // shorter than the limit means the whole body was read.
                                        // For example, with a limit of 1024 a 500-byte body is
                                        // kept, while a 3000-byte body peeks exactly 1024 bytes
                                        // and is dropped, as is a body of exactly 1024 bytes.
                                        if (tempResponseBody.contentLength() < sizeLimit) {
                                            responseBody = tempResponseBody.string();
                                        }
                                    }
                                } catch (e: Exception) {
                                    Logger.e(
                                        TAG,
                                        "Exception in parseRequestResponseAndBroadcast response body unknown :: " + e.localizedMessage
                                    )
                                }
                            }
                        }
                    }
                }

                try {
                    // Headers of the request as this interceptor sent it, including any
                    // traceparent it added.
                    for (i in 0 until request.headers().size()) {
                        val key = request.headers().name(i).lowercase(Locale.getDefault())
                        requestHeaders.put(key, request.headers().value(i))
                    }
                } catch (e: Exception) {
                    Logger.e(TAG, "Exception in requestHeaders :: " + e.localizedMessage)
                }
                if (response != null) {
                    try {
                        // Headers of the request attached to the response are applied afterwards,
                        // so for a name present in both, this value replaces the one above.
                        response.request()?.headers()?.forEach {
                            val key = it.first.lowercase(Locale.getDefault())
                            requestHeaders.put(key, it.second)
                        }
                    } catch (e: Exception) {
                        Logger.e(
                            TAG,
                            "Exception in requestHeaders response :: " + e.localizedMessage
                        )
                    }
                }
                // The lambda captures the values gathered above. Query parsing, the final map,
                // attribute selection and the broadcast run on a single background thread rather
                // than the calling thread.
                Executor.executeSingleThreadExecutor("parseRequestResponseAndBroadcast") {
                    try {
                        val rqp = Utils.extractQueryParameters(
                            urlTargetWithQuery,
                            urlTargetWithoutQuery
                        )
                        if (rqp.isNotEmpty()) {
                            tempAttributes.put("rqq", rqp)
                        }

                        if (requestMethod != null)
                            tempAttributes.put("method", requestMethod)

                        if (requestBody != null) {
                            tempAttributes.put("rqb", requestBody)
                        }
                        if (requestHeaders.isNotEmpty()) {
                            tempAttributes.put("rqh", requestHeaders)
                        }
                        if (responseBody != null) {
                            tempAttributes.put("rsb", responseBody)
                        }
                        if (responseHeaders.isNotEmpty()) {
                            tempAttributes.put("rsh", responseHeaders)
                        }

                        // Picks entries from tempAttributes according to the configured collect
                        // attributes; the resulting list is what gets broadcast under the network
                        // event action.
                        val list = Utils.collectAttributes(
                            tempAttributes,
                            NetworkRequestConfig.getCollectAttr()
                        )
                        EventBroadcaster.sendBroadCast(
                            "com.conviva.network.NETWORK_EVENT",
                            list
                        )
                    } catch (e: Exception) {
                        // Failures here are only logged, since intercept has usually returned by
                        // the time this runs.
                        Logger.e(
                            TAG,
                            "Exception in sendBroadCast in executor :: " + e.localizedMessage
                        )
                    }
                }
            } catch (e: Exception) {
                Logger.e(TAG, "Exception in sendBroadCast :: " + e.localizedMessage)
            }
        }
    }
}
