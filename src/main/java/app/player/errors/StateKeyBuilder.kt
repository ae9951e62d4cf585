/*
 * Builds a colon-separated lookup key from an error code plus the playback context in which the
 * error happened. Callers chain the with-methods in any order to set the VSF flag, track, player
 * state and content type, then call toKey. Each with-method overwrites earlier values. Fields
 * never set keep their defaults: no VSF prefix, a null track, PlayerState2.Null and main content.
 * Internal state-handler types are folded into the smaller PlayerState2 set before they reach the
 * key.
 */
package app.player.errors

import com.sky.core.player.sdk.common.AdBreakPosition
import com.sky.core.player.sdk.common.PlayerState2
import com.sky.core.player.sdk.common.StreamProvider
import player.state.ActiveState
import player.state.ClosingState
import player.state.BufferingState
import player.state.ErrorPlayerState
import player.state.ErrorState
import player.state.ExitingState
import player.state.FinishTransition
import player.state.FinishedState
import player.state.KilledState
import player.state.LoadingState
import player.state.PausedState
import player.state.PlayingState
import player.state.PlayingState2
import player.state.PlayingState3
import player.state.PreparingState
import player.state.RebufferingState
import player.state.RequestingState
import player.state.RespondedState
import player.state.ResumedState
import player.state.RestartingState
import player.state.SeekingState
import player.state.SessionState
import player.state.StartedState
import player.state.StartingState
import player.state.StateHandler
import player.state.WaitingState

/**
 * Mutable and returns itself from every setter, so one instance should not be shared across
 * threads while a key is being built.
 */
class StateKeyBuilder(private var originalErrorCode: String) {

    private var vsf = false

    private var contentType: AdBreakPosition = AdBreakPosition.MainContent

    private var track: StreamProvider? = null

    private var playerState: PlayerState2 = PlayerState2.Null

    private fun prefixVSF(): String {
        return if (vsf) "VSF:" else ""
    }

    /**
     * Branches are checked in order and the first matching type wins, so a state that matches
     * several listed types gets the earliest mapping.
     */
    private fun streamHandlerToPlayerState(state: StateHandler): PlayerState2 =
        when (state) {
            is ActiveState,
            is ClosingState,
            is ErrorPlayerState,
            is ExitingState,
            is LoadingState,
            is PausedState,
            is RequestingState,
            is RespondedState,
            is ResumedState,
            is RestartingState,
            is StartedState,
            is StartingState,
            is WaitingState,
            -> PlayerState2.Null

            is FinishTransition,
            is PlayingState3,
            is BufferingState
                -> PlayerState2.Loading

            is PlayingState2 -> PlayerState2.Playing
            is PlayingState -> PlayerState2.Paused
            is RebufferingState -> PlayerState2.Buffering
            is SeekingState -> PlayerState2.Seeking
            is PreparingState -> PlayerState2.Loading
            is FinishedState -> PlayerState2.Finished
            is SessionState -> when (state) {
                is ErrorState -> PlayerState2.Null
                is KilledState -> PlayerState2.Stopped
            }
        }

    fun toKey(): String {
        // A null track is inserted as the literal text "null". With VSF on, code "E1" and no
        // track, the result is "VSF:E1:null:" followed by the state code, a colon and the content
        // type code.
        return "${prefixVSF()}$originalErrorCode:${track?.code}:${playerState.code}:${contentType.code}"
    }

    fun withContentType(state: AdBreakPosition) = apply {
        this.contentType = state
    }

    /**
     * Stores only the mapped PlayerState2, so distinct handler states that map to the same value
     * produce identical keys.
     */
    fun withState(state: StateHandler) = apply {
        this.playerState = streamHandlerToPlayerState(state)
    }

    fun withTrack(state: StreamProvider?) = apply {
        this.track = state
    }

    fun withVsf(isVsf: Boolean) = apply {
        this.vsf = isVsf
    }

    companion object
}
