package com.dortano.feature.search.usecase

import com.dortano.core.common.extensions.stripEmojiBlocks
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaUseCase
import com.dortano.feature.search.repository.RecentSearchRepository
import java.util.Locale

/**
 * Stores the trimmed, lowercased search term as a recent search of the current persona.
 * Does nothing when there is no current persona or the term is blank.
 */
class AddRecentSearchTermUseCaseImpl(
    private val recentSearchRepository: RecentSearchRepository,
    private val getCurrentPersonaUseCase: GetCurrentPersonaUseCase,
) : AddRecentSearchTermUseCase {

    override suspend fun invoke(params: AddRecentSearchTermUseCase.Params) {
        // Without a current persona there is no owner for the term, so nothing is stored.
        val persona = getCurrentPersonaUseCase()
            ?: return

        val searchTerm = params.searchTerm.trim()
            .also {
                // Checked after trimming, so whitespace-only input stores nothing; the return
                // leaves invoke itself.
                if (it.isBlank()) return
            }
            .lowercase(Locale.ROOT)
            .stripEmojiBlocks()

        // The stored value is the trimmed, lowercased membership key, never the raw input.
        recentSearchRepository.addRecentSearch(
            personaId = persona.id,
            searchTerm = searchTerm,
        )
    }
}
