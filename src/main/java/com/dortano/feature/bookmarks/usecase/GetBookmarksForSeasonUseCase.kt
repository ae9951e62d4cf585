/*
 * Defines a flow use case that yields Bookmark values for one season, given seriesId and seasonId.
 */
package com.dortano.feature.bookmarks.usecase

import core.usecase.FlowUseCaseWithParams
import bookmarks.Bookmark2 as Bookmark

interface GetBookmarksForSeasonUseCase :
    FlowUseCaseWithParams<Bookmark, GetBookmarksForSeasonUseCase.Params> {
    data class Params(val seriesId: String, val seasonId: String)
}
