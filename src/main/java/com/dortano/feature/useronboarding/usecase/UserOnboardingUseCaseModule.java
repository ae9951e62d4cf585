package com.dortano.feature.useronboarding.usecase;

import app.features.FeatureFlags;
import com.dortano.analytics.usertracking.AnalyticsTracker;
import com.dortano.feature.profiles.currentpersona.usecase.SwitchPersonaUseCase;
import com.dortano.feature.useronboarding.analytics.UserOnboardingReporter;
import com.dortano.feature.useronboarding.analytics.UserTrackingOnboardingReporter;
import dagger.Module;
import dagger.Provides;

/**
 * Binds the onboarding analytics reporter and the persona eligibility check that the profile
 * creation view models take (switches to the new persona when onboarding applies).
 */
@Module
public final class UserOnboardingUseCaseModule {
    private UserOnboardingUseCaseModule() {
    }

    @Provides
    static UserOnboardingReporter provideUserOnboardingReporter(AnalyticsTracker userTracking) {
        return new UserTrackingOnboardingReporter(userTracking);
    }

    @Provides
    static PersonaEligibilityUseCase providePersonaEligibilityUseCase(FeatureFlags featureFlags,
            SwitchPersonaUseCase setCurrentPersonaUseCase, UserOnboardingReporter userTracking) {
        return new IsEligibleToOnboardingAndSwitchToLatestCreatedUserUseCaseImpl(featureFlags, setCurrentPersonaUseCase,
                userTracking);
    }
}
