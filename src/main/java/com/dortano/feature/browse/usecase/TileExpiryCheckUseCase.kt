/*
 * Declares a synchronous Boolean use case whose params bundle a tile, a start instant, a duration
 * and an optional stage string.
 */
package com.dortano.feature.browse.usecase

import app.catalog.model.Content
import core.usecase.UseCaseWithParams
import java.time.Duration
import java.time.Instant

interface TileExpiryCheckUseCase : UseCaseWithParams<Boolean, TileExpiryCheckUseCase.Params> {
    data class Params(
        val tile: Content,
        val startTime: Instant,
        val duration: Duration,
        val sleStage: String?,
    )
}
