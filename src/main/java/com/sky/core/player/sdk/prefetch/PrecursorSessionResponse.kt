/*
 * Defines the closed set of outcomes a precursor session can report: a state-code change, a
 * session-state change, a playout with its ad break data, a PIN request, or a failure. Because the
 * class is sealed, a `when` over it can cover every case.
 */
package com.sky.core.player.sdk.prefetch

import com.sky.core.player.addon.common.ads.AdBreakDataHolder
import com.sky.core.player.sdk.common.SessionStateCode
import com.sky.core.player.sdk.common.ovp.PlayoutResponse
import com.sky.core.player.sdk.data.PinOvpError
import com.sky.core.player.sdk.sessionController.PrecursorSessionState

sealed class PrecursorSessionResponse {
    /**
     * The code is nullable, so an update may carry no code.
     */
    data class SessionStateCodeUpdate(val code: SessionStateCode?) : PrecursorSessionResponse()

    data class PrecursorSessionStateUpdate(val state: PrecursorSessionState) : PrecursorSessionResponse()

    data class Success(
        val playoutResponse: PlayoutResponse,
        val adBreakDataHolder: AdBreakDataHolder,
    ) : PrecursorSessionResponse()

    /**
     * Pairs the PIN error with an attempt count.
     */
    data class WaitingForPin(
        val error: PinOvpError,
        val pinAttempts: Int,
    ) : PrecursorSessionResponse()

    data class Error(val error: Throwable) : PrecursorSessionResponse()
}
