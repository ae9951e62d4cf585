/*
 * Dagger provides the onboarding reporter, the persona eligibility check and the onboarding use
 * cases, all unscoped. Only the repository is a singleton, so each use case is new per injection,
 * yet all of them receive the same UserOnboardingRepository. That repository is built over the
 * onboarding API from the shared Retrofit. The reporter bound here is also injected into the
 * eligibility check, so both report through the same AnalyticsTracker binding.
 */
package com.dortano.feature.useronboarding.usecase;

import app.retrofit.OnboardingApiFactory;
import app.retrofit.OnboardingRepositoryImpl;
import com.dortano.feature.account.usecase.GetContentSegmentsUseCase;
import com.dortano.feature.account.usecase.GetDiscoveryContentSegmentsUseCase;
import com.dortano.feature.useronboarding.repository.UserOnboardingRepository;
import com.dortano.feature.useronboarding.repository.UserOnboardingRepositoryImpl;
import javax.inject.Singleton;
import kotlinx.coroutines.CoroutineScope;
import retrofit2.Retrofit;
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
    /**
     * Only static providers live here, so the module is never instantiated.
     */
    private UserOnboardingUseCaseModule() {
    }

    @Provides
    static UserOnboardingReporter provideUserOnboardingReporter(AnalyticsTracker userTracking) {
        return new UserTrackingOnboardingReporter(userTracking);
    }

    /**
     * The SwitchPersonaUseCase arrives under the name setCurrentPersonaUseCase. The implementation
     * takes the flags, the switcher and the reporter, in that order.
     */
    @Provides
    static PersonaEligibilityUseCase providePersonaEligibilityUseCase(FeatureFlags featureFlags,
            SwitchPersonaUseCase setCurrentPersonaUseCase, UserOnboardingReporter userTracking) {
        return new IsEligibleToOnboardingAndSwitchToLatestCreatedUserUseCaseImpl(featureFlags, setCurrentPersonaUseCase,
                userTracking);
    }

    /** The onboarding screen's collections, fetched afresh for the account's segments, and the save of its picks. */
    @Provides
    static FetchOnboardingCollections provideFetchOnboardingCollections(UserOnboardingRepository repository,
            GetContentSegmentsUseCase getContentSegmentsUseCase,
            GetDiscoveryContentSegmentsUseCase getDiscoveryContentSegmentsUseCase) {
        // The implementation takes the shared repository and both segment use cases, the plain one
        // and the discovery one.
        return new FetchOnboardingCollectionsImpl(repository, getContentSegmentsUseCase, getDiscoveryContentSegmentsUseCase);
    }

    @Provides
    static SaveOnboardingSelectionUseCase provideSaveOnboardingSelectionUseCase(UserOnboardingRepository repository) {
        // This is a new wrapper on each injection, over the same singleton repository as the
        // fetch.
        return new SaveOnboardingSelectionUseCaseImpl(repository);
    }

    @Provides
    static UpdateOnboardingStatusUseCase provideUpdateOnboardingStatusUseCase(UserOnboardingRepository repository) {
        // Like the save use case, this is a new wrapper over the singleton repository, so status
        // updates and saves go through one instance.
        return new UpdateOnboardingStatusUseCaseImpl(repository);
    }

    /** The onboarding's data over the onboarding API; its collections' store lives in the app's scope. */
    @Provides
    @Singleton
    static UserOnboardingRepository provideUserOnboardingRepository(Retrofit retrofit, CoroutineScope scope) {
        // The inner OnboardingRepositoryImpl wraps the API that OnboardingApiFactory creates from
        // Retrofit. @Singleton keeps one outer instance for every use case in this module.
        return new UserOnboardingRepositoryImpl(
                new OnboardingRepositoryImpl(OnboardingApiFactory.INSTANCE.createApi(retrofit)), scope);
    }
}
