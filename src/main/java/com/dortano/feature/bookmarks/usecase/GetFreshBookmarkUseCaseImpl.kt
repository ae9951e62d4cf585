/*
 * Emits the current persona's bookmark position for a provider variant as a cold flow that asks
 * the repository for a fresh fetch. Failover mode and a missing persona each end the flow after a
 * single null emission, with no repository call.
 */
package com.dortano.feature.bookmarks.usecase

import com.dortano.feature.bookmarks.repository.BookmarkRepository
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaUseCase
import com.dortano.feature.profiles.persona.usecase.IsFailoverUseCase
import datastore.FetchMode
import kotlin.time.Duration
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

public class GetFreshBookmarkUseCaseImpl(
    private val bookmarkRepository: BookmarkRepository,
    private val getCurrentPersonaUseCase: GetCurrentPersonaUseCase,
    private val isFailoverUseCase: IsFailoverUseCase,
) : GetFreshBookmarkUseCase {
    override fun invoke(params: GetFreshBookmarkUseCase.Params): Flow<Duration?> =
        flow {
            // Checked first, so no persona lookup or repository call happens in failover.
            if (isFailoverUseCase()) {
                emit(null)
                return@flow
            }

            val selectedPersonaId = getCurrentPersonaUseCase()?.id

            if (selectedPersonaId != null) {
                val repositoryResult = bookmarkRepository.observePosition(
                    providerVariantId = params.providerVariantId,
                    currentPersonaId = selectedPersonaId,
                    strategy = FetchMode.FreshFetch(),
                )
                // Forwards every repository emission, so this flow stays open as long as the
                // repository's flow does.
                emitAll(repositoryResult)
            } else {
                emit(null)
            }
        }
}
