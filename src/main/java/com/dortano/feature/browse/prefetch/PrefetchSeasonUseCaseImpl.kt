/*
 * Preloads one season by mapping its number to a UUID on the asset and requesting it from the
 * season use case, keeping only a log of the outcome.
 */
package com.dortano.feature.browse.prefetch

import app.catalog2.LinkedEpisodesMarker
import app.catalog2.Series
import com.dortano.feature.collections.usecase.SeasonUseCase
import kotlinx.coroutines.flow.firstOrNull
import logging.Log

internal class PrefetchSeasonUseCaseImpl(
    private val getSeasonUseCase: SeasonUseCase,
) : PrefetchSeasonUseCase {
    override suspend fun invoke(params: PrefetchSeasonUseCase.Params) {
        // Non-Series assets and unknown season numbers end the call here without a request.
        val seasonUuid = params.asset.findSeasonUuid(params.seasonNumber) ?: return
        val seasonParams = SeasonUseCase.Params(seasonUuid = seasonUuid)

        // Only the first emission is awaited; an empty flow yields null and logs nothing.
        getSeasonUseCase(seasonParams).firstOrNull()?.fold(
            ifRight = {
                Log.d(tag = "PDP") { "Prefetched season #${params.seasonNumber} for \"${(params.asset as Series).title}\" with uuid=${seasonUuid}" }
            },
            ifLeft = { error ->
                Log.w("PDP", error) { "Unable to prefetch season #${params.seasonNumber} for \"${(params.asset as Series).title}\" with uuid=${seasonUuid}" }
            }
        )
    }

    private fun LinkedEpisodesMarker.findSeasonUuid(seasonNumber: Int) = (this as? Series)?.seasons?.find { it.number == seasonNumber }?.seasonUuid
}
