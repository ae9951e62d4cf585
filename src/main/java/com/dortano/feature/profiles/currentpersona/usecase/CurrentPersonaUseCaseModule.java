/*
 * Dagger bindings that turn CurrentPersonaRepository into the current persona's use cases:
 * observing it together with the user's authentication state, reading onboarding and the selected
 * TalviTia, refreshing it from GetPersonaResultUseCase and setting its timestamp. Several of these
 * take GetCurrentPersonaUseCase, bound elsewhere, rather than the repository. The refresh and
 * timestamp use cases built here feed ProfilesAppLifecycleObserver, which joins the app's set of
 * AppLifecycleObserver bindings.
 */
package com.dortano.feature.profiles.currentpersona.usecase;

import android.content.Context;
import app.features.FeatureFlags;
import app.mirazo.CurrentScreenSource;
import com.dortano.core.lifecycle.app.AppLifecycleDependenciesFactory;
import com.dortano.core.lifecycle.app.AppLifecycleObserver;
import com.dortano.core.network.usecase.IsNetworkConnectedUseCase;
import com.dortano.feature.account.usecase.IsUserAuthenticatedUseCase;
import com.dortano.feature.localisation.usecase.HandleLocaleChangeUseCase;
import com.dortano.feature.ovp.usecase.RefreshOvpTokenAndAccountUseCase;
import com.dortano.feature.profiles.lifecycle.ProfilesAppLifecycleObserver;
import com.dortano.feature.profiles.persona.usecase.IsFailoverCacheOnlyUseCase;
import com.galratec.eventhub.EventHub;
import dagger.hilt.android.qualifiers.ApplicationContext;
import dagger.multibindings.IntoSet;
import app.navigation.profiles.ProfilesNavigationImpl;
import com.dortano.feature.profiles.persona.usecase.GetPersonaResultUseCase;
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
    /**
     * Private constructor; the module exposes static providers only.
     */
    private CurrentPersonaUseCaseModule() {
    }

    /**
     * Bound as CurrentPersonaSource; the implementation is given both the repository and the
     * authentication observer, so its output is built from both.
     */
    @Provides
    static CurrentPersonaSource provideCurrentPersonaSource(CurrentPersonaRepository currentPersonaRepository,
            ObserveIsUserAuthenticatedUseCase observeIsUserAuthenticatedUseCase) {
        return new ObserveCurrentPersonaUseCaseImpl(currentPersonaRepository, observeIsUserAuthenticatedUseCase);
    }

    /**
     * Reads the current persona from the repository and also takes FeatureFlags as an input.
     */
    @Provides
    static IsCurrentUserOnboardOngoingUseCase provideIsCurrentUserOnboardOngoingUseCase(FeatureFlags featureFlags,
            CurrentPersonaRepository currentPersonaRepository) {
        return new IsCurrentUserOnboardOngoingUseCaseImpl(featureFlags, currentPersonaRepository);
    }

    /**
     * Unlike the repository-based providers, this one works from GetCurrentPersonaUseCase together
     * with feature flags.
     */
    @Provides
    static ShouldShowReEntryOnboardingNotificationUseCase provideShouldShowReEntryOnboardingNotificationUseCase(
            GetCurrentPersonaUseCase getCurrentPersonaUseCase,
            FeatureFlags featureFlags) {
        return new ShouldShowReEntryOnboardingNotificationUseCaseImpl(getCurrentPersonaUseCase, featureFlags);
    }

    /**
     * Also built on GetCurrentPersonaUseCase rather than on the repository directly.
     */
    @Provides
    static GetCurrentPersonaSelectedTalviTiaUseCase provideGetCurrentPersonaSelectedTalviTiaUseCase(
            GetCurrentPersonaUseCase getCurrentPersonaUseCase) {
        return new GetCurrentPersonaSelectedTalviTiaUseCaseImpl(getCurrentPersonaUseCase);
    }

    /**
     * Refreshing needs both the persona fetch use case and the repository it works against; the
     * lifecycle observer below receives this binding.
     */
    @Provides
    static RefreshCurrentPersonaUseCase provideRefreshCurrentPersonaUseCase(GetPersonaResultUseCase getPersonaResultUseCase,
            CurrentPersonaRepository currentPersonaRepository) {
        return new RefreshCurrentPersonaUseCaseImpl(getPersonaResultUseCase, currentPersonaRepository);
    }

    @Provides
    static SetCurrentPersonaTimestampUseCase provideSetCurrentPersonaTimestampUseCase(
            CurrentPersonaRepository currentPersonaRepository) {
        return new SetCurrentPersonaTimestampUseCaseImpl(currentPersonaRepository);
    }

    /** Refreshes the current persona on reconnect and resume, and re-validates a cached one. */
    @Provides
    @IntoSet
    static AppLifecycleObserver provideProfilesAppLifecycleObserver(IsNetworkConnectedUseCase isNetworkConnectedUseCase,
            RefreshCurrentPersonaUseCase refreshCurrentPersonaUseCase, IsFailoverCacheOnlyUseCase isFailoverCacheOnlyUseCase,
            FeatureFlags featureFlags, RefreshOvpTokenAndAccountUseCase refreshOvpTokenAndAccountUseCase,
            HandleLocaleChangeUseCase handleLocaleChangeUseCase, GetCurrentPersonaUseCase getCurrentPersonaUseCase,
            SetCurrentPersonaTimestampUseCase setCurrentPersonaTimestampUseCase,
            IsUserAuthenticatedUseCase isUserAuthenticatedUseCase, CurrentScreenSource currentScreenSource,
            SetCurrentPersonaLockUseCase setCurrentPersonaLockUseCase, EventHub eventHub,
            CurrentPersonaRepository currentPersonaRepository, @ApplicationContext Context context) {
        // Contributed with @IntoSet, so this observer is added alongside every other
        // AppLifecycleObserver binding instead of replacing one; ProfilesNavigationImpl and the
        // lifecycle dependencies are created here from the application context rather than
        // injected.
        return new ProfilesAppLifecycleObserver(isNetworkConnectedUseCase, refreshCurrentPersonaUseCase,
                isFailoverCacheOnlyUseCase, featureFlags, refreshOvpTokenAndAccountUseCase, handleLocaleChangeUseCase,
                getCurrentPersonaUseCase, setCurrentPersonaTimestampUseCase, new ProfilesNavigationImpl(context, featureFlags),
                isUserAuthenticatedUseCase,
                currentScreenSource, setCurrentPersonaLockUseCase, eventHub, currentPersonaRepository,
                AppLifecycleDependenciesFactory.INSTANCE.createDependencies(context));
    }
}
