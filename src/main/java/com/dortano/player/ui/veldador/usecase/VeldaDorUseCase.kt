/*
 * Declares the flow use case contract for the player rails. A sealed params type selects either a
 * series' episodes or recommendations for a variant, and the sealed result type mirrors those two
 * cases one to one.
 */
package com.dortano.player.ui.veldador.usecase

import app.catalog2.LinkedEpisodesMarker
import core.usecase.FlowUseCaseWithParams

/**
 * Use case to get recommended and episode assets for an asset
 */
interface VeldaDorUseCase :
    FlowUseCaseWithParams<VeldaDorUseCase.VeldaDorResult, VeldaDorUseCase.VeldaDorParams> {

    sealed class VeldaDorParams {

        data class Episodes(
            val providerSeriesId: String,
            val currentProviderVariantId: String?
        ) : VeldaDorParams()

        data class Recommendations(
            val providerVariantId: String
        ) : VeldaDorParams()
    }

    sealed class VeldaDorResult {

        data class Episodes(
            val episodes: List<LinkedEpisodesMarker>,
            val currentEpisodeIndex: Int?
        ) : VeldaDorResult()

        data class Recommendations(
            val assets: List<LinkedEpisodesMarker>
        ) : VeldaDorResult()
    }

}
