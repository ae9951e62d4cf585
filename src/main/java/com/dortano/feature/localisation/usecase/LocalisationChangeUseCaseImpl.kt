/*
 * Exposes the repository's stream of localisation change events as a use case, returning the
 * repository flow directly with no transformation, buffering or sharing.
 */
package com.dortano.feature.localisation.usecase

import com.dortano.feature.localisation.LocalisationChangeEvent
import com.dortano.feature.localisation.repository.LocalisationChangeRepository
import kotlinx.coroutines.flow.Flow

internal class LocalisationChangeUseCaseImpl(
    private val localisationChangeRepository: LocalisationChangeRepository,
) : LocalisationChangeUseCase {
    override fun invoke(): Flow<LocalisationChangeEvent> {
        return localisationChangeRepository.observeLocalisationChanges()
    }
}
