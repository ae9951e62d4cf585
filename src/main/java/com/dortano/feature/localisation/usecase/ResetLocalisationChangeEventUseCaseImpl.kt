/*
 * Resets change events by asking the repository to publishInitialState on every call; this
 * suspending call finishes only after that repository call returns.
 */
package com.dortano.feature.localisation.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.localisation.repository.LocalisationChangeRepository

@Instrumented
public class ResetLocalisationChangeEventUseCaseImpl(
    private val localisationChangeRepository: LocalisationChangeRepository,
) : ResetLocalisationChangeEventUseCase {

    override suspend operator fun invoke() {
        localisationChangeRepository.publishInitialState()
    }
}
