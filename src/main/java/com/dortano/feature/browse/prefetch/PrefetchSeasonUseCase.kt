/*
 * Declares a suspend use case that preloads one season, chosen by number, of a linked-episodes
 * asset.
 */
package com.dortano.feature.browse.prefetch

import app.catalog2.LinkedEpisodesMarker
import core.usecase.SuspendUseCaseWithParams

/**
 * Preload a season of a series.
 */
interface PrefetchSeasonUseCase : SuspendUseCaseWithParams<Unit, PrefetchSeasonUseCase.Params> {
    data class Params(
        val asset: LinkedEpisodesMarker,
        val seasonNumber: Int,
    )
}
