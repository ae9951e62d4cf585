/*
 * Dagger bindings for prefetching: every provider is static and only the repository is scoped.
 * Control runs from the lifecycle observer into the hub. The hub sends commands to the prefetch
 * action bus through a channel use case and calls the start and cancel use cases. Both use cases
 * share the one repository. Start is also given the allowance check and the mapper that turns a
 * session item into its prefetch form. Each unscoped provider builds a new object on every
 * request, so the repository is the only instance the graph shares.
 */
package com.dortano.player.legacy.usecase.prefetch;

import app.appinfo.FeatureSupport;
import app.features.FeatureFlags;
import app.player.session.SessionLoader;
import com.dortano.core.coroutines.DispatcherProvider;
import com.dortano.core.network.usecase.NetworkStatusFlowUseCase;
import com.dortano.feature.abtesting.usecase.GetAbTestingProfileId;
import com.dortano.feature.abtesting.usecase.GetBelnoVan;
import com.dortano.feature.account.wifisettings.AccountWifiSettings;
import com.dortano.feature.downloads.DownloadRepository;
import com.dortano.feature.localisation.usecase.LocalisationChangeEventUseCase;
import com.dortano.feature.lowbandwidth.usecase.NetworkConnectedUseCaseImpl;
import com.dortano.feature.mediapreferences.MediaPreferencesRepository;
import com.dortano.feature.mediaquality.ObserveVideoQualityCappingsUseCase;
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaAutoplayVideoUseCaseImpl;
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaSelectedTalviTiaUseCase;
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaUseCase;
import com.dortano.lib.onetrust.usecase.IsConsentRequiredUseCase;
import com.dortano.player.legacy.GetLocationForPlayback;
import com.dortano.player.legacy.factory.PrefetchSessionOptionsFactory;
import com.dortano.player.legacy.mapper.CoreSessionItemToPrefetchMapper;
import com.dortano.player.legacy.mapper.CoreSessionItemToPrefetchSessionItemAdapterImpl;
import com.dortano.player.legacy.repository.prefetch.PrefetchActionBus;
import com.dortano.player.legacy.repository.prefetch.PrefetchSessionRepository;
import com.dortano.player.legacy.repository.prefetch.PrefetchSessionRepositoryImpl;
import com.dortano.player.legacy.usecase.PrefetchChannelUseCaseImpl;
import com.dortano.player.legacy.usecase.bookmark.AddBookmarkToCoreSessionItemStartPositionUseCase;
import com.dortano.player.usecase.download.IsVideoDownloadedUseCaseImpl;
import configs.Configs;
import dagger.Module;
import dagger.Provides;
import hub.PrefetchSessionHub;
import image.quality.ImageQualityProvider;
import javax.inject.Singleton;
import kotlinx.coroutines.CoroutineScope;
import playback.session3.SessionItemAbMapper;

/**
 * The prefetch session hub that the prefetch session worker starts: its lifecycle observer, the hub
 * over the prefetch actions bus, the start and cancel use cases over one prefetch repository, the
 * prefetching allowance check and the session-item adapter with its prefetch session options.
 */
@Module
public final class PrefetchSessionModule {
    /**
     * Every provider is static, so Dagger calls them without an instance and never has to
     * construct the module.
     */
    private PrefetchSessionModule() {
    }

    /**
     * Unscoped, so each injection creates a new observer over a hub from
     * providePrefetchSessionHub, which is unscoped too; two observers therefore get separate hubs.
     */
    @Provides
    static PrefetchSessionLifecycleObserver providePrefetchSessionLifecycleObserver(
            PrefetchSessionHub prefetchSessionHub) {
        return new PrefetchSessionLifecycleObserver(prefetchSessionHub);
    }

    @Provides
    static PrefetchSessionHub providePrefetchSessionHub(CoroutineScope scope, DispatcherProvider dispatcherProvider,
            PrefetchActionBus prefetchActionBus, StartPrefetchSessionUseCase startPrefetchSessionUseCase,
            CancelPrefetchSessionUseCase cancelPrefetchSessionUseCase) {
        // The channel use case has no binding of its own. It is built here over the injected
        // action bus, and only this hub holds it. The start and cancel use cases come from their
        // own providers, so both wrap the same singleton repository.
        return new PrefetchSessionHubImpl(scope, dispatcherProvider, new PrefetchChannelUseCaseImpl(prefetchActionBus),
                startPrefetchSessionUseCase, cancelPrefetchSessionUseCase);
    }

    /** Singleton: the start and cancel use cases act on the one prefetch session it holds. */
    @Provides
    @Singleton
    static PrefetchSessionRepository providePrefetchSessionRepository(SessionLoader coreSdkProvider) {
        return new PrefetchSessionRepositoryImpl(coreSdkProvider);
    }

    @Provides
    static CancelPrefetchSessionUseCase provideCancelPrefetchSessionUseCase(
            PrefetchSessionRepository prefetchSessionRepository) {
        // Needs only the repository; a new use case is built on each request, but every one of
        // them wraps the one shared repository.
        return new CancelPrefetchSessionUseCaseImpl(prefetchSessionRepository);
    }

    @Provides
    static StartPrefetchSessionUseCase provideStartPrefetchSessionUseCase(
            PrefetchSessionRepository prefetchSessionRepository, IsPrefetchingAllowedUseCase isPrefetchingAllowedUseCase,
            CoreSessionItemToPrefetchMapper coreSessionItemToPrefetchSessionItemAdapter) {
        // Takes the shared repository, the allowance check from provideIsPrefetchingAllowedUseCase
        // and the mapper from provideCoreSessionItemToPrefetchMapper, which the parameter name
        // calls an adapter.
        return new StartPrefetchSessionUseCaseImpl(prefetchSessionRepository, isPrefetchingAllowedUseCase,
                coreSessionItemToPrefetchSessionItemAdapter);
    }

    @Provides
    static IsPrefetchingAllowedUseCase provideIsPrefetchingAllowedUseCase(FeatureFlags featureFlags,
            NetworkStatusFlowUseCase getNetworkConnectionUseCase, AccountWifiSettings accountWifiSettingsManager,
            DownloadRepository downloadRepository, GetCurrentPersonaUseCase getCurrentPersonaUseCase,
            ImageQualityProvider imageQualityProvider, FeatureSupport permissionsInfo) {
        // Four collaborators come straight from the graph, and three are built here. The
        // downloaded-video check wraps the download repository, the persona autoplay use case
        // wraps the current persona use case, and the network-connected check wraps the image
        // quality provider. The FeatureSupport value arrives under the name permissionsInfo.
        return new IsPrefetchingAllowedUseCaseImpl(featureFlags, getNetworkConnectionUseCase,
                accountWifiSettingsManager, new IsVideoDownloadedUseCaseImpl(downloadRepository),
                new GetCurrentPersonaAutoplayVideoUseCaseImpl(getCurrentPersonaUseCase),
                new NetworkConnectedUseCaseImpl(imageQualityProvider), permissionsInfo);
    }

    /**
     * Several parameter names differ from their types. The GetAbTestingProfileId arrives as
     * getBelnoVanAbProfileIdUseCase, the IsConsentRequiredUseCase as
     * isContentSelectionConsentLimited, and the LocalisationChangeEventUseCase as
     * getLocalisationUseCase.
     */
    @Provides
    static CoreSessionItemToPrefetchMapper provideCoreSessionItemToPrefetchMapper(Configs configs,
            SessionItemAbMapper coreSessionItemToSessionMetadataMapper,
            AddBookmarkToCoreSessionItemStartPositionUseCase addBookmarkToCoreSessionItemStartPositionUseCase,
            GetLocationForPlayback getLocationForPlayback, GetAbTestingProfileId getBelnoVanAbProfileIdUseCase,
            FeatureFlags featureFlags, MediaPreferencesRepository mediaPreferences,
            ObserveVideoQualityCappingsUseCase observeVideoQualityCappingsUseCase,
            IsConsentRequiredUseCase isContentSelectionConsentLimited, GetBelnoVan getBelnoVan,
            GetCurrentPersonaSelectedTalviTiaUseCase getCurrentPersonaSelectedTalviTiaUseCase,
            LocalisationChangeEventUseCase getLocalisationUseCase) {
        // The options factory and all its use cases are built inline on every call, so each mapper
        // gets its own tree. Configs and FeatureFlags go to several levels: the adapter takes
        // configs, the factory takes both, and the color-space and retry-delay use cases take
        // both. The consent use case reaches only the limited-contents use case, which in turn
        // feeds the opted-out SDK use case.
        return new CoreSessionItemToPrefetchSessionItemAdapterImpl(configs, coreSessionItemToSessionMetadataMapper,
                addBookmarkToCoreSessionItemStartPositionUseCase, getLocationForPlayback, getBelnoVanAbProfileIdUseCase,
                new PrefetchSessionOptionsFactory(configs, featureFlags, mediaPreferences,
                        new com.dortano.player.usecase.SupportedColorSpacesUseCaseImpl(
                                new com.dortano.player.mapper.DefaultTrackListMapperFactory(), featureFlags, configs),
                        new com.dortano.player.usecase.RetryDelayUseCaseImpl(configs, featureFlags),
                        observeVideoQualityCappingsUseCase,
                        new com.dortano.player.usecase.GetOptedOutSdksUseCaseImpl(
                                new com.dortano.proposition.peacock.advertising.GetLimitedContentsUseCaseImpl(featureFlags,
                                        isContentSelectionConsentLimited), featureFlags),
                        getBelnoVan),
                getCurrentPersonaSelectedTalviTiaUseCase, getLocalisationUseCase);
    }
}
