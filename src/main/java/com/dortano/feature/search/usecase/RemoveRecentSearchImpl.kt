package com.dortano.feature.search.usecase

import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaUseCase
import com.dortano.feature.search.repository.RecentSearchRepository

/**
 * Implementation which removes an individual recent search for the current persona.
 *
 * @property recentSearchRepository Removes recent searches from the persistence layer.
 * @property getCurrentPersonaUseCase Retrieves the current persona, whose id identifies its recent
 * searches in the persistence layer.
 */
public class RemoveRecentSearchImpl(
    private val recentSearchRepository: RecentSearchRepository,
    private val getCurrentPersonaUseCase: GetCurrentPersonaUseCase,
) : RemoveRecentSearch {

    override suspend fun invoke(searchTerm: String) {
        // With no current persona there is no id to key the removal by, so the call silently does
        // nothing.
        val currentPersona = getCurrentPersonaUseCase() ?: return
        // Removal is scoped to the persona id, so the same term saved by other personas is kept.
        recentSearchRepository.removeRecentSearch(
            personaId = currentPersona.id,
            searchTerm = searchTerm,
        )
    }
}
