/*
 * Polls a list of CDN hosts for bitrate cap instructions and passes each result to a callback.
 * startPoll launches a coroutine loop that, under fetchLock, calls fetchInstructions, which puts
 * the endpoint set by setCurrentCdnUrl first and tries each host in turn until a doFetch call
 * returns without throwing. A 200 or 304 response body is parsed with Gson into
 * cachedCdnInstructions. That shared value is what the callback receives, and its
 * timeToLiveSeconds sets the wait before the next poll; endPoll cancels the loop.
 */
package com.sky.core.player.sdk.remoteconfiguration.cdncapinstructions

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.common.ovp.OVP
import com.sky.core.player.sdk.cvLogger.CvLog
import com.sky.core.player.sdk.data.CdnCapInstructionsData
import com.sky.core.player.sdk.remoteconfiguration.cdncapinstructions.exception.CdnCapInstructionsException
import java.io.InterruptedIOException
import java.net.URI
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

@Instrumented
internal class CdnCapInstructionsServiceImpl(
    private val cachingOkHttpClient: OkHttpClient,
    private val gson: Gson,
    private val coroutineScope: CoroutineScope,
    private val settings: CdnCapInstructionsServiceSettings = CdnCapInstructionsServiceSettings(),
) : CdnCapInstructionsService {

    /**
     * Survives failed fetches and polls, so the callback can receive an older value, and it is
     * null until the first successful parse.
     */
    private var cachedCdnInstructions: CdnCapInstructionsData? = null
    private var fetchJob: Job? = null
    /**
     * Compared by string equality with OVP.Cdn.url; setting it starts no fetch and only changes
     * the order used by the next one.
     */
    private var currentCdnUrl: String? = null
    private val fetchLock = Any()

    override fun setCurrentCdnUrl(cdnUrl: String) {
        currentCdnUrl = cdnUrl
    }

    override fun startPoll(
        cdnEndPoints: List<OVP.Cdn>,
        onData: (CdnCapInstructionsData?) -> (Unit)
    ) {

        // Returning here skips the cancel below, so a loop that is already running keeps polling.
        if (cdnEndPoints.isEmpty()) {
            CvLog.d(TAG) { "CDN list is empty, service will not be started." }
            return
        }

        CvLog.d(TAG) { "Starting CDN capping service" }

        // Only one poll loop runs at a time. Starting a new poll cancels the old one, and fetchLock
        // holds back the new loop until any fetch still in flight ends, so two loops never write
        // cachedCdnInstructions at once.
        if (fetchJob?.isActive == true) {
            fetchJob?.cancel()
        }

        fetchJob = coroutineScope.launch {
            CvLog.d(TAG) { "CDN capping service started" }
            // Ensure that an interrupt will exit.
            while (isActive) {
                // onData runs outside the lock, so a slow callback does not hold up another loop's
                // fetch. The lock is a JVM monitor, so a waiting coroutine blocks its thread.
                val data = synchronized(fetchLock) {
                    fetchInstructions(cdnEndPoints)
                    cachedCdnInstructions
                }
                onData(data)
                // delay is cancellable, so after cancel the loop normally ends here.
                delay(getPollDelay())

            }
        }
    }

    /**
     * Cached instructions are kept, so a later startPoll reuses their TTL if its fetches fail.
     */
    override fun endPoll() {
        fetchJob?.cancel()
        fetchJob = null
    }

    /**
     * For example, timeToLiveSeconds of 30 gives 30,000 ms, and no instructions gives 60,000 ms. A
     * TTL of zero makes polls run back to back.
     */
    private fun getPollDelay(): Long = cachedCdnInstructions?.let { data ->
        return MS_IN_SECOND * data.timeToLiveSeconds
    } ?: DEFAULT_TTL

    private fun fetchInstructions(cdnEndPoints: List<OVP.Cdn>) {
        // Move priority therefore make hard bias towards CDN that the player is currently using
        val orderedCdnList = toOrderedMutableList(cdnEndPoints)
        // Each failing CDN is removed, so there are at most list-size attempts. With [A, B, C], if
        // A throws then B is tried, and if B succeeds then C is never contacted.
        while (orderedCdnList.isNotEmpty()) {
            val headCdn = orderedCdnList.first()
            try {
                // Only the host is kept, and doFetch supplies the scheme, port and path. A
                // malformed or relative URL throws here and counts as a failed CDN.
                val url = URI.create(headCdn.url).toURL()
                val cdnHostName = url.host

                doFetch(cdnHostName)
                break
            } catch (throwable: Exception) {
                logError(throwable, "Exception: $headCdn")
                orderedCdnList.removeFirst()
            }
        }

    }

    /**
     * For example, [A, B, C] with currentCdnUrl matching C becomes [C, A, B]. With no match the
     * order is unchanged, and only the first match is moved.
     */
    private fun toOrderedMutableList(cdnEndPoints: List<OVP.Cdn>): MutableList<OVP.Cdn> {
        return cdnEndPoints.toMutableList()
            .also { mutableList ->
                mutableList
                    .indexOfFirst { cdn -> cdn.url == currentCdnUrl }
                    .also { index ->
                        if (index >= 0) {
                            val cdn = mutableList[index]
                            mutableList.removeAt(index)
                            mutableList.add(0, cdn)
                        }
                    }
            }
    }

    /**
     * Every failure ends in a throw, so the caller's catch moves on to the next CDN.
     */
    private fun doFetch(cdnHostName: String): CdnCapInstructionsData? {
        try {
            val request = Request.Builder()
                .url("${settings.scheme}://$cdnHostName:${settings.port}$ENDPOINT")
                .build()
            cachingOkHttpClient
                .newCall(request)
                .execute()
                .use { response ->
                    if (response.isSuccessful && (response.code() == 200 || response.code() == 304)) {
                        handleHappyPath(response)
                    } else {
                        handleUnhappyPath(response)
                    }
                }
            return cachedCdnInstructions
        } catch (throwable: Exception) {
            // Timeouts arrive as InterruptedIOException and are rethrown as Timeout; all other
            // exceptions are rethrown unchanged.
            if (throwable is InterruptedIOException) {
                val message =
                    "Cap instructions request timed out after ${cachingOkHttpClient.connectTimeoutMillis()}ms"
                logError(
                    throwable,
                    message
                )
                throw CdnCapInstructionsException.Timeout(ENDPOINT)

            }
            logError(
                throwable,
                "CDN instructions request failed"
            )
            // We don't want to continue with this CDN if we get an exception
            throw throwable
        }
    }

    private fun handleHappyPath(response: Response) {
        // A missing body leaves the cache as it is but still counts as success, so no other CDN is
        // tried.
        response.body()?.string()?.let { jsonCapInstructions ->
            try {
                cachedCdnInstructions = gson.fromJson(jsonCapInstructions, CdnCapInstructionsData::class.java)
                CvLog.d(TAG) { "Cached CDN caps: $cachedCdnInstructions" }
            } catch (jsonSyntaxException: JsonSyntaxException) {
                // The cache is assigned only after parsing succeeds, so the previous value
                // survives while the caller tries the next CDN.
                throw CdnCapInstructionsException.Malformed(ENDPOINT)
            }
        } ?: return
    }

    private fun handleUnhappyPath(response: Response) {
        logError(null, "Something went wrong: ${response.code()}")
        // Throwing inside use still closes the response before doFetch's catch runs.
        throw CdnCapInstructionsException.UnexpectedResponse(ENDPOINT)
    }

    private fun logError(
        throwable: Exception?,
        message: String
    ) {
        CvLog.w(TAG, throwable) { message }
    }

    private companion object {
        const val ENDPOINT = "/caas/bitrate/cap-instructions.json"
        const val TAG = "CapInstructionsService"
        /**
         * Poll interval in milliseconds, used until instructions with a TTL have been parsed.
         */
        const val DEFAULT_TTL = 60_000L
        const val MS_IN_SECOND = 1_000L
    }
}
