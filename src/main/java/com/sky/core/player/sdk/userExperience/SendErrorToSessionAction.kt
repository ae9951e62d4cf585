/*
 * Delivers one player error to one user experience session when invoked, picking the handler by
 * the session's runtime type.
 */
package com.sky.core.player.sdk.userExperience

import app.player.errors.PlayerError
import com.sky.core.player.sdk.playerEngine.playerBase.PlayerEngineItemListener
import com.sky.core.player.sdk.prefetch.PrefetchingControllerInternal

private class SendErrorToSessionAction(
    private val session: UserExperienceSession,
    private val error: PlayerError
) {
    suspend operator fun invoke() {
        // A session of neither type receives nothing, since this when has no else branch.
        when (session) {
            is PlayerEngineItemListener -> session.playbackError(error)
            is PrefetchingControllerInternal -> session.handleError(error)
        }
    }
}
