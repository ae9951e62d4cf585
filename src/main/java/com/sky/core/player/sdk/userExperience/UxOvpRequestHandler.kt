package com.sky.core.player.sdk.userExperience

import app.player3.SessionItemBase
import app.playout.Experience
import com.sky.core.player.sdk.common.PlaybackTrigger
import com.sky.core.player.sdk.logging.CvsdkLog
import com.sky.core.player.sdk.logging.resolveTag
import com.sky.core.player.sdk.ovpService.OVPService
import com.sky.core.player.sdk.prefetch.PrefetchingControllerInternal
import com.sky.core.player.sdk.time.Clock
import com.sky.core.player.sdk.util.ExpiryTimeCalculator
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

internal class UxOvpRequestHandler(
    val ovpService: OVPService,
    val sessionManager: UxSessionManager,
    val sessionTimer: UxSessionTimer,
    val timestampParseUtil: ExpiryTimeCalculator,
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

    /**
     * Schedules the refresh of a prefetch session's cache at the CDN decision refresh time its
     * playout response gave (one minute early). When the timer fires, and the user experience
     * still has its entry-point token, the prefetch runs again with the PREFETCH_CDN_REFRESH journey
     * context. A time that cannot be read, or is past, schedules nothing.
     */
    fun refreshPrefetchCache(
        sessionItem: SessionItemBase,
        experience: Experience,
        entryPointMetadataToken: () -> String?,
    ) {
        val sessionData = sessionManager.getSession(sessionItem) ?: return
        if (!sessionData.isPrefetch) return
        timestampParseUtil.calculateRemainingTime(sessionData.refreshCacheAfter, clock.currentTime())
            .onSuccess { delayMillis ->
                CvsdkLog.d(logTag, "refreshPrefetchCache sessionItem: $sessionItem in $delayMillis ms ($experience)")
                sessionTimer.startTimer(sessionItem, delayMillis) { expiredItem ->
                    handlerScope.launch {
                        val session = sessionManager.getSession(expiredItem)?.sessionRef?.get()
                        if (session is PrefetchingControllerInternal && entryPointMetadataToken() != null) {
                            session.refreshUserExperiencePrefetch(PlaybackTrigger.PREFETCH_CDN_REFRESH)
                        }
                    }
                }
            }
            .onFailure { CvsdkLog.d(logTag, "refreshPrefetchCache not scheduled: ${it.message}") }
    }

    /** Stops the refreshes not yet run. */
    fun release() {
        handlerScope.cancel()
    }
}
