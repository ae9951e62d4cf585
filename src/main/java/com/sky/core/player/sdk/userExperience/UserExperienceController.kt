package com.sky.core.player.sdk.userExperience

import app.player.errors.PlayerError
import app.player3.SessionItemBase
import app.playout.Experience
import app.playout.PlayoutResponse

/**
 * Marker interface that UserExperienceControllerInternal extends with the lifecycle methods.
 * The members are the ones sessions and prefetching call on a controller (see UserExperienceControllerImpl).
 */
interface UserExperienceController : UxSessionReleasable {
    val userExperienceType: String
    val userExperienceMetadata: UserExperienceMetadata?

    fun onSessionError(sessionItem: SessionItemBase?, error: PlayerError)
    fun approve(sessionItem: SessionItemBase, isPrefetch: Boolean, approved: (Experience, String) -> Unit)
    fun onSessionStarted(sessionItem: SessionItemBase, session: UxSession, isPrefetch: Boolean, ovpRequestParams: PrefetchOvpRequestParams?)
    fun onSessionStopped(sessionItem: SessionItemBase)
    fun onPlayoutResponse(sessionItem: SessionItemBase, playoutResponse: PlayoutResponse)
    fun onDrmKeysLoaded(sessionItem: SessionItemBase)
}
