/*
 * Exposes the persona state stream by passing the state source's flow straight through, with no
 * mapping or filtering.
 */
package com.dortano.feature.profiles.currentpersona.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.profiles.currentpersona.repository.CurrentPersonaStateSource
import kotlinx.coroutines.flow.Flow
import persona2.CurrentPersonaState

@Instrumented
class GetCurrentPersonaStateUseCaseImpl(
    private val currentPersonaStateRepository: CurrentPersonaStateSource,
) : GetCurrentPersonaStateUseCase {

    /**
     * Not suspend, because it only returns the source's flow; each call asks the source again.
     */
    override fun invoke(): Flow<CurrentPersonaState> = currentPersonaStateRepository.observeState()
}
