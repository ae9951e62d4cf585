/*
 * Saves the playback position to the repository under the selected persona, silently skipping the
 * write in failover mode, for a blank variant id, or without a current persona.
 */
package com.dortano.feature.bookmarks.usecase

import com.dortano.feature.bookmarks.repository.BookmarkRepository
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaUseCase
import com.dortano.feature.profiles.persona.usecase.IsFailoverUseCase

public class SetBookmarkUseCaseImpl(
    private val bookmarkRepository: BookmarkRepository,
    private val getCurrentPersonaUseCase: GetCurrentPersonaUseCase,
    private val isFailoverUseCase: IsFailoverUseCase,
) : SetBookmarkUseCase {
    override suspend fun invoke(params: SetBookmarkUseCase.Params) {
        // Both cheap guards run before the persona lookup, so neither mode triggers it.
        if (isFailoverUseCase()) return
        if (params.providerVariantId.isBlank()) return
        val selectedPersonaId = getCurrentPersonaUseCase()?.id ?: return
        with(params) {
            bookmarkRepository.savePosition(
                providerVariantId = this.providerVariantId,
                currentPersonaId = selectedPersonaId,
                position = this.currentPlaybackTime,
                isLocal = this.isLocal
            )
        }
    }
}
