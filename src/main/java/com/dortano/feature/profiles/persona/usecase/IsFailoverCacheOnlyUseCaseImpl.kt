package com.dortano.feature.profiles.persona.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.profiles.persona.repository.PersonaRepository
import kotlinx.coroutines.flow.first

/**
 * Use case to check whether the currently observed personas are marked as failover.
 */
@Instrumented
class IsFailoverCacheOnlyUseCaseImpl(private val personaRepository: PersonaRepository) : IsFailoverCacheOnlyUseCase {

    /**
     * Only the first value emitted by observePersonas is read, so later changes are not awaited. A
     * null list counts as not failover.
     */
    override suspend operator fun invoke(): Boolean {
        val personas = personaRepository.observePersonas.first()
        return personas?.isFailover == true
    }
}
