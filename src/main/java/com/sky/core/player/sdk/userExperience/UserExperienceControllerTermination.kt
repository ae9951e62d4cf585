/*
 * Tears down a user experience after an error, in a fixed order. Every session gets the error,
 * prefetching sessions are terminated concurrently and all awaited, and the session manager is
 * cleaned up. A running heartbeat is waited on until its stop signal completes; only then is the
 * controller scope cancelled and the listener told it stopped with the error.
 */
package com.sky.core.player.sdk.userExperience

import com.sky.core.player.sdk.exception.PlayerError
import com.sky.core.player.sdk.logging.CvsdkLog
import com.sky.core.player.sdk.prefetch.PrefetchingControllerInternal
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.cancel

internal suspend fun UserExperienceControllerImpl.terminateUserExperienceForError(errorMessage: String) {
    val manager = sessionManager()
    manager.sendErrorToAllSessions(PlayerError(errorMessage))

    // Sessions whose stored controller is missing or is not a PrefetchingControllerInternal are
    // skipped by the as? cast.
    manager.sessions.mapNotNull { (key, data) ->
        val session = data.session.get() as? PrefetchingControllerInternal
        session?.let { prefetchControllerInternal ->
            manager.supervisorScope.async {
                manager.terminatePrefetchSession(prefetchControllerInternal, key)
            }
        }
    }.awaitAll()

    manager.cleanup()
    CvsdkLog.d(manager.logTag) { "UxSessionManager released" }

    val hb = heartbeatManager.value
    when (hb.state) {
        // Suspends until STOP handling completes stoppedSignal; when the heartbeat is already
        // STOPPED there is no wait.
        HeartbeatState.STARTED -> hb.stoppedSignal.await()
        HeartbeatState.STOPPED -> Unit
    }
    scope.cancel("User Experience terminated for error: $errorMessage")

    listener.onStopped(PlayerError(errorMessage))
}
