/*
 * Loads a season by uuid and combines it with that season's bookmarks. Each fresh-season result
 * switches to a bookmark flow keyed by the season's series and season ids. Every bookmark emission
 * is mapped through SeasonBookmarkMapper into a successful result, while a failed season lookup
 * emits a single failure.
 */
package com.dortano.feature.collections.usecase

import app.catalog2.Season
import app.mapper.SeasonBookmarkMapper
import com.galratec.core.asset.usecase.GetFreshSeason
import com.dortano.feature.bookmarks.usecase.GetBookmarksForSeasonUseCase
import common.result.Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

class GetSeasonUseCaseImpl(
    private val getFreshSeason: GetFreshSeason,
    private val getBookmarksForSeasonUseCase: GetBookmarksForSeasonUseCase,
) : SeasonUseCase {
    /**
     * flatMapLatest cancels the previous bookmark flow when a new season result arrives. A null
     * providerSeasonId is passed on as an empty string.
     */
    override fun invoke(params: SeasonUseCase.Params): Flow<Result<Season, Throwable>> =
        getFreshSeason
            .execute(params.seasonUuid)
            .flatMapLatest { result ->
                result.getOrNull()
                    ?.let { season ->
                        getBookmarksForSeasonUseCase
                            .invoke(
                                GetBookmarksForSeasonUseCase.Params(
                                    seriesId = season.providerSeriesId,
                                    seasonId = season.providerSeasonId.orEmpty(),
                                ),
                            ).map { bookmark ->
                                Result.Success<Season, Throwable>(SeasonBookmarkMapper.map(season, bookmark))
                            }
                    }
                    ?: flowOf(Result.Failure(result.errorOrNull()!!))
            }
}
