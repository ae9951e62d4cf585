/*
 * Streams cached bookmarks for the given provider variant ids under the current persona. It checks
 * failover first and then looks up the persona, and either check ends the flow after one
 * Bookmark.empty when it fails.
 */
package com.dortano.feature.bookmarks.usecase

import com.dortano.feature.bookmarks.repository.BookmarkRepository
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaUseCase
import com.dortano.feature.profiles.persona.usecase.IsFailoverUseCase
import bookmarks.Bookmark2 as Bookmark
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

internal class GetCachedBookmarksUseCaseImpl(
    private val bookmarkRepository: BookmarkRepository,
    private val getCurrentPersonaUseCase: GetCurrentPersonaUseCase,
    private val isFailoverUseCase: IsFailoverUseCase,
) : GetCachedBookmarksUseCase {

    override fun invoke(params: GetCachedBookmarksUseCase.Params): Flow<Bookmark> = flow {
        if (isFailoverUseCase()) {
            emit(Bookmark.empty)
            return@flow
        }

        val persona = getCurrentPersonaUseCase()
        val personaId = persona?.id
        if (persona == null || personaId == null) {
            emit(Bookmark.empty)
            return@flow
        }

        // Passes the whole id list in one call and forwards every Bookmark the repository emits;
        // unlike the other bookmark use cases, no FetchMode is given here.
        emitAll(bookmarkRepository.observeBookmarks(params.providerVariantIds, personaId))
    }
}
