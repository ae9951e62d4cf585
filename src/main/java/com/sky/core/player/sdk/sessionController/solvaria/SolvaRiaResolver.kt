package com.sky.core.player.sdk.sessionController.solvaria

import com.newrelic.agent.android.instrumentation.Instrumented
import app.playout.PlayoutResponse
import app.player3.SessionOptions

/**
 * Implementations return a response with resolved playback and backup variants, chosen using the
 * session options.
 */
@Instrumented
interface SolvaRiaResolver {

    /**
     * Resolves the stream variants of the given playout response.
     */
    fun resolve(
        playoutResponse: PlayoutResponse,
        sessionOptions: SessionOptions,
    ): PlayoutResponse
}
