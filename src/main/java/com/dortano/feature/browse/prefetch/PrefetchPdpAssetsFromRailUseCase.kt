package com.dortano.feature.browse.prefetch

import app.catalog.model.RailDefinition
import core.usecase.SuspendUseCaseWithParams

/**
 * Prefetches PDP assets for the first tiles of a given rail.
 */
interface PrefetchPdpAssetsFromRailUseCase :
    SuspendUseCaseWithParams<Unit, PrefetchPdpAssetsFromRailUseCase.Params> {

    /**
     * tilesToPrefetch caps how many leading tiles of rail get their PDP assets fetched.
     */
    data class Params(
        val rail: RailDefinition,
        val tilesToPrefetch: Int,
    )
}
