/*
 * Suspendable action that releases a prefetch controller and then drops its session from the
 * manager's map.
 */
package com.sky.core.player.sdk.userExperience

import com.sky.core.player.sdk.prefetch.PrefetchingControllerInternal

private class TerminatePrefetchSessionAction(
    private val prefetchController: PrefetchingControllerInternal,
    private val manager: UxSessionManager,
    private val sessionId: String
) {
    suspend operator fun invoke(): UxSessionData<UxSession>? {
        prefetchController.release()
        // Returns the removed entry, or null if no session had this id.
        return manager.sessions.remove(sessionId)
    }
}
