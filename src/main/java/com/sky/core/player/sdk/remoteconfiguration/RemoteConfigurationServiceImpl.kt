/*
 * Fetches a version-specific remote configuration JSON through the caching HTTP client when remote
 * settings exist, and returns null when they don't. fetchConfiguration builds the URL and request,
 * then doFetch runs the request and sends the response either to deserialization or to an
 * exception. Every network or response failure is raised as a RemoteConfigurationException that
 * carries the endpoint.
 */
package com.sky.core.player.sdk.remoteconfiguration

import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation
import com.sky.core.player.sdk.core.CoreSDK
import com.sky.core.player.sdk.data.RemoteConfigSettings
import com.sky.core.player.sdk.remoteconfiguration.RemoteConfiguration.Source
import com.sky.core.player.sdk.remoteconfiguration.exception.RemoteConfigurationException
import kotlinx.serialization.json.Json
import okhttp3.CacheControl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import y3.Log
import java.io.IOException
import java.io.InterruptedIOException
import java.net.UnknownHostException

@Instrumented
internal class RemoteConfigurationServiceImpl(
    private val cachingOkHttpClient: OkHttpClient,
    private val json: Json,
    private val remoteConfigSettings: RemoteConfigSettings?
) : RemoteConfigurationService {

    private companion object {
        const val TAG = "RemoteConfigurationService"
        /**
         * This is evaluated once, when the companion object initializes, so the path holds the SDK
         * version read at that moment.
         */
        val ENDPOINT = "/android/${CoreSDK.version()}/configuration.json"
    }

    /**
     * Calls on one instance run one at a time, so overlapping callers wait rather than sharing a
     * request.
     */
    @Synchronized
    override fun fetchConfiguration(forceRefetch: Boolean): RemoteConfiguration? {
        // If the settings are null, no request is made and the result is null.
        return remoteConfigSettings?.let {
            val requestBuilder = Request.Builder().apply {
                // noCache makes the cache revalidate with the server instead of returning a stored
                // copy directly.
                if (forceRefetch) {
                    cacheControl(CacheControl.Builder().noCache().build())
                }
            }
            val url = "${it.scheme.raw}://${it.hostname}:${it.port}$ENDPOINT"
            val request = try {
                requestBuilder.url(url)
                OkHttp3Instrumentation.build(requestBuilder)
            } catch (e: RuntimeException) {
                Log.warn(TAG, e) { "URI was malformed: $url" }
                throw RemoteConfigurationException.Malformed(Source.REMOTE, e, ENDPOINT)
            }
            return@let doFetch(request)
        }
    }

    private fun doFetch(req: Request): RemoteConfiguration {
        try {
            // use closes the response after the body has been read or an exception has been
            // thrown.
            OkHttp3Instrumentation.newCall(cachingOkHttpClient, req).execute().use { r ->
                return when {
                    !r.isSuccessful ->
                        handleUnhappyPaths(r)

                    // Only 200 and 304 carry a usable configuration
                    else -> when (r.code) {
                        // A 2xx code other than 200, such as 204, takes the unhappy path.
                        200, 304 -> handleHappyPath(r)
                        else -> handleUnhappyPaths(r)
                    }
                }
            }
        } catch (e: InterruptedIOException) {
            // InterruptedIOException and UnknownHostException are subclasses of IOException, so
            // they must be caught before the general IOException branch.
            Log.warn(TAG, e) { "Config request timed out after ${cachingOkHttpClient.callTimeoutMillis}ms" }
            throw RemoteConfigurationException.Timeout(e, ENDPOINT)
        } catch (e: UnknownHostException) {
            Log.warn(TAG, e) { "URI was malformed" }
            throw RemoteConfigurationException.Malformed(Source.REMOTE, e, ENDPOINT)
        } catch (e: IOException) {
            Log.warn(TAG, e) { "Config request failed" }
            throw RemoteConfigurationException.Unknown(Source.REMOTE, null, e, ENDPOINT)
        } catch (e: RemoteConfigurationException) {
            Log.warn(TAG, e) { "Failed to parse RemoteConfiguration" }
            throw e
        }
    }

    private fun handleHappyPath(r: Response): RemoteConfiguration =
        RemoteConfiguration.deserialize(json, checkNotNull(r.body).byteStream(), Source.REMOTE, ENDPOINT, r.code)

    /**
     * This always throws. Codes of 400 or above log at warn and other codes log at info.
     */
    private fun handleUnhappyPaths(r: Response): Nothing {
        if (r.code >= 400) {
            Log.warn(TAG) { "Service responded with HTTP ${r.code}, returning null" }
        } else {
            Log.info(TAG) { "Something weird happened: HTTP ${r.code}" }
        }
        throw RemoteConfigurationException.UnexpectedResponse(r.code, ENDPOINT)
    }
}
