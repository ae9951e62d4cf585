package com.sky.core.player.sdk.exception

import com.sky.core.player.sdk.common.AdStateCode
import com.sky.core.player.sdk.common.PlayerStateCode
import com.sky.core.player.sdk.common.SessionStateCode
import com.sky.core.player.sdk.sessionController.fsm.FinalState
import com.sky.core.player.sdk.sessionController.fsm.State
import com.sky.core.player.sdk.sessionController.fsm.StateActivatingDRM
import com.sky.core.player.sdk.sessionController.fsm.StateAddonManagerInit
import com.sky.core.player.sdk.sessionController.fsm.StateErrored
import com.sky.core.player.sdk.sessionController.fsm.StateFetchingAds
import com.sky.core.player.sdk.sessionController.fsm.StateFinished
import com.sky.core.player.sdk.sessionController.fsm.StateKilled
import com.sky.core.player.sdk.sessionController.fsm.StateElteRoRecovery
import com.sky.core.player.sdk.sessionController.fsm.StateLoading
import com.sky.core.player.sdk.sessionController.fsm.StateLoadingSeeking
import com.sky.core.player.sdk.sessionController.fsm.StateMakingPlayoutRequest
import com.sky.core.player.sdk.sessionController.fsm.StatePaused
import com.sky.core.player.sdk.sessionController.fsm.StatePlayerInitializing
import com.sky.core.player.sdk.sessionController.fsm.StatePlaying
import com.sky.core.player.sdk.sessionController.fsm.StateRebuffering
import com.sky.core.player.sdk.sessionController.fsm.StateRetrying
import com.sky.core.player.sdk.sessionController.fsm.StateSeeking
import com.sky.core.player.sdk.sessionController.fsm.StateWaitingForContent
import com.sky.core.player.sdk.sessionController.fsm.StateWaitingForPIN

/**
 * Represents the [ErrorCodeBuilder] class which is used to build uniform error code strings.
 */
internal class ErrorCodeBuilder(var originalErrorCode: String) {
    /**
     * A null session state is still interpolated by build, giving the text "null" in the second
     * field, e.g. "E123:null:<player>:<ad>".
     */
    private var sessionStateCode: SessionStateCode? = null
    private var isVsf: Boolean = false
    private var adState: AdStateCode = AdStateCode.MainContent
    /**
     * These defaults mean build works even if only the error code is set: the player field is
     * Null's code and the ad field is MainContent's code.
     */
    private var playerStateCode: PlayerStateCode = PlayerStateCode.Null

    /**
     * Sets up the [sessionStateCode] for [ErrorCodeBuilder].
     *
     * @param state Session state code to be used in the construction of the eventual error message.
     *
     */
    fun withSessionStateCode(state: SessionStateCode?) = this.apply {
        // Passing null clears a previously set session state.
        this.sessionStateCode = state
    }

    /**
     * Sets up the [isVsf] for [ErrorCodeBuilder].
     *
     * @param isVsf Flag indicating whether the error is a VSF error.
     *
     */
    fun withVsf(isVsf: Boolean) = this.apply {
        this.isVsf = isVsf
    }

    /**
     * Sets up the [adState] for [ErrorCodeBuilder].
     *
     * @param state Ad State code to be used in the construction of the eventual error message.
     *
     */
    fun withAdState(state: AdStateCode) = this.apply {
        this.adState = state
    }

    /**
     * Sets up the [playerStateCode] for [ErrorCodeBuilder].
     *
     * @param state Machine State code to be used in the construction of the eventual error message.
     *
     */
    fun withMachineState(state: State) = this.apply {
        // Only the mapped PlayerStateCode is kept; the State object itself is not retained by the
        // builder.
        playerStateCode = state.toPlayerStateCode()
    }

    /**
     * Builds and returns uniform error code string.
     *
     * @return The uniform error code string in the format "{VSF:}ErrorCode:SessionStateCode:PlayerStateCode:AdStateCode".
     */
    fun build(): String = "${getVsfPrefix()}$originalErrorCode:${sessionStateCode?.code}:${playerStateCode.code}:${adState.code}"

    /**
     * Returns an empty string when isVsf is false, so non-VSF codes start directly with
     * originalErrorCode.
     */
    private fun getVsfPrefix() = if (isVsf) "VSF:" else ""

    /**
     * Every concrete State subclass must appear here, or the when stops compiling. Pre-playback
     * states (content wait, playout request, PIN, ads, DRM, retrying) carry no player state and
     * map to Null, and StateLoadingSeeking reports Loading rather than Seeking.
     */
    private fun State.toPlayerStateCode(): PlayerStateCode {
        return when (this) {
            is StateWaitingForContent,
            is StateMakingPlayoutRequest,
            is StateWaitingForPIN,
            is StateAddonManagerInit,
            is StateFetchingAds,
            is StatePlayerInitializing,
            is StateActivatingDRM,
            is StateElteRoRecovery,
            is StateRetrying,
            -> PlayerStateCode.Null
            is StateLoading -> PlayerStateCode.Loading
            is StatePlaying -> PlayerStateCode.Playing
            is StateSeeking -> PlayerStateCode.Seeking
            is StateLoadingSeeking -> PlayerStateCode.Loading
            is StatePaused -> PlayerStateCode.Paused
            is StateRebuffering -> PlayerStateCode.Buffering
            is StateFinished -> PlayerStateCode.Finished
            is FinalState ->
                when (this) {
                    is StateErrored -> PlayerStateCode.Null
                    is StateKilled -> PlayerStateCode.Stopped
                }
        }
    }

    /**
     * The VSF constant matches the prefix written by getVsfPrefix, but the prefix function uses
     * its own literal, so changing one leaves the other unchanged.
     */
    companion object {
        const val VSF = "VSF:"
    }
}
