package com.galratec.core.asset.usecase

import app.catalog2.Season
import app.channel.events.ActionError
import kotlinx.coroutines.flow.Flow
import result.Result

/**
 * Gets a fresh season, bypassing the cached value
 * Fetches the user content segments again and then reads the season
 * Use this if you have already cached the initial value
 */
interface GetFreshSeason {


    /**
     * @param seasonUuid | The uuid of the season to retrieve
     */
    fun execute(
        seasonUuid: String,
    ): Flow<Result<Season, ActionError>>
}
