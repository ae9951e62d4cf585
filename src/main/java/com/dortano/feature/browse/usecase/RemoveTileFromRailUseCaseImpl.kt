/*
 * Implements TileRailUseCase by passing the raw values of the params' tile and rail ids to the
 * repository's updateTileInRail.
 */
package com.dortano.feature.browse.usecase

import com.dortano.feature.browse.repository.RailRepository

internal class RemoveTileFromRailUseCaseImpl(
    private val railRepository: RailRepository,
) : TileRailUseCase {
    override suspend operator fun invoke(params: TileRailUseCase.Params) {
        railRepository.updateTileInRail(
            tileId = params.tileId.value,
            railId = params.railId.value,
        )
    }
}
