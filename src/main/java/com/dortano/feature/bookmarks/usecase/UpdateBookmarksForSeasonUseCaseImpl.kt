/*
 * Resolves a season bookmark for the current persona. It returns null early in failover mode or
 * when no persona is set. Otherwise it reads the repository's series-bookmark flow with a fresh
 * fetch and returns only the first value that flow emits.
 */
package com.dortano.feature.bookmarks.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.bookmarks.repository.BookmarkRepository
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaUseCase
import com.dortano.feature.profiles.persona.usecase.IsFailoverUseCase
import datastore.FetchMode
import kotlinx.coroutines.flow.first
import bookmarks.Bookmark2 as Bookmark

@Instrumented
internal class UpdateBookmarksForSeasonUseCaseImpl(
    private val bookmarkRepository: BookmarkRepository,
    private val getCurrentPersonaUseCase: GetCurrentPersonaUseCase,
    private val isFailoverUseCase: IsFailoverUseCase
) : UpdateBookmarksForSeasonUseCase {

    override suspend fun invoke(params: UpdateBookmarksForSeasonUseCase.Params): Bookmark? {
        // Failover is checked first, so in that mode neither the persona nor the repository is
        // queried.
        if (isFailoverUseCase.execute()) return null

        val personaId = getCurrentPersonaUseCase()?.id ?: return null

        // first() suspends until the flow emits once and then stops collecting, so later updates
        // to the bookmark are not seen by the caller.
        return bookmarkRepository.observeSeriesBookmarks(
            seriesId = params.seriesId,
            seasonId = params.seasonId,
            currentPersonaId = personaId,
            readStrategy = FetchMode.FreshFetch(false)
        ).first()
    }
}
