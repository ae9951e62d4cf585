/*
 * Declares a stream that, for a provider series id, emits either an episode list or a throwable.
 */
package com.dortano.legacy.collectionadapter.usecase

import kotlinx.coroutines.flow.Flow
import pdp.series.Episode
import common.result.Result

interface SeasonListUseCase {
    fun observeSeasons(providerSeriesId: String): Flow<Result<List<Episode>, Throwable>>
}
