/*
 * Sets no timestamp itself: invoke only asks the current persona repository to clear its expired
 * persona.
 */
package com.dortano.feature.profiles.currentpersona.usecase

import com.dortano.feature.profiles.currentpersona.repository.CurrentPersonaRepository

internal class SetCurrentPersonaTimestampUseCaseImpl(
    private val currentPersonaRepository: CurrentPersonaRepository,
) : SetCurrentPersonaTimestampUseCase {

    override suspend fun invoke() {
        currentPersonaRepository.clearExpiredPersona()
    }
}
