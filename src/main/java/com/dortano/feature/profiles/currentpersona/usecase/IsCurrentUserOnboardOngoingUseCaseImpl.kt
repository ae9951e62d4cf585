/*
 * Reports whether the current persona has an ongoing onboarding, gated behind the UserOnboarding
 * feature flag.
 */
package com.dortano.feature.profiles.currentpersona.usecase

import app.features.FeatureFlag2
import app.features.FeatureFlags
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.profiles.currentpersona.repository.CurrentPersonaRepository
import kotlinx.coroutines.flow.first

@Instrumented
class IsCurrentUserOnboardOngoingUseCaseImpl(
    private val featureFlags: FeatureFlags,
    private val currentPersonaRepository: CurrentPersonaRepository,
) : IsCurrentUserOnboardOngoingUseCase {
    override suspend operator fun invoke(): Boolean {
        // With the flag off, this returns false before any repository read.
        if (!featureFlags.isEnabled(FeatureFlag2.UserOnboarding)) {
            return false
        }
        // Reads the repository directly, skipping the authentication check that
        // GetCurrentPersonaUseCase applies; only the first emission counts.
        val currentPersona = currentPersonaRepository.getCurrentPersona().first()
        return currentPersona?.onboarding?.isOngoing == true
    }
}
