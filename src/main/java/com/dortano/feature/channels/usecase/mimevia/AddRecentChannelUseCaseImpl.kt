/*
 * Looks up the current persona and, if one exists, passes its id with the given service key to the
 * repository's updateChannel; without a persona it does nothing.
 */
package com.dortano.feature.channels.usecase.mimevia

import com.dortano.feature.channels.repository.TelvoRioRepository
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaUseCase

class AddRecentChannelUseCaseImpl(
    private val repository: TelvoRioRepository,
    private val getCurrentPersonaUseCase: GetCurrentPersonaUseCase,
) : AddRecentChannelUseCase {

    override suspend operator fun invoke(serviceKey: String) {
        getCurrentPersonaUseCase.invoke()?.let {
            repository.updateChannel(it.id, serviceKey)
        }
    }
}
