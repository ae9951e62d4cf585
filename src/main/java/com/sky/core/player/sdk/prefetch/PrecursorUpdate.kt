package com.sky.core.player.sdk.prefetch

import app.playout.PlayoutResponse
import app.player3.OvpErrorCode
import ads.model.AdBreakDataHolder
import com.sky.core.player.sdk.common.StreamProvider
import com.sky.core.player.sdk.sessionController.PlayoutRules
import com.sky.core.player.sdk.sessionController.StartupStage

/**
 * Represents events emitted by a precursor during session interaction.
 * Includes session state changes, associated data, and errors.
 */
sealed class PrecursorUpdate {
    /**
     * Represents successful completion of the precursor flow.
     *
     * @property playoutResponse the playout response.
     * @property adBreakDataHolder ad data related to the playout
     * @property playoutRules associated playout rules
     */
    data class Success(
        val playoutResponse: PlayoutResponse,
        val adBreakDataHolder: AdBreakDataHolder,
        val playoutRules: PlayoutRules,
    ) : PrecursorUpdate()

    /**
     * The precursor flow failed with the given Throwable.
     */
    data class Error(
        val error: Throwable,
    ) : PrecursorUpdate()

    /**
     * Indicates a change in the precursor session state.
     *
     * @property state the updated state.
     */
    data class PrecursorSessionStateUpdate(
        val state: StartupStage,
    ) : PrecursorUpdate()

    /**
     * The stream provider code may be null.
     */
    data class SessionStateCodeUpdate(
        val code: StreamProvider?,
    ) : PrecursorUpdate()

    /**
     * The precursor is waiting for a PIN, with the OVP error that asked for it and the attempt
     * count so far.
     */
    data class WaitingForPin(
        val error: OvpErrorCode,
        val pinAttempts: Int,
    ) : PrecursorUpdate()
}
