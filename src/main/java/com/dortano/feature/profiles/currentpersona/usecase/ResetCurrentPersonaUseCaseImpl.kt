/*
 * Clears the current persona state by writing a newly built default CurrentPersonaState to the
 * state source.
 */
package com.dortano.feature.profiles.currentpersona.usecase

import com.dortano.feature.profiles.currentpersona.repository.CurrentPersonaStateSource
import persona2.CurrentPersonaState

internal class ResetCurrentPersonaUseCaseImpl(
    private val currentPersonaStateRepository: CurrentPersonaStateSource,
) : ResetCurrentPersonaUseCase {
    override fun invoke() {
        currentPersonaStateRepository.updateState(CurrentPersonaState())
    }
}
