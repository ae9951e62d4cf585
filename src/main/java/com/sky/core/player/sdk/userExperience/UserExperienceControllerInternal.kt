/*
 * Extends the controller contract with lifecycle calls that take the SDK's own session item, error
 * and playout response types, next to the inherited versions that use app-level types.
 */
package com.sky.core.player.sdk.userExperience

import com.sky.core.player.sdk.common.ovp.PlayoutResponse
import com.sky.core.player.sdk.data.SessionItem
import com.sky.core.player.sdk.exception.PlayerError
import com.sky.core.player.sdk.sessionController.DownloadsStateListener

/**
 * Internal interface to handle the lifecycle of the UX session
 */
interface UserExperienceControllerInternal: UserExperienceController {

    fun getSessionKey(): String

    fun onCallbackRequested(
        sessionItem: SessionItem,
        highPriority: Boolean,
        callback: DownloadsStateListener,
    )

    /**
     * This overloads the inherited onPlayoutResponse rather than overriding it, because the
     * parameter types differ, so an implementer must provide both.
     */
    fun onPlayoutResponse(
        sessionItem: SessionItem,
        playoutResponse: PlayoutResponse,
    )

    fun onSessionEnded(sessionItem: SessionItem)

    fun onSessionPrefetch(
        sessionItem: SessionItem,
        session: UserExperienceSession,
        isUpdate: Boolean,
        requestParams: PrefetchOvpRequestParams,
    )

    fun onSessionError(sessionItem: SessionItem, error: PlayerError)

    fun onSessionStarted(sessionItem: SessionItem)
}
