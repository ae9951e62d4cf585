package com.dortano.feature.profiles.currentpersona.usecase

import com.dortano.feature.account.usecase.ObserveIsUserAuthenticatedUseCase
import com.dortano.feature.profiles.currentpersona.repository.CurrentPersonaRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import app.profile.settings.Persona

internal class ObserveCurrentPersonaUseCaseImpl(
    private val currentPersonaRepository: CurrentPersonaRepository,
    private val observeIsUserAuthenticatedUseCase: ObserveIsUserAuthenticatedUseCase,
) : CurrentPersonaSource {

    /**
     * Obtain the [Persona] object for the current persona.
     *
     * The current persona object is stored in the [CurrentPersonaRepository].
     *
     * @return A flow containing the [Persona] object for the current persona.
     * The flow emits null if the user is not authenticated.
     */
    override operator fun invoke(): Flow<Persona?> {
        // flatMapLatest cancels the repository subscription as soon as authentication changes, so
        // a signed-out user never receives a persona emitted after sign-out.
        return observeIsUserAuthenticatedUseCase().flatMapLatest { isAuthenticated ->
            if (isAuthenticated) {
                currentPersonaRepository.getCurrentPersona()
            } else {
                // Unauthenticated users get a single null instead of an empty flow, so collectors
                // always see a value.
                flowOf(null)
            }
        }
    }
}
