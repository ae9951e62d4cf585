package com.dortano.feature.profiles.currentpersona.usecase;

import app.features.FeatureFlags;
import com.dortano.feature.account.usecase.ObserveIsUserAuthenticatedUseCase;
import com.dortano.feature.profiles.currentpersona.repository.CurrentPersonaRepository;
import dagger.Module;
import dagger.Provides;

/**
 * The current persona's state source, which the persona use cases read, whether its onboarding is ongoing, and its
 * selected maturity rating.
 */
@Module
public final class CurrentPersonaUseCaseModule {
    private CurrentPersonaUseCaseModule() {
    }

    @Provides
    static CurrentPersonaSource provideCurrentPersonaSource(CurrentPersonaRepository currentPersonaRepository,
            ObserveIsUserAuthenticatedUseCase observeIsUserAuthenticatedUseCase) {
        return new ObserveCurrentPersonaUseCaseImpl(currentPersonaRepository, observeIsUserAuthenticatedUseCase);
    }

    @Provides
    static IsCurrentUserOnboardOngoingUseCase provideIsCurrentUserOnboardOngoingUseCase(FeatureFlags featureFlags,
            CurrentPersonaRepository currentPersonaRepository) {
        return new IsCurrentUserOnboardOngoingUseCaseImpl(featureFlags, currentPersonaRepository);
    }

    @Provides
    static ShouldShowReEntryOnboardingNotificationUseCase provideShouldShowReEntryOnboardingNotificationUseCase(
            GetCurrentPersonaUseCase getCurrentPersonaUseCase,
            FeatureFlags featureFlags) {
        return new ShouldShowReEntryOnboardingNotificationUseCaseImpl(getCurrentPersonaUseCase, featureFlags);
    }

    @Provides
    static GetCurrentPersonaSelectedTalviTiaUseCase provideGetCurrentPersonaSelectedTalviTiaUseCase(
            GetCurrentPersonaUseCase getCurrentPersonaUseCase) {
        return new GetCurrentPersonaSelectedTalviTiaUseCaseImpl(getCurrentPersonaUseCase);
    }
}
