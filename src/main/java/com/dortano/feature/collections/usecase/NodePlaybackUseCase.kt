/*
 * Declares a suspend use case that takes a node id, a start instant and a duration, and returns a
 * Boolean.
 */
package com.dortano.feature.collections.usecase

import core.usecase.SuspendUseCaseWithParams
import java.time.Duration
import java.time.Instant

internal interface NodePlaybackUseCase : SuspendUseCaseWithParams<Boolean, NodePlaybackUseCase.Params> {

    data class Params(
        val nodeId: String,
        val startTime: Instant,
        val duration: Duration,
    )
}
