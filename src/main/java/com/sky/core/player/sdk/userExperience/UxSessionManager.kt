package com.sky.core.player.sdk.userExperience

import app.player.errors.PlayerError
import app.player3.SessionItemBase
import app.playout.PlayoutResponse
import app.playout.UserExperienceHeartbeatStream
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
import kotlinx.coroutines.cancel
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

/**
 * Holds sessions keyed by SessionItem.sessionKey; entries whose sessionRef has been cleared are
 * pruned lazily before errors are broadcast.
 */
class UxSessionManager {
    val scope: CoroutineScope = CoroutineScope(Dispatchers.Default)
    val logTag = resolveTag(this)
    val sessions: ConcurrentHashMap<String, UxSessionData<UxSession>> = ConcurrentHashMap()

    /**
     * Shares the dispatcher of scope but has its own SupervisorJob, so one failing coroutine does
     * not cancel its siblings; failures are only logged.
     */
    val supervisorScope: CoroutineScope = CoroutineScope(
        scope.coroutineContext
            + SupervisorJob()
            + CoroutineExceptionHandler { _, e ->
                CvsdkLog.d(logTag, e) { "Unhandled exception in coroutine: ${e.message}" }
            }
    )

    var sessionData: UxSessionData<UxSession>? = null

    /**
     * A second add with the same sessionKey replaces the earlier data.
     */
    fun addSession(item: SessionItemBase, data: UxSessionData<UxSession>) {
        sessions[item.key()] = data
        CvsdkLog.d(logTag) { "addSession: $item, $data" }
    }

    fun getSession(item: SessionItemBase): UxSessionData<UxSession>? = sessions[item.key()]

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
                    supervisorScope.launch {
                        // Sessions that are neither listener type are still awaited but receive
                        // nothing.
                        when (session) {
                            is PlayerEngineItemListener -> session.playbackError(e)
                            is PrefetchingControllerInternal -> session.handleError(e)
                        }
                    }
                }.joinAll()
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

    /** Key of the entry-point session, the one whose DRM keys start the heartbeat. */
    @Volatile
    private var currentSessionKey: SessionKey? = null

    fun removeSession(item: SessionItemBase) {
        sessions.remove(item.key())
    }

    fun setCurrentSession(item: SessionItemBase) {
        currentSessionKey = item.key()
    }

    fun isCurrentSession(item: SessionItemBase): Boolean = currentSessionKey == item.key()

    /**
     * A response can open the entry-point session only when it carries a user experience and the
     * metadata token the heartbeat is started with.
     */
    fun isEligible(playoutResponse: PlayoutResponse): Boolean =
        playoutResponse.experience != null && playoutResponse.metadataToken != null

    fun sendErrorToSession(item: SessionItemBase, error: PlayerError) {
        when (val session = getSession(item)?.sessionRef?.get()) {
            is PlayerEngineItemListener -> session.playbackError(error)
            is PrefetchingControllerInternal -> session.handleError(error)
        }
    }

    /** Prefetch sessions fetch again so the refreshed user experience data is used. */
    fun refreshPrefetchCaches() {
        sessions.values.filter { it.isPrefetch }
            .mapNotNull { it.sessionRef.get() as? PrefetchingControllerInternal }
            .forEach { it.refreshUserExperiencePrefetch(null) }
    }

    /** Releases every live prefetch session and drops it from the map. */
    fun terminatePrefetchSessions() {
        sessions.entries.toList().forEach { (key, data) ->
            (data.sessionRef.get() as? PrefetchingControllerInternal)?.let { controller ->
                controller.release()
                sessions.remove(key)
            }
        }
    }

    /** The live sessions' metadata tokens, as reported in the heartbeat. */
    fun buildActiveSessionInfos(): List<UserExperienceHeartbeatStream> {
        removeStaleSessions()
        return sessions.values.filter { it.metadataToken.isNotEmpty() }
            .map { UserExperienceHeartbeatStream(metadataToken = it.metadataToken, streamPosition = null) }
    }

    fun release() {
        sessions.clear()
        currentSessionKey = null
        supervisorScope.cancel()
    }
}
