package com.dortano.feature.search.usecase

import app.badging.ChannelItem
import core.usecase.SuspendUseCaseWithParams

/**
 * A contract for getting a channel tile by its service key.
 */
interface GetChannelTileUseCase : SuspendUseCaseWithParams<ChannelItem?, GetChannelTileUseCase.Params> {

    /**
     * Matched exactly against each channel's service key, with no case or whitespace
     * normalisation.
     */
    data class Params(val serviceKey: String)
}
