package com.galratec.core.asset.usecase

import app.asset.GetSeasonInput
import app.catalog2.Season
import com.dortano.feature.account.usecase.GetContentSegmentsForRSNUseCase
import content2.ContentReader
import app.channel.events.ActionError
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import org.mobilenativefoundation.store.store5.StoreReadRequest
import result.Result

/**
 * Fetches the user content segments again and then reads the season for the given uuid
 */
class GetFreshSeasonImpl(
    private val assetRepository: ContentReader,
    private val getContentSegmentsForRSNUseCase: GetContentSegmentsForRSNUseCase
) : GetFreshSeason {

    /**
     * Gets a fresh [Season] based on the [seasonUuid] using the contentSegments from the [GetContentSegmentsForRSNUseCase]
     */
    override fun execute(seasonUuid: String): Flow<Result<Season, ActionError>> = flow {
        // Segments are always fetched again on each collection, since only the uuid is passed in.
        val contentSegments = getContentSegmentsForRSNUseCase.execute()
        // The season is read through readChannel as a fresh request, bypassing cached data; values
        // are forwarded unchanged.
        emitAll(
            assetRepository.readChannel(
                StoreReadRequest.fresh(
                    GetSeasonInput(seasonUuid, contentSegments = contentSegments)
                )
            )
        )
    }
}
