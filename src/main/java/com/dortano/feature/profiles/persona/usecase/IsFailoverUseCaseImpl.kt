/*
 * Reports whether the persona list for the current persona's type is flagged as failover. It takes
 * a single value from each source with first().
 */
package com.dortano.feature.profiles.persona.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.profiles.currentpersona.repository.CurrentPersonaRepository
import com.dortano.feature.profiles.persona.repository.PersonaRepository
import common.result.Result
import datastore.FetchMode
import kotlinx.coroutines.flow.first

/**
 * Use case to check if failover is active.
 */
@Instrumented
class IsFailoverUseCaseImpl(
    private val currentPersonaRepository: CurrentPersonaRepository,
    private val personaRepository: PersonaRepository,
) : IsFailoverUseCase {

    /**
     * Only a Result.Success whose value has isFailover set to true gives true. A failure, a null
     * value or a false flag all give false.
     */
    override suspend operator fun invoke(): Boolean {
        // When there is no current persona, the type is null, and that null is still passed on to
        // getAllPersonas.
        val personaType = currentPersonaRepository.getCurrentPersona().first()?.type
        return (personaRepository.getAllPersonas(storeReadStrategy = FetchMode.CachedFetch(false), currentPersonaType = personaType)
            .first() as? Result.Success)
            ?.value
            ?.isFailover == true
    }
}
