/*
 * Decides whether to show the re-entry onboarding notification from the current persona's
 * onboarding data, its persona type and the feature flags.
 */
package com.dortano.feature.profiles.currentpersona.usecase

import app.features.FeatureFlag2
import app.features.FeatureFlags
import app.profile.settings.Persona
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class ShouldShowReEntryOnboardingNotificationUseCaseImpl(
    private val getCurrentPersonaUseCase: GetCurrentPersonaUseCase,
    private val featureFlags: FeatureFlags,
) : ShouldShowReEntryOnboardingNotificationUseCase {
    override suspend operator fun invoke(): Boolean {

        // Uses the default arguments, so expiration is not validated; a null persona returns false
        // at once.
        val persona =
            getCurrentPersonaUseCase.invoke()
                ?: return false

        /**
         * Might contain an onboarding but the user might not be eligible
         */
        val onboarding =
            persona.onboarding
                ?: return false

        // All three must hold: eligible onboarding, an Adult persona, and isAnyEnabled over the
        // two onboarding flags; evaluation stops at the first false.
        return onboarding.isEligible &&
            persona.type == Persona.PersonaType.Adult &&
            featureFlags.isAnyEnabled(
                FeatureFlag2.UserOnboarding,
                FeatureFlag2.OnboardingReEntry,
            )
    }
}
