/*
 * Clears the stored personas first and then the current persona selection, through the two
 * repositories.
 */
package com.dortano.feature.profiles.persona.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.profiles.currentpersona.repository.CurrentPersonaRepository
import com.dortano.feature.profiles.persona.repository.PersonaRepository

/**
 * Use case for clear cache of personas.
 */
@Instrumented
class ClearPersonasUseCaseImpl(
    private val personaRepository: PersonaRepository,
    private val currentPersonaRepository: CurrentPersonaRepository,
) : ClearPersonasUseCase {

    /**
     * Nothing is caught here, so if clearing the persona cache throws, the current persona is not
     * cleared.
     */
    override suspend operator fun invoke() {
        personaRepository.clearPersonaCache()
        currentPersonaRepository.clearCurrentPersona()
    }
}
