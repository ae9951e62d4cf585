/*
 * Dagger bindings for switching the current persona. SwitchPersonaUseCase is bound to
 * SetCurrentPersonaUseCaseImpl, which works with the persona repositories, analytics tracking, the
 * token use cases, the network check, the user-details work scheduler, and a PersonaChangeHandler.
 * That handler receives the clean-up and refresh collaborators: persona state, localisation reset
 * and update, labels work, service restart for language change, browse data, personalised rails,
 * the continue watching cache, page refresh, the brand logo timestamp and view history.
 */
package com.dortano.feature.profiles.currentpersona.usecase;

import app.features.FeatureFlags;
import com.dortano.analytics.usertracking.AnalyticsTracker;
import com.dortano.core.network.usecase.IsNetworkConnectedUseCase;
import com.dortano.feature.account.worker.UpdateUserDetailsWorkScheduler;
import com.dortano.feature.browse.events.BrowseDataCleaner;
import com.dortano.feature.browse.usecase.BrandLogoTimestampUseCase;
import com.dortano.feature.browse.usecase.RefreshAllPagesUseCase;
import com.dortano.feature.collections.repository.PersonalisedRailRepository;
import com.dortano.feature.collections.usecase.ClearContinueWatchingCacheUseCase;
import com.dortano.feature.labels.worker.UpdateLabelsWorkScheduler;
import com.dortano.feature.localisation.usecase.GetActiveLocaleUseCase;
import com.dortano.feature.localisation.usecase.ResetLocalisationUseCase;
import com.dortano.feature.localisation.usecase.UpdateActiveLocaleUseCase;
import com.dortano.feature.ovp.usecase.GetOvpTokenUseCase;
import com.dortano.feature.ovp.usecase.RefreshOvpTokenAndAccountUseCase;
import com.dortano.feature.ovp.usecase.RefreshOvpTokenUseCase;
import com.dortano.feature.profiles.currentpersona.PersonaChangeHandler;
import com.dortano.feature.profiles.currentpersona.repository.CurrentPersonaRepository;
import com.dortano.feature.profiles.languages.usecase.RestartServicesForLanguageChangeUseCase;
import com.dortano.feature.profiles.persona.repository.PersonaRepository;
import com.galratec.feature.viewhistory.usecase.ClearViewHistoryUseCase;

import dagger.Module;
import dagger.Provides;

/** The switch of the current persona, which the post-authentication persona worker runs, and its side effects. */
@Module
public final class SwitchPersonaModule {
    /**
     * Private constructor; static providers only.
     */
    private SwitchPersonaModule() {
    }

    /**
     * The interface SwitchPersonaUseCase is satisfied by SetCurrentPersonaUseCaseImpl, so any
     * class asking for SwitchPersonaUseCase receives this implementation.
     */
    @Provides
    static SwitchPersonaUseCase provideSwitchPersonaUseCase(PersonaRepository personaRepository,
            CurrentPersonaRepository currentPersonaRepository, AnalyticsTracker userTracking,
            RefreshOvpTokenAndAccountUseCase refreshOvpTokenAndAccountUseCase,
            RefreshOvpTokenUseCase refreshOvpTokenUseCase, GetOvpTokenUseCase getOvpTokenUseCase,
            IsNetworkConnectedUseCase isNetworkConnectedUseCase,
            UpdateUserDetailsWorkScheduler updateUserDetailsWorkScheduler,
            PersonaChangeHandler personaChangeHandler) {
        // Every dependency is passed straight through; none is created here, unlike the repository
        // module, which builds its collaborators inline.
        return new SetCurrentPersonaUseCaseImpl(personaRepository, currentPersonaRepository, userTracking,
                refreshOvpTokenAndAccountUseCase, refreshOvpTokenUseCase, getOvpTokenUseCase,
                isNetworkConnectedUseCase, updateUserDetailsWorkScheduler, personaChangeHandler);
    }

    /**
     * Unscoped, so each injection builds a new handler. Several parameter names differ from their
     * types: ResetLocalisationUseCase arrives as refreshLocaleForCurrentPersonaUseCase,
     * RefreshAllPagesUseCase as deleteGameJwtToken, and BrandLogoTimestampUseCase as
     * deleteBrandLogoTimestamp. Dagger decides what to inject by the type, not by the name.
     */
    @Provides
    static PersonaChangeHandler providePersonaChangeHandler(SetCurrentPersonaStateUseCase setCurrentPersonaStateUseCase,
            ResetLocalisationUseCase refreshLocaleForCurrentPersonaUseCase,
            UpdateActiveLocaleUseCase updateActiveLocaleUseCase, FeatureFlags featureFlags,
            UpdateLabelsWorkScheduler updateLabelsWorkScheduler,
            RestartServicesForLanguageChangeUseCase restartServicesForLanguageChangeUseCase,
            BrowseDataCleaner browsePersonaChangeHandler, PersonalisedRailRepository personalisedRailRepository,
            ClearContinueWatchingCacheUseCase clearContinueWatchingCacheUseCase,
            GetActiveLocaleUseCase getActiveLocaleUseCase, RefreshAllPagesUseCase deleteGameJwtToken,
            BrandLogoTimestampUseCase deleteBrandLogoTimestamp, ClearViewHistoryUseCase clearViewHistoryUseCase) {
        return new PersonaChangeHandler(setCurrentPersonaStateUseCase, refreshLocaleForCurrentPersonaUseCase,
                updateActiveLocaleUseCase, featureFlags, updateLabelsWorkScheduler,
                restartServicesForLanguageChangeUseCase, browsePersonaChangeHandler, personalisedRailRepository,
                clearContinueWatchingCacheUseCase, getActiveLocaleUseCase, deleteGameJwtToken,
                deleteBrandLogoTimestamp, clearViewHistoryUseCase);
    }
}
