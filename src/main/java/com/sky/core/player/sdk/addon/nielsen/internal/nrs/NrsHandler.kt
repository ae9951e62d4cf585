/*
 * Fetches an NRS record for a content id on a coroutine scope and passes the parsed result, or
 * null on any non-cancellation failure, to the caller's callback. callNrs launches the work and
 * stores its job through setJob. setJob cancels any earlier job, so a new call stops a request
 * still in flight. cancel stops the current one without starting another.
 */
package com.sky.core.player.sdk.addon.nielsen.internal.nrs

import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.addon.networkLayer.HttpRequestException
import com.sky.core.player.sdk.addon.networkLayer.NetworkApi
import com.sky.core.player.sdk.addon.networkLayer.NetworkCallResult
import com.sky.core.player.sdk.addon.networkLayer.HttpMethod
import com.sky.core.player.sdk.addon.networkLayer.Request as NetworkRequest
import config.NrsConfig
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import logging.Logger
import logging.tag

@Instrumented
internal class NrsHandler(
    private val nrsConfig: NrsConfig?,
    private val networkApi: NetworkApi,
    private val asyncCoroutineScope: CoroutineScope,
) {

    private var job: Job? = null

    /**
     * Builds a GET to baseUrl/contentId. A null nrsConfig makes checkNotNull throw inside
     * runCatching, so it becomes a failed Result rather than escaping to the caller.
     */
    private suspend fun performNrsRequest(contentId: String) = kotlin.runCatching {
        val request = NetworkRequest(
            url = "${checkNotNull(nrsConfig) { "No NRS configuration" }.baseUrl}/${contentId}",
            httpMethod = HttpMethod.GET,
            headers = mapOf(
                "Accept" to "application/json",
            ),
        )
        networkApi.call(request).getOrThrow()
    }.recoverCatching { throwable ->
        // A 304 (Not Modified) answer is still treated as a usable result.
        if (throwable is HttpRequestException && throwable.statusCode == 304) {
            NetworkCallResult(
                httpResponseCode = 304,
                response = "",
                headers = emptyMap()
            )
        } else {
            throw throwable
        }
    }.mapCatching { networkCallResult ->
        NrsResponse.parse(networkCallResult.response)
    }

    private fun setJob(value: Job?) {
        // Comparing first stops setting the same job twice from cancelling it. Passing null
        // cancels the current job and clears the field.
        if (job != value) {
            job?.cancel()
            job = value
        }
    }

    fun callNrs(
        contentId: String,
        callback: (NrsResponse?) -> Unit,
    ) {
        setJob(
            asyncCoroutineScope.launch {
                performNrsRequest(contentId)
                    .onSuccess { callback(it) }
                    .onFailure { throwable ->
                        if (throwable is CancellationException) throw throwable
                        Logger.error(tag(), throwable) { "Error performing NRS call" }
                        callback(null)
                    }
            }
        )
    }

    fun cancel() {
        setJob(null)
    }

    companion object
}
