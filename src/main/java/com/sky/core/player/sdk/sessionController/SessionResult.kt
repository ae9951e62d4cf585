/*
 * Sealed outcome of a session request: an exception, an OVP PIN error with its attempt count, or a
 * playout response. A when over all three needs no else branch.
 */
package com.sky.core.player.sdk.sessionController

import app.player3.OvpErrorCode
import app.playout.PlayoutResponse
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
sealed class SessionResult {
    @Instrumented
    class ErrorResult(val error: Exception) : SessionResult()

    @Instrumented
    class PinErrorResult(val error: OvpErrorCode, val pinAttempts: Int) : SessionResult()

    @Instrumented
    class PlayoutResult(val playoutResponse: PlayoutResponse) : SessionResult()
}
