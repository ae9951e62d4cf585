/*
 * Defines the contract that takes a BufferWindow plus a start time in epoch milliseconds and
 * returns the buffer window's start and end along with a progress offset.
 */
package com.dortano.player.usecase

import buffer.window.BufferWindow
import com.newrelic.agent.android.instrumentation.Instrumented
import core.usecase.UseCaseWithParams

@Instrumented
internal interface GetBufferWindowUseCase :
    UseCaseWithParams<GetBufferWindowUseCase.Results, GetBufferWindowUseCase.Params> {

    @Instrumented
    data class Params(
        val window: BufferWindow,
        val startTimeMillis: Long,
    )

    @Instrumented
    data class Results(
        val bufferWindowStart: Long,
        val bufferWindowEnd: Long,
        val bufferProgressOffset: Long,
    )
}
