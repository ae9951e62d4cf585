package com.dortano.feature.useronboarding.usecase

import com.dortano.feature.profiles.currentpersona.usecase.SwitchPersonaUseCase
import com.dortano.feature.useronboarding.analytics.UserOnboardingReporter
import features.FeatureFlag
import app.features.FeatureFlags
import common.result.Result

class IsEligibleToOnboardingAndSwitchToLatestCreatedUserUseCaseImpl(
    private val featureFlags: FeatureFlags,
    private val setCurrentPersonaUseCase: SwitchPersonaUseCase,
    private val userTracking: UserOnboardingReporter,
) : PersonaEligibilityUseCase {
    /**
     * Returns true only when the onboarding flag is on, the persona is eligible and the switch
     * succeeds; any other case yields false.
     */
    override suspend fun execute(params: PersonaEligibilityUseCase.Params): Boolean {
        val isOnboardingEnabled = featureFlags.isEnabled(FeatureFlag.UserOnboarding)

        return if (isOnboardingEnabled && params.isEligible) {
            // The switch runs only after both checks pass, so an ineligible persona never becomes
            // current.
            val result = setCurrentPersonaUseCase.execute(
                SwitchPersonaUseCase
                    .Params(
                        personaId = params.personaId,
                        updateExpirationTimestamp = featureFlags.isEnabled(FeatureFlag.StartAppCachedProfile),
                    ),
            )
            // A failed switch is reported to analytics and then treated as not eligible.
            if (result is Result.Failure) userTracking.reportSetPersonaError()
            result is Result.Success
        } else {
            false
        }
    }
}
