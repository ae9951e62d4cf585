/*
 * Implements the Boolean suspending use case by forwarding each invocation to the repository's
 * toggleEnforcedLocalisationService and returning its result unchanged, holding no state of its
 * own.
 */
package com.dortano.feature.localisation.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.localisation.repository.EnforcedLocalisationRepository

@Instrumented
public class EnforcedLocalisationServiceUseCaseImpl(
    private val enforcedLocalisationServiceRepository: EnforcedLocalisationRepository,
) : EnforcedLocalisationServiceUseCase {
    override suspend operator fun invoke(): Boolean {
        return enforcedLocalisationServiceRepository.toggleEnforcedLocalisationService()
    }
}
