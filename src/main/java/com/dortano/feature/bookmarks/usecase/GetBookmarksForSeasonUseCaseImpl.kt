/*
 * Streams season bookmarks for the current persona as a cold Flow, so the guards run again on each
 * collection. Failover, a missing persona or a persona without an id ends the flow after a single
 * Bookmark.empty. Otherwise every value from BookmarkRepository.observeSeriesBookmarks is
 * forwarded.
 */
package com.dortano.feature.bookmarks.usecase

import com.dortano.feature.bookmarks.repository.BookmarkRepository
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaUseCase
import com.dortano.feature.profiles.persona.usecase.IsFailoverUseCase
import datastore.FetchMode
import bookmarks.Bookmark2 as Bookmark
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

internal class GetBookmarksForSeasonUseCaseImpl(
    private val bookmarkRepository: BookmarkRepository,
    private val getCurrentPersonaUseCase: GetCurrentPersonaUseCase,
    private val isFailoverUseCase: IsFailoverUseCase,
) : GetBookmarksForSeasonUseCase {
    override fun invoke(
        params: GetBookmarksForSeasonUseCase.Params
    ): Flow<Bookmark> =
        flow {
            if (isFailoverUseCase()) {
                emit(Bookmark.empty)
                return@flow
            }

            val persona = getCurrentPersonaUseCase()
            val personaId = persona?.id
            // Either null case gives one Bookmark.empty, which leaves personaId non-null for the
            // repository call.
            if (persona == null || personaId == null) {
                emit(Bookmark.empty)
                return@flow
            }

            // emitAll keeps this flow open for as long as the repository flow keeps emitting.
            emitAll(
                bookmarkRepository.observeSeriesBookmarks(
                    seriesId = params.seriesId,
                    seasonId = params.seasonId,
                    currentPersonaId = personaId,
                    readStrategy = FetchMode.CachedFetch(true)
                )
            )
        }
}
