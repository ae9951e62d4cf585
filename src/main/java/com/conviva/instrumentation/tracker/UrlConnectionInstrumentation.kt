/*
 * Intercepts the standard URL opening calls (getContent, openStream, or an already built
 * connection) and sends each connection through openConnection. When tracking is enabled,
 * openConnection may add a traceparent header, and it wraps allowed HTTP or HTTPS connections in
 * instrumented types together with their matching conditions. If a wrapped call throws,
 * wrapWithTryCatch hands the URL and exception to sendEvent, which builds a minimal failure event
 * and then lets the exception propagate. sendNetworkEvent queues each event on a single-thread
 * executor, where it adds query parameters, applies the collect or block conditions, filters
 * attributes and broadcasts the result. urlWithQuery and urlWithoutQuery are shared companion
 * state, and every tracked openConnection call overwrites them.
 */
package com.conviva.instrumentation.tracker

import com.conviva.apptracker.ConvivaAppAnalytics
import com.conviva.apptracker.internal.emitter.Executor
import com.conviva.apptracker.internal.tracker.Logger
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection
import javax.net.ssl.HttpsURLConnection
import org.json.JSONObject

class UrlConnectionInstrumentation {
    companion object {
        private const val stopCollectingExtraInformation = true
        val TAG: String = UrlConnectionInstrumentation::class.java.simpleName
        const val EOF = -1

        private var urlWithQuery = ""
        private var urlWithoutQuery = ""

        /**
         * A traceparent the caller already set is left untouched. Otherwise the query-less URL
         * must pass NetworkRequestConfig, and the header is set only when generation returns
         * non-null. Any exception is logged and swallowed, so the request goes ahead without the
         * header.
         */
        private fun validateAndGenerateTraceparent(conn: URLConnection, urlWithoutQueryParams: String) {
            try {
                val existingTraceparent = conn.requestProperties.toMutableMap()

                if(existingTraceparent["traceparent"] != null) {
                    Logger.d(TAG, "urlConnection validateAndGenerateTraceparent : already traceparent header is available : $urlWithoutQueryParams")
                    return
                }

                val isAllowed = NetworkRequestConfig.isAllowedToAddTraceparentHeader(urlWithoutQueryParams)
                if(!isAllowed) {
                    Logger.d(TAG, "urlConnection validateAndGenerateTraceparent : not allowed to add traceparent header : $urlWithoutQueryParams")
                    return
                }

                val tpHeader = Utils.generateTraceparent(0, 0)
                Logger.d(TAG, "urlConnection tpheader : $tpHeader for url=$urlWithoutQueryParams")
                if(tpHeader != null) {
                    conn.setRequestProperty("traceparent", tpHeader)
                    existingTraceparent["traceparent"] = listOf(tpHeader)
                }
            } catch (ex: Exception) {
                Logger.e(TAG, "Exception in validateAndGenerateTraceparent :: ${ex.localizedMessage}")
            }
        }

        /**
         * Fallback used by wrapWithTryCatch when the wrapped call throws. The exception is not put
         * into the event; only targetUrl, the timer duration and responseStatusCode 0 are sent,
         * with an empty JSONObject as the matching conditions.
         */
        private fun sendEvent(url: Any?, error: Exception?) {
            try {
                val timer = Timer()
                val rqMap = hashMapOf<String?, Any?>()
                timer.end()

                //If 'targetUrl' is not available, then adding at the last before send
                if(!rqMap.containsKey("targetUrl"))
                    rqMap["targetUrl"] = url.toString()

                //adding duration for failed request
                rqMap["duration"] = timer.durationInMillis
                if(!rqMap.containsKey("responseStatusCode"))
                    rqMap["responseStatusCode"] = 0

                sendNetworkEvent(rqMap, "sendEvent", JSONObject())
            } catch (ex: Exception) {
                Logger.e(TAG, "sendEvent :: Exception : ${ex.localizedMessage}")
            }
        }

        @JvmStatic
        @Throws(IOException::class)
        fun getContent(url: URL): Any {
            return wrapWithTryCatch(url, ::sendEvent) {
                openConnection(URLWrapper(url).openConnection()).content
            }
        }

        @JvmStatic
        @Throws(IOException::class)
        fun instrument(conn: URLConnection): URLConnection {
            return wrapWithTryCatch(conn.url, ::sendEvent) {
                openConnection(conn)
            }
        }

        @JvmStatic
        @Throws(IOException::class)
        fun openConnection(conn: URLConnection): URLConnection {
            try {
                if(ConvivaAppAnalytics.isTrackingEnabled()) {
                    // These URLs are kept in shared companion state, which a newer request can
                    // overwrite; sendNetworkEvent reads the event's own targetUrl instead.
                    urlWithQuery = conn.url.toString()
                    urlWithoutQuery = Utils.stripQueryParams(urlWithQuery)

                    // HttpsURLConnection extends HttpURLConnection. In the when below the HTTPS
                    // case must come first, or HTTPS connections would get the plain HTTP wrapper.
                    if(conn is HttpsURLConnection)
                        validateAndGenerateTraceparent(conn, urlWithoutQuery)
                    else if(conn is HttpURLConnection)
                        validateAndGenerateTraceparent(conn, urlWithoutQuery)

                    //Check if this url is allowed to track or not
                    val isUrlAllowedMatchingConditionsPair = NetworkRequestConfig.isAllowedToTrack(urlWithoutQuery, "targetUrl")
                    if (!isUrlAllowedMatchingConditionsPair.first) return conn
                    // If the second element is not a JSONObject, the cast throws, the catch below
                    // absorbs it, and conn is returned without a wrapper.
                    val conditions = isUrlAllowedMatchingConditionsPair.second as JSONObject

                    return when (conn) {
                        is HttpsURLConnection -> InstrumentedHttpsURLConnection(conn.url, conn, urlWithQuery, conditions)
                        is HttpURLConnection -> InstrumentedHttpURLConnection(conn.url, conn, urlWithQuery, conditions)
                        else -> conn
                    }
                }
            } catch (_: Exception) { }
            return conn
        }

        @JvmStatic
        @Throws(IOException::class)
        fun openStream(url: URL): InputStream {
            return wrapWithTryCatch(url, ::sendEvent) {
                openConnection(URLWrapper(url).openConnection()).getInputStream()
            }
        }

        @JvmStatic
        @Throws(IOException::class)
        fun getContent(url: URL, classes: Array<Class<Any>>): Any {
            return wrapWithTryCatch(url, ::sendEvent) {
                openConnection(URLWrapper(url).openConnection()).getContent(classes)
            }
        }

        /**
         * The URL is captured before queueing, so the background task uses this event's own String
         * targetUrl and falls back to the shared urlWithQuery only when there is none. The
         * caller's map is changed on the executor thread.
         */
        fun sendNetworkEvent(map: HashMap<String?, Any?>, subTag: String, matchingConditions: Any? = null) {
            val queuedUrlWithQuery = map["targetUrl"] as? String ?: urlWithQuery
            val queuedUrlWithoutQuery = Utils.stripQueryParams(queuedUrlWithQuery)
            Executor.executeSingleThreadExecutor("sendNetworkEvent") {
                val queryParams = Utils.extractQueryParameters(queuedUrlWithQuery, queuedUrlWithoutQuery)
                if(queryParams.isNotEmpty()) map["rqq"] = queryParams

                // evaluated once and used by both the collectConditions and the blockConditions check
                val isMatching = if(matchingConditions != null) Utils.isMatchingConditions(map, matchingConditions as? JSONObject?) else false

                // perform post collectCondition check, if allowed get generate eventAttributes else Blocked
                if(matchingConditions is Utils.CollectConditions && !isMatching) {
                    // Collect conditions keep an event only when it matches; a non-matching event
                    // is dropped here.
                    Logger.d(TAG, "$subTag :: Post collectConditions check, Blocked : ${map["targetUrl"]}")
                    return@executeSingleThreadExecutor
                }

                // perform post blockCondition check, if blocked then return from here
                if(matchingConditions is Utils.BlockConditions && isMatching) {
                    // Block conditions drop an event that matches.
                    Logger.d(TAG, "$subTag :: Post blockConditions check, Blocked : ${map["targetUrl"]}")
                    return@executeSingleThreadExecutor
                }
                /*
                 Keep only the attributes selected by the network request config before broadcasting.
                 */
                val mapToSend = Utils.collectAttributes(map, NetworkRequestConfig.getCollectAttr())
                // Only the attributes selected by collectAttributes are broadcast under this
                // action name.
                EventBroadcaster.sendBroadCast("com.conviva.network.NETWORK_EVENT", mapToSend)
            }
        }
    }
}
