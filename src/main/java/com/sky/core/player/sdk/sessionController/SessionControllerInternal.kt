/*
 * Internal contract of a session controller, joining the public playback session with the playlist
 * item, removal, preload and user-experience listeners. It adds the calls that start a session,
 * override its start, attach a player, stop, reset and shut it down. Two default methods turn
 * playlist StartAction values into SessionAction values. overrideStartAction sends the two
 * after-fetch overrides to setSessionOverride. executeStartAction maps each finished action onto
 * startSession.
 */
package com.sky.core.player.sdk.sessionController

import app.player3.SessionItemBase
import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.common.PlaybackMode
import com.sky.core.player.sdk.playerEngine.playerBase.PlayerEngineItemInternal
import com.sky.core.player.sdk.playerEngine.playerBase.PlayerInstructions
import com.sky.core.player.sdk.playlist.PreloadListener
import com.sky.core.player.sdk.playlist.SessionItemListener
import com.sky.core.player.sdk.playlist.SessionItemRemovalListener
import com.sky.core.player.sdk.playlist.SessionStatus
import com.sky.core.player.sdk.userExperience.UxSession

@Instrumented
internal interface SessionControllerInternal : PlaybackSession, SessionItemRemovalListener,
    SessionItemListener, UxSession, PreloadListener {

    val sessionId: String
    fun startSession(startAction: SessionAction)
    fun setSessionOverride(override: SessionAction.AfterFetchAction?)
    fun executeInstructions(playerInstructions: PlayerInstructions)
    fun attachPlayer(
        player: PlayerEngineItemInternal,
        playlistSessionState: SessionStatus,
        clearMedia: Boolean
    )

    /**
     * The flag is false when the caller leaves it out.
     */
    fun shutdown(applyToMultiSessionPlayer: Boolean = false)
    fun stop()
    fun updateExperience(updatedExperience: PlaybackMode)

    // Item lifecycle calls that SafeSessionController forwards.
    fun onItemStarted(sessionItem: SessionItemBase)
    fun onItemEnded(sessionItem: SessionItemBase)
    fun reset()
    fun prepare()

    /** PlaylistControllerImpl's start actions, run in the SessionAction form of this controller. */
    fun overrideStartAction(startAction: StartAction.Override) = setSessionOverride(
        when (startAction) {
            // Both Override cases are listed, so this when needs no else branch.
            StartAction.Override.PlayAfterFetch -> SessionAction.AfterFetchAction.PlayAfterFetch
            StartAction.Override.PreloadAfterFetch -> SessionAction.AfterFetchAction.PreloadAfterFetch
        }
    )

    /**
     * This when lists every FinishedAction case and has no else branch, so a new StartAction
     * subtype stops compilation here until it is mapped. The two Override cases map to the same
     * after-fetch actions as in overrideStartAction, but here they start the session rather than
     * only set an override.
     */
    fun executeStartAction(startAction: StartAction.FinishedAction) = startSession(
        when (startAction) {
            StartAction.Override.PlayAfterFetch -> SessionAction.AfterFetchAction.PlayAfterFetch
            StartAction.Override.PreloadAfterFetch -> SessionAction.AfterFetchAction.PreloadAfterFetch
            StartAction.PlayMedia -> SessionAction.PlayMedia
            StartAction.PreloadMedia -> SessionAction.PreloadMedia
            StartAction.FetchContentPlay -> SessionAction.FetchContentPlay
            StartAction.FetchContentPreload -> SessionAction.FetchContentPreload
            StartAction.FetchContentBuildPlay -> SessionAction.FetchContentBuildPlay
            StartAction.FetchContentBuildPreload -> SessionAction.FetchContentBuildPreload
            StartAction.NoOp -> SessionAction.NoOp
        }
    )
}
