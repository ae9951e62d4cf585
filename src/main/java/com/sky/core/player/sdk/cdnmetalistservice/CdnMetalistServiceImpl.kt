/*
 * Keeps an ordered list of CDN hosts for one provider variant and fetches a metalist JSON from
 * them, falling back through the list until one request succeeds. isCdnAvailable must run first:
 * it rebuilds the list from the endpoints and records the variant id. markCdnExhausted and
 * setCurrentCdn then change which entry is current. setManifestUpdatePeriod starts at most one
 * request job at a time in the given scope; it tries the current CDN first and sends each decoded
 * response or per-CDN error to the shared source, which observeMetalist exposes. terminate cancels
 * that job.
 */
package com.sky.core.player.sdk.cdnmetalistservice

import com.sky.core.player.sdk.addon.networkLayer.NetworkApi
import com.sky.core.player.sdk.addon.networkLayer.NetworkApiException
import com.sky.core.player.sdk.addon.networkLayer.Request
import app.playout.Cdn
import com.sky.core.player.sdk.data.CdnMetalistResponse
import com.sky.core.player.sdk.logging.CvsdkLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.Json
import java.net.URI

internal class CdnMetalistServiceImpl(
    private val networkApi: NetworkApi,
    private val json: Json,
    private val asyncCoroutineScope: CoroutineScope,
    private val source: CdnMetalistSource
) : CdnMetalistManager {

    val tag = "CdnMetalistService"
    /**
     * A new job is launched only when this is null or no longer active.
     */
    private var requestJob: Job? = null
    /**
     * Holds one entry per CDN name, in endpoint order. Each job works on its own copy, so changes
     * made while a run is in progress do not alter that run.
     */
    private val orderedCdns = arrayListOf<CdnData>()
    private var currentCdnName: String? = null
    private var providerVariantId: String? = null
    /**
     * Zero means no request has been sent yet, so the first request is not delayed.
     */
    private var lastRequestTimeMs = 0L

    override suspend fun observeMetalist(): Flow<CdnMetalistResult> = source.events

    override fun isCdnAvailable(
        providerVariantId: String,
        ovpCdnEndPoints: List<Cdn>,
        streamStartTimeMs: Long,
        isLiveAsset: Boolean
    ): Boolean {
        val cdns = ovpCdnEndPoints
        CvsdkLog.d(tag, "initialise enter")

        // The list is cleared before any checks, so a call that returns false leaves it empty.
        orderedCdns.clear()
        source.setStreamStart(streamStartTimeMs, isLiveAsset)

        providerVariantId?.let { pvid ->
            this.providerVariantId = pvid
            CvsdkLog.d(tag, "set providerVariantId ${this.providerVariantId}")

            // When names repeat, only the first entry is kept. URLs rejected with
            // IllegalArgumentException are logged and dropped, and so are URLs without a host.
            val uniqueCdns = cdns.distinctBy { it.name }
            val urls = uniqueCdns.mapNotNull { cdn ->
                try {
                    val url = URI.create(cdn.url).toURL()
                    url.host?.let { CdnData(cdn.name, it) }
                } catch (e: IllegalArgumentException) {
                    CvsdkLog.e(tag, "malformed CDN URL: ${cdn.url}")
                    null
                }
            }

            // The first usable CDN becomes current. If none is usable, the method returns false
            // and the list stays empty.
            val currentCdnUrl = urls.firstOrNull()
            currentCdnUrl?.let {
                orderedCdns.addAll(urls)
                currentCdnName = it.name

                CvsdkLog.d(tag, "List of CDNs:")
                CvsdkLog.d(tag, orderedCdns.joinToString("\n") { it.host })

            } ?: let {
                CvsdkLog.e(tag, "null currentCdnUrl")
                CvsdkLog.e(tag, "initialisation error")
                return false
            }
        } ?: let {
            CvsdkLog.e(tag, "null providerVariantId")
            CvsdkLog.e(tag, "initialisation error")
            return false
        }

        CvsdkLog.d(tag, "initialise successful providerVariantId: ${this.providerVariantId} currentCdn: $currentCdnName")

        return true
    }

    override fun markCdnExhausted(cdnName: String) {
        CvsdkLog.d(tag, "markCdnExhausted: $cdnName")
        // The exhausted CDN is dropped from the request order; the next one becomes current.
        orderedCdns.removeAll { it.name == cdnName }
        // Example: with list [a, b, c] and current a, exhausting a leaves [b, c] with current b.
        // Exhausting a while current is b leaves b current. An emptied list makes current null, so
        // later requests are refused.
        if (currentCdnName == cdnName) currentCdnName = orderedCdns.firstOrNull()?.name
    }

    fun setCurrentCdn(sessionId: String) {
        CvsdkLog.d(tag, "setCurrentCdn: $sessionId")
        // The value is stored as a CDN name and is not checked against the list. If it matches no
        // entry, the request order stays unchanged.
        currentCdnName = sessionId
    }

    override fun setManifestUpdatePeriod(manifestUpdatePeriodMs: Long) {
        CvsdkLog.d(tag, "requestData manifestUpdatePeriodMs: $manifestUpdatePeriodMs")
        if (providerVariantId != null && currentCdnName != null) {

            // A call made while a job is active is logged and dropped, not queued.
            if (requestJob == null || requestJob?.isActive == false) {
                requestJob = asyncCoroutineScope.launch {
                    // The wait happens before the list is copied, so CDNs marked exhausted during
                    // the wait are already removed from this run.
                    delayRequestIfNeeded()
                    val cdnRequests = ArrayList(orderedCdns)

                    // Example: with [a, b, c] and current c, the order becomes [c, a, b]. An index
                    // of 0 or -1 leaves the order as it is.
                    val cdnIndex = cdnRequests.indexOfFirst { it.name == currentCdnName }
                    if (cdnIndex > 0) {
                        // cdn has changed so re-order the list, put new cdn first
                        val newMainCdn = cdnRequests.removeAt(cdnIndex)
                        cdnRequests.add(0, newMainCdn)
                    }

                    // Each pass takes the next CDN. A success clears the list and ends the loop,
                    // while a failure moves on to the next CDN. Cancellation is checked between
                    // attempts.
                    while (cdnRequests.isNotEmpty() && isActive) {
                        val cdn = cdnRequests.removeAt(0)

                        runCatching {
                            CvsdkLog.d(tag, "first orderedCdn $cdn")
                            val request = createRequest(cdn, providerVariantId, manifestUpdatePeriodMs)
                            // The time is stored before the call, so the spacing is measured from
                            // when a request starts.
                            lastRequestTimeMs = System.currentTimeMillis()
                            val response = networkApi.call(request).getOrThrow()
                            json.decodeFromString(
                                CdnMetalistResponse.serializer(),
                                response.response
                            )
                        }.onSuccess { jsonResponse ->
                            CvsdkLog.d(tag, "success")
                            CvsdkLog.d(tag, jsonResponse.toString())
                            cdnRequests.clear()
                            source.emitResponse(jsonResponse)
                        }.onFailure {
                            CvsdkLog.w(tag, "failure")
                            // The last flag is true when no CDNs remain, meaning this failure ends
                            // the run. Network exceptions supply a status code; any other error
                            // gives a null code and its message, or an empty one.
                            val error = when (it) {
                                is NetworkApiException -> CdnMetalistError(
                                    cdn.name,
                                    it.statusCode,
                                    it.responseMessage,
                                    cdnRequests.isEmpty()
                                )

                                else -> CdnMetalistError(
                                    cdn.name,
                                    null,
                                    it.message.orEmpty(),
                                    cdnRequests.isEmpty()
                                )
                            }
                            source.emitError(CdnMetalistResult.Error(error))
                        }
                    }
                }
            } else {
                CvsdkLog.d(tag, "current request in progress, ignore next request")
            }
        } else {
            CvsdkLog.e(tag, " Unable to request data - null pvid or currentCdnUrl")
        }
    }

    private fun createRequest(cdnData: CdnData, providerVariantId: String?, timeoutMs: Long): Request {
        CvsdkLog.d(tag, "createRequest CDN host: ${cdnData.host}")

        val requestUrl = "https://${cdnData.host}/metalist/api/v1/${providerVariantId}"
        CvsdkLog.d(tag, "requestUrl: $requestUrl")

        val requestHeaders = mapOf("Accept" to "application/json")

        val defaultTimeoutMs = 3000L
        // Example: 1000 becomes 3000, 5000 stays 5000, and TIME_UNSET becomes 3000.
        val timeout = if (timeoutMs == TIME_UNSET || timeoutMs < defaultTimeoutMs) defaultTimeoutMs else timeoutMs
        CvsdkLog.d(tag, "timeoutMs: $timeout")
        return Request.create(
            requestUrl,
            headers = requestHeaders,
            customTimeout = timeout
        )
    }

    /**
     * Keeps requests at least 3000 ms apart and returns true when it waited. Example: if the last
     * request was 1200 ms ago, it waits 1800 ms.
     */
    private suspend fun delayRequestIfNeeded(): Boolean {
        if (lastRequestTimeMs == 0L) {
            return false
        } else {
            val now = System.currentTimeMillis()
            val timeSinceLastRequestMs = now - lastRequestTimeMs
            if (timeSinceLastRequestMs <= 3000) {
                val delayTimeMs = 3000 - timeSinceLastRequestMs
                CvsdkLog.d(tag, "delayRequestIfNeeded delayTimeMs $delayTimeMs")
                delay(delayTimeMs)
                return true
            } else {
                return false
            }
        }

    }

    override fun terminate() {
        CvsdkLog.d(tag, "terminate enter")
        // Only the job is stopped. The list, current CDN and variant id are kept, so a later
        // setManifestUpdatePeriod can start again.
        requestJob?.cancel()
        requestJob = null
        CvsdkLog.d(tag, "terminate exit")
    }

    class CdnData(val name: String, val host: String)

    companion object {
        /**
         * Marks an unset period; createRequest replaces it with the default timeout.
         */
        private const val TIME_UNSET = Long.MIN_VALUE + 1
    }
}
