/*
 * Checks an entered profile pin against the pin stored for the persona with the given id. The
 * current persona's type only feeds the persona list query, and each flow is read once through its
 * first emission. The result is false when getOrNull yields null or no persona has that id.
 */
package com.dortano.feature.profiles.persona.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.common.extensions.toEncodedString
import datastore.FetchMode
import com.dortano.feature.profiles.currentpersona.repository.CurrentPersonaRepository
import com.dortano.feature.profiles.persona.repository.PersonaRepository
import kotlinx.coroutines.flow.first

@Instrumented
class VerifyProfilePinOfflineUseCaseImpl(
    private val currentPersonaRepository: CurrentPersonaRepository,
    private val personaRepository: PersonaRepository
) : PinValidationUseCase {
    override suspend fun invoke(params: PinValidationUseCase.Params): Boolean {
        val currentPersona = currentPersonaRepository.getCurrentPersona().first()
        // With pin "1234" and persona id "p1", the string "1234p1" is encoded and compared with
        // controls.pin, so a persona without controls never matches.
        return personaRepository.getAllPersonas(
            storeReadStrategy = FetchMode.CachedFetch(false),
            currentPersonaType = currentPersona?.type
        ).first()
            .getOrNull()
            ?.personas
            ?.firstOrNull { persona -> persona.id == params.personaId }
            // The stored pin is the hash of the entered pin followed by the persona id
            ?.let { persona -> (params.pin + params.personaId).toEncodedString() == persona.controls?.pin }
            ?: false
    }
}
