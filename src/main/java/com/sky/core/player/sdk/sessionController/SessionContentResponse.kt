/*
 * Sealed result of a content request: success holds the playout response, a PIN wait holds its
 * error and attempt count, failure an exception.
 */
package com.sky.core.player.sdk.sessionController

import app.playout.PlayoutResponse
import com.sky.core.player.sdk.data.PinOvpError

sealed class SessionContentResponse {
    class Success(val playoutResponse: PlayoutResponse) : SessionContentResponse()
    class WaitingForPin(val error: PinOvpError, val pinAttempts: Int) : SessionContentResponse()
    class Error(val error: Exception) : SessionContentResponse()
}
