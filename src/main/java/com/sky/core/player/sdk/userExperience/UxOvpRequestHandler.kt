package com.sky.core.player.sdk.userExperience

import com.sky.core.player.sdk.common.Completable
import com.sky.core.player.sdk.common.JourneyContext
import com.sky.core.player.sdk.common.ovp.OVP
import com.sky.core.player.sdk.data.OvpSessionItem
import com.sky.core.player.sdk.data.SessionItem
import com.sky.core.player.sdk.data.withUpdatedSessionData
import com.sky.core.player.sdk.logging.CvsdkLog
import com.sky.core.player.sdk.logging.resolveTag
import com.sky.core.player.sdk.ovpService.OVPService
import com.sky.core.player.sdk.ovpService.UserExperienceParams
import com.sky.core.player.sdk.prefetch.PrefetchJourneyContextUpdater
import com.sky.core.player.sdk.prefetch.PrefetchingControllerInternal
import com.sky.core.player.sdk.time.Clock
import com.sky.core.player.sdk.util.TimestampParseUtil
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

internal class UxOvpRequestHandler(
    val ovpService: OVPService,
    val sessionManager: UxSessionManager,
    val sessionTimer: UxSessionTimer,
    val timestampParseUtil: TimestampParseUtil,
    private val clock: Clock,
) {
    private val scope = CoroutineScope(Dispatchers.Default)
    private val logTag = resolveTag()
    /**
     * SupervisorJob keeps one failed request from cancelling the others, and the handler logs
     * uncaught exceptions instead of letting them propagate.
     */
    private val handlerScope = CoroutineScope(
        scope.coroutineContext +
            SupervisorJob() +
            CoroutineExceptionHandler { _, throwable ->
                CvsdkLog.d(logTag, "Unhandled exception in coroutine: ${throwable.message}", throwable)
            },
    )

    fun startCdnRefreshTimeout(
        sessionItem: SessionItem,
        proposition: OVP.Experience,
        uxJson: () -> String,
    ) {
        handlerScope.launch {
            // The JSON supplier runs inside the coroutine on Dispatchers.Default, not on the
            // caller's thread.
            val userExperienceJson = uxJson()
            CvsdkLog.d(logTag, "makeOvpRequest sessionItem: $sessionItem")
            val sessionData = sessionManager.findSession(sessionItem)
            // The session is held weakly; if it has been collected, get() yields null and no
            // request is sent.
            val session = sessionData?.session?.get()

            // Only prefetching sessions that still have stored request params get a CDN refresh
            // request.
            if (session is PrefetchingControllerInternal) {
                sessionData?.ovpRequestParams?.let {
                    ovpService.sendRequest(
                        sessionItem = if (sessionItem is OvpSessionItem) {
                            // Only OvpSessionItem carries journey data to retag as a CDN refresh;
                            // other items pass through unchanged.
                            sessionItem.withUpdatedSessionData(
                                PrefetchJourneyContextUpdater(JourneyContext.PREFETCH_CDN_REFRESH, 2),
                            )
                        } else {
                            sessionItem
                        },
                        sessionOptions = it.sessionOptions,
                        sessionMetadata = it.sessionMetadata,
                        isPrefetch = sessionData.isPrefetch,
                        uxUpdate = UserExperienceParams(proposition, userExperienceJson),
                        Completable(TimeoutCallback(this@UxOvpRequestHandler, sessionItem), ::onOvpError),
                    )
                }
            }
        }
    }

    /**
     * Failures are only logged; nothing retries the request.
     */
    private fun onOvpError(exception: Exception) {
        CvsdkLog.d(logTag, "onOvpError exception: $exception")
    }
}
