package com.sky.core.player.sdk.userExperience

import com.sky.core.player.sdk.data.LogLevel
import com.sky.core.player.sdk.data.SessionItem
import com.sky.core.player.sdk.exception.PlayerError
import com.sky.core.player.sdk.logging.CvsdkLog
import com.sky.core.player.sdk.logging.resolveTag
import com.sky.core.player.sdk.playerEngine.playerBase.PlayerEngineItemListener
import com.sky.core.player.sdk.prefetch.PrefetchingControllerInternal
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * Holds sessions keyed by SessionItem.sessionKey; entries whose sessionRef has been cleared are
 * pruned lazily before errors are broadcast.
 */
class UxSessionManager {
    val scope: CoroutineScope = CoroutineScope(Dispatchers.Default)
    val logTag = resolveTag(this)
    val sessions: ConcurrentHashMap<String, UxSessionData<UserExperienceSession>> = ConcurrentHashMap()

    /**
     * Shares the dispatcher of scope but has its own SupervisorJob, so one failing async does not
     * cancel its siblings; failures are only logged.
     */
    val supervisorScope: CoroutineScope = CoroutineScope(
        scope.coroutineContext
            + SupervisorJob()
            + CoroutineExceptionHandler { _, e ->
                CvsdkLog.d(logTag, e) { "Unhandled exception in coroutine: ${e.message}" }
            }
    )

    var sessionData: UxSessionData<UserExperienceSession>? = null

    /**
     * A second add with the same sessionKey replaces the earlier data.
     */
    fun addSession(item: SessionItem, data: UxSessionData<UserExperienceSession>) {
        sessions[item.sessionKey] = data
        CvsdkLog.d(logTag) { "addSession: $item, $data" }
    }

    fun findSession(item: SessionItem): UxSessionData<UserExperienceSession>? = sessions[item.sessionKey]

    suspend fun sendErrorToAllSessions(e: PlayerError) {
        // drop sessions whose reference has been cleared before iterating
        removeStaleSessions()

        // keep only sessions that are still alive and have an id
        val nonCancelledSessions = sessions.filterValues { data ->
            data.sessionRef.get() != null && data.sessionId.isNotEmpty()
        }
        // Nothing to notify, so no coroutines are started.
        if (nonCancelledSessions.isEmpty()) return

        try {
            // iterate over a copy of the map content
            LinkedHashMap(nonCancelledSessions).values
                .mapNotNull { it.sessionRef.get() }
                .map { session ->
                    supervisorScope.async {
                        // Sessions that are neither listener type are still awaited but receive
                        // nothing.
                        when (session) {
                            is PlayerEngineItemListener -> session.playbackError(e)
                            is PrefetchingControllerInternal -> session.onError(e)
                        }
                    }
                }.awaitAll()
        } catch (e: CancellationException) {
            // Cancellation is logged and swallowed, so the caller returns normally even when not
            // every session was notified.
            CvsdkLog.d(logTag, e) { "Coroutine is cancelled before finishing: ${e.message}" }
        }
    }

    /**
     * Safe to run while other threads add sessions, because ConcurrentHashMap iterators are weakly
     * consistent and support remove.
     */
    fun removeStaleSessions() {
        val iterator = sessions.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            // remove sessions whose reference has been cleared
            if (entry.value.sessionRef.get() == null) iterator.remove()
        }
    }
}
