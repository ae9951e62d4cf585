/*
 * Passes the repository's observed enabled state straight through as a Boolean flow, adding no
 * filtering, mapping or caching of its own.
 */
package com.dortano.feature.localisation.usecase

import com.dortano.feature.localisation.repository.EnforcedLocalisationRepository
import kotlinx.coroutines.flow.Flow

internal class EnforcedLocalisationUseCaseImpl(
    private val enforcedLocalisationServiceRepository: EnforcedLocalisationRepository,
) : EnforcedLocalisationUseCase {
    override fun invoke(): Flow<Boolean> {
        return enforcedLocalisationServiceRepository.observeEnforcedLocalisationServiceEnabled()
    }
}
