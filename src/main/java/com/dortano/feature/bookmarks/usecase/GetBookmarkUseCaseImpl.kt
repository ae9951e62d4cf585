/*
 * Resolves a bookmark position for the current persona as a cold Flow. Failover is checked first,
 * then the current persona, and only after both does it ask BookmarkRepository; if either check
 * fails, the flow emits a single null.
 */
package com.dortano.feature.bookmarks.usecase

import com.dortano.feature.bookmarks.repository.BookmarkRepository
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaUseCase
import com.dortano.feature.profiles.persona.usecase.IsFailoverUseCase
import datastore.FetchMode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlin.time.Duration

internal class GetBookmarkUseCaseImpl(
    private val bookmarkRepository: BookmarkRepository,
    private val getCurrentPersonaUseCase: GetCurrentPersonaUseCase,
    private val isFailoverUseCase: IsFailoverUseCase,
) : GetBookmarkUseCase {

    override fun invoke(params: GetBookmarkUseCase.Params): Flow<Duration?> = flow {
        if (isFailoverUseCase()) {
            emit(null)
            return@flow
        }

        val persona = getCurrentPersonaUseCase()
        val personaId = persona?.id
        // A missing persona or a persona without an id both end the flow after one null, so
        // personaId is non-null below.
        if (persona == null || personaId == null) {
            emit(null)
            return@flow
        }

        // When the flag is false, every value observed from the repository is forwarded; when it
        // is true, one getPosition result is emitted and the flow completes.
        if (params.forceUsingLocalBookmark.not()) {
            emitAll(bookmarkRepository.observePosition(params.providerVariantId, personaId, FetchMode.CachedFetch(true)))
        } else {
            emit(bookmarkRepository.getPosition(params.providerVariantId, personaId))
        }
    }
}
