/*
 * Returns the provider's observeCurrentLocalisation Flow as is, so each collector subscribes to
 * the provider directly; no fetch mode or error handling is added here.
 */
package com.dortano.feature.localisation.usecase

import app.localisation.Localisation
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.localisation.repository.LocalisationProvider
import kotlinx.coroutines.flow.Flow

@Instrumented
public class LocalisationFlowUseCaseImpl(
    private val localisationRepository: LocalisationProvider,
) : LocalisationFlowUseCase {

    override fun invoke(): Flow<Localisation> {
        return localisationRepository.observeCurrentLocalisation()
    }
}
