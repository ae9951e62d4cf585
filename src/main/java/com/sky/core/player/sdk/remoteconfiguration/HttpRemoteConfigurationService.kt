/*
 * Fetches the player configuration over HTTP through a caching OkHttp client and turns failures
 * into RemoteConfigurationException subtypes. The public fetchConfiguration builds the URL from
 * the optional settings, returning null when there are none, and can bypass the cache; the private
 * overload runs the call, checks the status and parses the body as a REMOTE configuration. Calls
 * are synchronized, so one instance runs one request at a time.
 */
package com.sky.core.player.sdk.remoteconfiguration

import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation
import com.sky.core.player.sdk.core.CoreSDK
import com.sky.core.player.sdk.remoteconfiguration.RemoteConfiguration.Source
import com.sky.core.player.sdk.remoteconfiguration.exception.RemoteConfigurationException
import logging.Logger
import logging.logTag
import app.player3.RemoteConfigSettings
import java.io.IOException
import java.io.InterruptedIOException
import java.net.HttpURLConnection.HTTP_NOT_MODIFIED
import java.net.HttpURLConnection.HTTP_OK
import java.net.UnknownHostException
import kotlinx.serialization.json.Json
import okhttp3.CacheControl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

@Instrumented
internal class HttpRemoteConfigurationService(
    private val cachingOkHttpClient: OkHttpClient,
    private val json: Json,
    private val remoteConfigSettings: RemoteConfigSettings?,
) : RemoteConfigurationService {

    private val logTag = logTag("RemoteConfigurationService")

    private fun fetchConfiguration(request: Request): RemoteConfiguration {
        return try {
            cachingOkHttpClient.newCall(request).execute().use { response ->
                when {
                    // Only a 200 goes on to parsing; a 204, for example, is successful but neither
                    // 200 nor 304, so it is treated as an HTTP error.
                    !response.isSuccessful || (response.code != HTTP_OK && response.code != HTTP_NOT_MODIFIED) -> {
                        throwHttpError(response)
                    }
                    else -> parseConfiguration(response)
                }
            }
        } catch (e: InterruptedIOException) {
            Logger.w(logTag, e, "Config request timed out after ${cachingOkHttpClient.connectTimeoutMillis}ms")
            throw RemoteConfigurationException.RemoteSourceException(e, CONFIGURATION_PATH)
        } catch (e: UnknownHostException) {
            Logger.w(logTag, e, "URI was malformed")
            throw RemoteConfigurationException.SourceMissingException(Source.REMOTE, e, CONFIGURATION_PATH)
        } catch (e: IOException) {
            Logger.w(logTag, e, "Config request failed")
            throw RemoteConfigurationException.NetworkFailedException(Source.REMOTE, null, cause = e, path = CONFIGURATION_PATH)
        } catch (e: RemoteConfigurationException) {
            Logger.w(logTag, e, "Failed to parse RemoteConfiguration")
            throw e
        }
    }

    private fun parseConfiguration(response: Response): RemoteConfiguration {
        // checkNotNull throws IllegalStateException if the response has no body.
        val body = checkNotNull(response.body)
        return RemoteConfiguration.parse(
            json = json,
            input = body.byteStream(),
            source = Source.REMOTE,
            path = CONFIGURATION_PATH,
            httpStatusCode = response.code
        )
    }

    /**
     * Returns Nothing: it always throws HttpStatusException carrying the code, logging at error
     * level for codes of 400 and up and as a warning otherwise.
     */
    private fun throwHttpError(response: Response): Nothing {
        when {
            response.code >= 400 -> Logger.e(logTag, "Service responded with HTTP ${response.code}, returning null")
            else -> Logger.w(logTag, null, "Something weird happened: HTTP ${response.code}")
        }
        throw RemoteConfigurationException.HttpStatusException(response.code, CONFIGURATION_PATH)
    }

    @Synchronized
    override fun fetchConfiguration(forceRefetch: Boolean): RemoteConfiguration? {
        return remoteConfigSettings?.let {
            val requestBuilder = Request.Builder()
            if (forceRefetch) {
                // no-cache makes OkHttp validate any cached copy with the server instead of
                // serving it directly.
                requestBuilder.cacheControl(CacheControl.Builder().noCache().build())
            }

            val url = buildString {
                append(it.scheme.raw)
                append("://")
                append(it.hostname)
                append(":")
                append(it.port)
                append(CONFIGURATION_PATH)
            }

            val request = try {
                requestBuilder.url(url).build()
            } catch (e: RuntimeException) {
                // Request.Builder.url throws a RuntimeException for a malformed URL.
                Logger.w(logTag, e, "URI was malformed: $url")
                throw RemoteConfigurationException.SourceMissingException(Source.REMOTE, e, CONFIGURATION_PATH)
            }

            fetchConfiguration(request)
        }
    }

    private companion object {
        /**
         * Built once from CoreSDK.version, so each SDK version requests its own file.
         */
        private val CONFIGURATION_PATH = "/android/${CoreSDK.version}/configuration.json"
    }
}
