/*
 * Wires the monolith product page's object graph for Hilt's view-model component. ViewModels puts
 * four view models into Hilt's view-model map and builds most of their collaborators by hand with
 * new. KeyModule lists the same four classes in the key set that Hilt's factory consults. The
 * season download batch manager is the one binding with a declared scope; every other binding is
 * unscoped, so each injection runs its provider again and gets fresh objects. Per-page values (the
 * page arguments, the state delegation and the view model's scope) reach the delegators through
 * the PdpComponent.Factory lambda handed to PdpViewModel, while the other dependencies are
 * captured when the factories are provided.
 */
package com.dortano.legacy.monolith.pdp;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import adapters.WatchNowStateToCoreOvpSessionItemAdapter;
import app.activity.BooleanCondition;
import app.core.RequestHandler;
import app.features.FeatureFlags;
import app.hero.HeroMetadata;
import app.inappnotification.ui.ContentLimitNotifier;
import app.pdp.LegacyPdpViewModel;
import app.pdp2.PdpComponent;
import app.pdp2.PdpComponentImpl;
import app.pdp3.PdpLoaderImpl;
import app.player.mute.MutePlaybackUseCase;
import app.playersession.PlaybackParamsMapper;
import app.share.ShareDeeplinkBuilder;
import app.share.SocialShareKochavaIdProvider;
import cast.ObserveCastStateUseCase;
import chromecast.IsChromecastPlayingMediaUseCase;
import com.dortano.analytics.api.AnalyticsListener;
import com.dortano.core.common.AsyncTransformer;
import com.dortano.core.common.Converter2;
import com.dortano.core.coroutines.DispatcherProvider;
import com.dortano.core.network.usecase.IsNetworkConnectedUseCase;
import com.dortano.core.network.usecase.NetworkReconnectedDebounceUseCase;
import com.dortano.feature.accessibility.ui.extensions.AndroidAccessibilityManager;
import com.dortano.feature.account.usecase.GetContentSegmentsUseCase;
import com.dortano.feature.account.usecase.HasDownloadsEntitlementUseCase;
import com.dortano.feature.account.usecase.ObserveUserDetailsUseCase;
import com.dortano.feature.billing.usecase.ShowPaywallRecommendationsUseCase;
import com.dortano.feature.downloads.DownloadRepository;
import com.dortano.feature.downloads.usecase.CanDownloadOnCurrentNetworkUseCase;
import com.dortano.feature.downloads.usecase.IsDownloadPlayableForContentRatingUseCase;
import com.dortano.feature.mediaquality.ShouldShowDownloadQualityPickerUseCase;
import com.dortano.feature.mediaquality.DownloadQualityPickerRepositoryImpl;
import com.dortano.feature.mediaquality.ShouldShowDownloadQualityPickerUseCaseImpl;
import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;
import com.dortano.feature.mystuff.usecase.AddToMyStuffUseCase;
import com.dortano.feature.mystuff.usecase.GetMyStuffUuidsUseCase;
import com.dortano.feature.mystuff.usecase.RemoveFromMyStuffUseCase2;
import com.dortano.feature.ovp.usecase.RefreshOvpTokenAndAccountUseCase;
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaUseCase;
import com.dortano.feature.profiles.persona.usecase.IsFailoverUseCase;
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel;
import com.dortano.legacy.collectionadapter.usecase.GetItemBasicDetailsUseCase;
import com.dortano.legacy.collectionadapter.usecase.SeriesFreeEpisodesProvider;
import com.dortano.legacy.monolith.collection.clickhandler.AssetClickHandler;
import com.dortano.legacy.monolith.downloads.DownloadsActions;
import com.dortano.legacy.monolith.pdp.delegation.autoplay.AssetAutoplayDelegatorImpl;
import com.dortano.legacy.monolith.pdp.delegation.collections.ItemComparator;
import com.dortano.legacy.monolith.pdp.delegation.collections.SeasonDelegatorImpl;
import com.dortano.legacy.monolith.pdp.delegation.collections.episodes.AddExtraData;
import com.dortano.legacy.monolith.pdp.delegation.collections.episodes.AssetComparator;
import com.dortano.legacy.monolith.pdp.delegation.collections.episodes.FreeEpisodesSeasonChecker;
import com.dortano.legacy.monolith.pdp.delegation.collections.episodes.GetCollectionData;
import com.dortano.legacy.monolith.pdp.delegation.collections.episodes.MapEpisodesList;
import com.dortano.legacy.monolith.pdp.delegation.collections.seasons.GetSeasonSelectorList;
import com.dortano.legacy.monolith.pdp.delegation.collections.seasons.GetSeasonToSelect;
import com.dortano.legacy.monolith.pdp.delegation.collections.seasons.OnSeasonClick;
import com.dortano.legacy.monolith.pdp.delegation.collections.seasons.OnSeasonSelected;
import com.dortano.legacy.monolith.pdp.delegation.collections.seasons.UpdateSeasonBookmarks;
import com.dortano.legacy.monolith.pdp.delegation.corevideo.CoreVideoDelegatorImpl;
import com.dortano.legacy.monolith.pdp.delegation.corevideo.PrefetchDelegatorImpl;
import com.dortano.legacy.monolith.pdp.delegation.corevideo.TrailerDelegatorImpl;
import com.dortano.legacy.monolith.pdp.delegation.corevideo.actions.GetTrailer;
import com.dortano.legacy.monolith.pdp.delegation.corevideo.actions.IsTrailerAutoplayEnabled;
import com.dortano.legacy.monolith.pdp.delegation.corevideo.actions.OnWatchNowClick;
import com.dortano.legacy.monolith.pdp.delegation.corevideo.actions.PlayTrailer;
import com.dortano.legacy.monolith.pdp.delegation.corevideo.actions.TrailerStateUpdater;
import com.dortano.legacy.monolith.pdp.delegation.corevideo.actions.TrailerStatusSource;
import com.dortano.legacy.monolith.pdp.delegation.cta.actions.CtaInitialStateHandler;
import com.dortano.legacy.monolith.pdp.delegation.cta.actions.LaunchCtaButtonsInitialState;
import com.dortano.legacy.monolith.pdp.delegation.cta.actions.SeriesCtaVisibilityHandler;
import com.dortano.legacy.monolith.pdp.delegation.cta.actions.WatchNowCtaHandler;
import com.dortano.legacy.monolith.pdp.delegation.cta.actions.WatchlistCtaHandler;
import com.dortano.legacy.monolith.pdp.delegation.details.PdpDetailsDelegatorImpl;
import com.dortano.legacy.monolith.pdp.delegation.details.PdpMinimalDetailsDelegatorImpl;
import com.dortano.legacy.monolith.pdp.delegation.details.actions.DetailsAction;
import com.dortano.legacy.monolith.pdp.delegation.details.actions.PdpActionResolver;
import com.dortano.legacy.monolith.pdp.delegation.details.actions.PdpErrorHandler;
import com.dortano.legacy.monolith.pdp.delegation.details.actions.ShowErrorNotification;
import com.dortano.legacy.monolith.pdp.delegation.downloads.DownloadsDelegatorImpl;
import com.dortano.legacy.monolith.pdp.delegation.downloads.PdpDownloadButtonViewModel;
import com.dortano.legacy.monolith.pdp.delegation.downloads.actions.DownloadButtonStateUpdater;
import com.dortano.legacy.monolith.pdp.delegation.downloads.actions.OnOpenDrawerAction;
import com.dortano.legacy.monolith.pdp.delegation.socialshare.SocialShareDelegatorImpl;
import com.dortano.legacy.monolith.pdp.delegation.system.SystemDelegatorImpl;
import com.dortano.legacy.monolith.pdp.delegation.tracking.TrackingDelegatorImpl;
import com.dortano.legacy.monolith.pdp.delegation.watchlist.AssetUuidResolver;
import com.dortano.legacy.monolith.pdp.delegation.watchlist.WatchlistNotifier;
import com.dortano.legacy.monolith.pdp.delegation.watchlist.WatchlistViewModel;
import com.dortano.legacy.monolith.pdp.delegation.watchnow.WatchNextDelegatorImpl;
import com.dortano.legacy.monolith.pdp.delegation.watchnow.WatchNowDelegatorImpl;
import com.dortano.legacy.monolith.pdp.epoxy.GetUhdBadgesUseCase;
import com.dortano.legacy.monolith.pdp.viewmodel.PdpEpisodesViewModel;
import com.dortano.legacy.monolith.pdp.viewmodel.PdpViewModel;
import com.dortano.legacy.watchnow.provider.SeriesPrivacyMerger;
import com.dortano.legacy.watchnow.provider.WatchNowProvider;
import com.dortano.player.controllers.AudioController;
import com.dortano.player.legacy.usecase.prefetch.PrefetchChannelUseCase;
import com.dortano.player.legacy.usecase.prefetch.PrefetchSessionIdUseCase;
import com.dortano.player.usecase.GetLongUseCase;
import com.dortano.player.usecase.PlayerEventUseCase;
import com.dortano.player.usecase.PlayerIntegerUseCase;
import com.dortano.player.usecase.PrivacyRestrictionsCheck;
import com.dortano.player.usecase.ResetPlayerUseCase;
import com.dortano.player.usecase.ResumeUseCase;
import com.dortano.player.usecase.SkipUseCase;
import com.dortano.ui.labels.Labels;
import com.galratec.analytics.sponsortracking.SponsorTrackingHandler;
import com.galratec.eventhub.EventHub;
import com.selnelix.domain.common.Transformer;
import com.selnelix.domain.pdp.entity.ItemBasicDetails;
import com.selnelix.player.model.VideoMetaData;
import downloads.DownloadInAppNotificationEmitter;
import java.time.Clock;
import javax.inject.Provider;
import kotlinx.coroutines.CoroutineScope;
import pdp.analytics.CollectionAssetClickListener;
import pdp.analytics.PdpBadgesTracker;
import pdp.analytics.PdpCtaTextProvider;
import pdp.analytics.PdpFinishedTracker;
import pdp.analytics.PdpStatusListener;
import pdp.analytics.PdpTabListener;
import pdp.analytics.PlaybackStartListener;
import pdp.analytics.TrackPdpAnalyticsLocation;
import pdp.area.PdpAreaTransitioner;
import pdp.area.PdpAreaUpdater;
import pdp.area.PdpPrimarySectionChecker;
import pdp.area.PdpSectionStateChecker;
import pdp.areas.PdpAreaHandlerImpl;
import pdp.delegation.CtaButtonsDelegate;
import pdp.watchnow.PdpAssetPredicate;
import pdp.watchnow.WatchNowLabelMapper;
import tracking2.TrackingController;
import upsell.ixvirix.UpsellIxviRixIntentParams;

import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * The monolith PDP (PdpActivity's container, its PdpFragment): its four view models, made in the
 * view models' component with the page's arguments read from the route in the saved state
 * ({@link LegacyPdpViewModel}), with the view model's delegators ({@link ViewModels}); {@link KeyModule}
 * tells the factory to ask the component for them. Dagger writes no factory for the delegators'
 * Kotlin assisted factories here, so their factories hand on to their constructors.
 */
public final class PdpScreenModule {
    /**
     * Holds nested modules and no state, so the outer class is never instantiated.
     */
    private PdpScreenModule() {
    }

    /**
     * Static providers for the four view models, the page's delegator factories and the helpers
     * behind them. Each provider without a scope annotation runs again on each injection, so two
     * consumers of one type hold two separate instances.
     */
    @Module
    public static final class ViewModels {
        /**
         * Every provider in this module is static, so Dagger needs no module instance and none can
         * be made.
         */
        private ViewModels() {
        }

        /** The page's view model, keyed in the view models' map now that its graph is bound. */
        @Provides
        @IntoMap
        @LazyClassKey(PdpViewModel.class)
        @HiltViewModelMap
        static ViewModel providePdpViewModel(SavedStateHandle savedStateHandle, DispatcherProvider dispatcherProvider,
                WatchNowProvider watchNowProvider, PdpCtaTextProvider getPageVariant,
                AudioController trailerAudioController, GetCurrentPersonaUseCase getCurrentPersonaUseCase,
                FeatureFlags featureFlags, SocialShareKochavaIdProvider getSocialShareKochavaId,
                SponsorTrackingHandler sponsorTrackingHandler, PdpComponent.Factory delegatorsFactory,
                RequestHandler getCastButtonStateUseCase,
                NetworkReconnectedDebounceUseCase getNetworkReconnectedDebounceUseCase,
                IsChromecastPlayingMediaUseCase isChromecastPlayingMediaUseCase,
                ObserveUserDetailsUseCase observeUserDetailsUseCase) {
            // Wraps this view model's own SavedStateHandle in a new LegacyPdpViewModel to hand
            // over the page arguments. PdpEpisodesViewModel builds a separate wrapper the same
            // way, so the two view models do not share that object. The delegators factory goes in
            // whole; the view model later supplies the per-page values it needs.
            return new PdpViewModel(dispatcherProvider, watchNowProvider, getPageVariant, trailerAudioController,
                    getCurrentPersonaUseCase, featureFlags, getSocialShareKochavaId,
                    new LegacyPdpViewModel(savedStateHandle), sponsorTrackingHandler, delegatorsFactory,
                    getCastButtonStateUseCase, getNetworkReconnectedDebounceUseCase, isChromecastPlayingMediaUseCase,
                    observeUserDetailsUseCase);
        }

        /**
         * The episodes view model's provider. Several collaborators are built inline instead of
         * being injected (the asset UI model converter, the no-cast session playback, the privacy
         * merger, the playability check and the content-limit notifier), so each episodes view
         * model gets its own.
         */
        @Provides
        @IntoMap
        @LazyClassKey(PdpEpisodesViewModel.class)
        @HiltViewModelMap
        static ViewModel providePdpEpisodesViewModel(SavedStateHandle savedStateHandle, AnalyticsListener analytics,
                DispatcherProvider dispatcherProvider, AssetClickHandler assetClickHandler,
                ObserveCastStateUseCase observeCastStateUseCase, FeatureFlags featureFlags,
                HasDownloadsEntitlementUseCase hasDownloadsEntitlementUseCase,
                RefreshOvpTokenAndAccountUseCase refreshOvpTokenAndAccountUseCase,
                IsNetworkConnectedUseCase isNetworkConnectedUseCase,
                CanDownloadOnCurrentNetworkUseCase canDownloadOnCurrentNetworkUseCase,
                DownloadInAppNotificationEmitter downloadInAppNotificationEmitter, DataStore<Preferences> dataStore,
                ShowPaywallRecommendationsUseCase shouldGoToPaywallUseCase,
                Provider<com.dortano.legacy.monolith.pdp.viewmodel.DownloadRepository> downloadSeasonPdpBatchManager,
                DownloadRepository downloadManager, GetCurrentPersonaUseCase getCurrentPersonaUseCase,
                inappnotifications.NotificationController notificationController,
                PrivacyRestrictionsCheck shouldApplyCoppaUseCase, Labels labels) {
            // The quality picker check is built around the injected DataStore. The same
            // construction appears for the download button view model and the drawer handler
            // factory, so a change to how it is built has to be made in all three places. The
            // batch manager arrives as a Provider; because that binding is view-model scoped, each
            // get() inside one view model returns the same instance.
            return new PdpEpisodesViewModel(new LegacyPdpViewModel(savedStateHandle), analytics, dispatcherProvider,
                    assetClickHandler, new app.asset.mapping.CollectionAssetUiModelConverter(), observeCastStateUseCase,
                    new app.playersession.NoCastSessionPlayback(), featureFlags, hasDownloadsEntitlementUseCase,
                    refreshOvpTokenAndAccountUseCase, isNetworkConnectedUseCase, canDownloadOnCurrentNetworkUseCase,
                    downloadInAppNotificationEmitter,
                    new ShouldShowDownloadQualityPickerUseCaseImpl(featureFlags, new DownloadQualityPickerRepositoryImpl(dataStore)),
                    shouldGoToPaywallUseCase, downloadSeasonPdpBatchManager,
                    new com.dortano.legacy.watchnow.provider.SeriesPrivacyMergerImpl(),
                    new com.dortano.feature.downloads.usecase.IsDownloadPlayableForContentRatingUseCaseImpl(
                            new com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaSelectedTalviTiaUseCaseImpl(
                                    getCurrentPersonaUseCase), downloadManager),
                    new app.inappnotification.ui.ContentLimitNotifierImpl(notificationController), shouldApplyCoppaUseCase,
                    labels);
        }

        /** The season's downloads on the page, as one batch (one per view model: its provider is asked more than once). */
        @Provides
        @dagger.hilt.android.scopes.ViewModelScoped
        static com.dortano.legacy.monolith.pdp.viewmodel.DownloadRepository provideDownloadSeasonPdpBatchManager(
                CoroutineScope scope, DispatcherProvider dispatcherProvider, PlayerIntegerUseCase getPreferredBitRateUseCase,
                DownloadRepository downloadManager, IsNetworkConnectedUseCase isNetworkConnectedUseCase,
                dagger.Lazy<SeriesFreeEpisodesProvider> getSeriesUiModelsUseCase) {
            // Hands the batch manager a function that calls dagger.Lazy.get(), so the
            // free-episodes provider is created on the first call and the same Lazy returns it
            // afterwards. The imported DownloadRepository parameter is the downloads feature's
            // type; the return type is the separate DownloadRepository in the pdp viewmodel
            // package.
            return new com.dortano.legacy.monolith.pdp.viewmodel.DownloadSeasonPdpBatchManagerImpl(scope, dispatcherProvider,
                    getPreferredBitRateUseCase, downloadManager, isNetworkConnectedUseCase, getSeriesUiModelsUseCase::get);
        }

        /**
         * Unlike the page and episodes view models, the watchlist view model receives the raw
         * SavedStateHandle rather than a LegacyPdpViewModel wrapper.
         */
        @Provides
        @IntoMap
        @LazyClassKey(WatchlistViewModel.class)
        @HiltViewModelMap
        static ViewModel provideWatchlistViewModel(CoroutineScope scope, IsNetworkConnectedUseCase isNetworkConnectedUseCase,
                AddToMyStuffUseCase addToMyStuffUseCase, RemoveFromMyStuffUseCase2 removeFromMyStuffUseCase,
                AnalyticsListener analytics, DispatcherProvider dispatcherProvider, SavedStateHandle savedStateHandle,
                WatchlistNotifier watchlistInAppNotificationEmitter, IsFailoverUseCase isFailoverUseCase, Labels labels,
                GetMyStuffUuidsUseCase getAllMyStuffUuids) {
            // The CoroutineScope here is the unqualified binding, the same one the downloads
            // delegator factory, the batch manager and the watch-now click receive, some of them
            // under the name applicationScope. The uuid resolver is a new instance per view model.
            return new WatchlistViewModel(scope, isNetworkConnectedUseCase, addToMyStuffUseCase, removeFromMyStuffUseCase,
                    analytics, new AssetUuidResolver(), dispatcherProvider, savedStateHandle,
                    watchlistInAppNotificationEmitter, isFailoverUseCase, labels, getAllMyStuffUuids);
        }

        /**
         * The download button view model's provider. Like the episodes view model, it builds its
         * own quality picker check around the shared DataStore.
         */
        @Provides
        @IntoMap
        @LazyClassKey(PdpDownloadButtonViewModel.class)
        @HiltViewModelMap
        static ViewModel providePdpDownloadButtonViewModel(DownloadRepository downloadManager,
                DispatcherProvider dispatcherProvider, HasDownloadsEntitlementUseCase hasDownloadsEntitlementUseCase,
                DataStore<Preferences> dataStore, AnalyticsListener analytics,
                GetContentSegmentsUseCase getContentSegmentsUseCase, FeatureFlags featureFlags) {
            // The FeatureFlags instance goes in twice: once inside the quality picker check and
            // once directly to the view model.
            return new PdpDownloadButtonViewModel(downloadManager, dispatcherProvider, hasDownloadsEntitlementUseCase,
                    new ShouldShowDownloadQualityPickerUseCaseImpl(featureFlags, new DownloadQualityPickerRepositoryImpl(dataStore)),
                    analytics, getContentSegmentsUseCase, featureFlags);
        }

        /** The view model's delegators, each made with the page's arguments, state and scope. */
        @Provides
        static PdpComponent.Factory providePdpComponentFactory(CoreVideoDelegatorImpl.Factory2 coreVideoDelegatorFactory,
                CtaButtonsDelegate.Factory2 ctaDelegatorFactory,
                DownloadsDelegatorImpl.DownloadsDelegatorFactory downloadsDelegatorFactory,
                PdpDetailsDelegatorImpl.Factory2 pdpDetailsDelegatorFactory,
                PdpMinimalDetailsDelegatorImpl.Factory pdpMinimalDetailsDelegatorFactory,
                PrefetchDelegatorImpl.Factory2 prefetchDelegatorFactory,
                SeasonDelegatorImpl.SeasonDelegatorFactory seasonDelegatorFactory,
                WatchNextDelegatorImpl.Factory watchNextDelegatorFactory,
                AssetAutoplayDelegatorImpl.AssetAutoplayDelegatorFactory assetAutoplayDelegatorFactory,
                DispatcherProvider dispatcherProvider, AnalyticsListener analytics,
                configs.Configs configs, Clock clock,
                PdpAreaUpdater setPdpAreaAction, PdpAreaTransitioner setNavigateToPdpAreaIfPossibleAction,
                PdpSectionStateChecker isNavigatingAction, PdpPrimarySectionChecker isNavigatingToPlayerAction,
                GetUhdBadgesUseCase getUhdBadgesUseCase, IsTrailerAutoplayEnabled isTrailerAutoplayEnabled,
                PdpCtaTextProvider getPageVariant, PdpBadgesTracker trackPageLoad, PdpTabListener trackTabLoad,
                CollectionAssetClickListener trackTileClick, PlaybackStartListener trackTrailerStatus,
                TrackPdpAnalyticsLocation trackPdpAnalyticsLocation,
                AssetPlayer pdpPlayerStatusHandler, GetLongUseCase getPlaybackCurrentTimeUseCase,
                SkipUseCase endSessionUseCase, ResumeUseCase resumePlaybackUseCase,
                ResetPlayerUseCase pausePlaybackUseCase, PlayerEventUseCase getCurrentSessionStatusUseCase,
                PlayTrailer playTrailerAction, AudioController trailerAudioController, GetTrailer getTrailer,
                TrailerStatusSource sessionStatusHandler,
                CtaInitialStateHandler checkAndSetIfCtaButtonsAreReadyToShow, PdpFinishedTracker stopTrackingHeroLoad,
                WatchNowLabelMapper mapToWatchNowState, WatchNowCtaHandler setWatchNowState,
                BooleanCondition isPlayServicesAvailable, ShareDeeplinkBuilder getSocialShareText) {
            // The page loader factory takes the arguments and the state but no scope. The config
            // source and clock it uses are the ones captured when this provider ran.
            PdpLoaderImpl.Factory konamiDelegatorFactory = (pdpArgs, state) -> new PdpLoaderImpl(configs, clock, pdpArgs, state);
            // The area handler factory needs only the state. The four area actions are captured,
            // so each handler it makes shares them.
            PdpAreaHandlerImpl.Factory2 navigationDelegatorFactory = state -> new PdpAreaHandlerImpl(setPdpAreaAction,
                    setNavigateToPdpAreaIfPossibleAction, isNavigatingAction, isNavigatingToPlayerAction, state);
            // The tracking delegator factory. The lambda takes the state, the page arguments and
            // the scope per call; the ten other constructor arguments are captured here and shared
            // by each tracking delegator it makes.
            TrackingDelegatorImpl.Factory trackingDelegatorFactory = (state, pdpArgs, viewModelScope) ->
                    new TrackingDelegatorImpl(analytics, getUhdBadgesUseCase, isTrailerAutoplayEnabled, dispatcherProvider,
                            getPageVariant, trackPageLoad, trackTabLoad, trackTileClick, trackTrailerStatus,
                            trackPdpAnalyticsLocation, state, pdpArgs, viewModelScope);
            // The trailer delegator factory. The player, session, audio and trailer helpers are
            // captured, so each trailer delegator from this factory shares those instances, while
            // the state, arguments and scope come per call.
            TrailerDelegatorImpl.Factory trailerDelegatorFactory = (state, pdpArgs, viewModelScope) ->
                    new TrailerDelegatorImpl(pdpPlayerStatusHandler, getPlaybackCurrentTimeUseCase, endSessionUseCase,
                            resumePlaybackUseCase, pausePlaybackUseCase, getCurrentSessionStatusUseCase, dispatcherProvider,
                            playTrailerAction, trailerAudioController, getTrailer, sessionStatusHandler, state, pdpArgs,
                            viewModelScope);
            // The watch-now delegator is built from a prefetch delegator that the caller passes
            // in, so whoever calls this factory must already hold a prefetch delegator. The
            // parameter order is state, scope, then the prefetch delegator.
            WatchNowDelegatorImpl.Factory watchNowDelegatorFactory = (state, viewModelScope, prefetchDelegator) ->
                    new WatchNowDelegatorImpl(dispatcherProvider, checkAndSetIfCtaButtonsAreReadyToShow,
                            stopTrackingHeroLoad, mapToWatchNowState, setWatchNowState, state, viewModelScope,
                            prefetchDelegator);
            // The system delegator needs only the scope. isPlayServicesAvailable is the
            // BooleanCondition bound further down in this module.
            SystemDelegatorImpl.Factory systemDelegatorFactory = viewModelScope ->
                    new SystemDelegatorImpl(isPlayServicesAvailable, dispatcherProvider, viewModelScope);
            // The share delegator factory. getSocialShareText is the share deeplink builder bound
            // below, which is itself built on the smart-link id provider.
            SocialShareDelegatorImpl.Factory pdpShareDelegatorFactory = (state, pdpArgs, viewModelScope) ->
                    new SocialShareDelegatorImpl(getSocialShareText, analytics, dispatcherProvider, state, pdpArgs,
                            viewModelScope);
            // The returned factory joins the three per-page values with sixteen delegator
            // factories: nine injected from the providers below and seven built just above. Each
            // call builds a new PdpComponentImpl, so calling it twice for one page yields two
            // unrelated delegator sets.
            return (pdpArgs, pdpStateDelegation, viewModelScope) -> new PdpComponentImpl(coreVideoDelegatorFactory,
                    ctaDelegatorFactory, downloadsDelegatorFactory, konamiDelegatorFactory, navigationDelegatorFactory,
                    pdpDetailsDelegatorFactory, pdpMinimalDetailsDelegatorFactory, prefetchDelegatorFactory,
                    seasonDelegatorFactory, trackingDelegatorFactory, trailerDelegatorFactory, watchNextDelegatorFactory,
                    watchNowDelegatorFactory, systemDelegatorFactory, assetAutoplayDelegatorFactory,
                    pdpShareDelegatorFactory, pdpArgs, pdpStateDelegation, viewModelScope);
        }

        /**
         * The downloads delegator factory. Per call it takes only the state and the view model's
         * scope; the other dependencies, including the unqualified CoroutineScope passed as
         * applicationScope, are captured once when this provider runs.
         */
        @Provides
        static DownloadsDelegatorImpl.DownloadsDelegatorFactory provideDownloadsDelegatorFactory(
                DispatcherProvider dispatcherProvider, FeatureFlags featureFlags, AnalyticsListener analytics,
                DownloadRepository downloadManager, HasDownloadsEntitlementUseCase hasDownloadsEntitlementUseCase,
                DownloadsActions.PlayerNavigatorFactory downloadActionsMenuHandlerTrackerFactory,
                GetContentSegmentsUseCase getContentSegmentsUseCase,
                CtaInitialStateHandler checkAndSetIfCtaButtonsAreReadyToShow, OnOpenDrawerAction onOpenDrawerActionCalled,
                DownloadButtonStateUpdater setDownloadButtonDataFromState,
                CanDownloadOnCurrentNetworkUseCase canDownloadOnCurrentNetworkUseCase,
                DownloadInAppNotificationEmitter downloadInAppNotificationEmitter,
                PlayerIntegerUseCase getPreferredBitRateUseCase, dagger.Lazy<SeriesFreeEpisodesProvider> getSeriesUiModelsUseCase,
                CoroutineScope applicationScope) {
            // As with the batch manager, the free-episodes provider goes in as a function over
            // dagger.Lazy, so it is created on first use rather than when the delegator is built.
            return (state, viewModelScope) -> new DownloadsDelegatorImpl(dispatcherProvider, featureFlags, analytics,
                    downloadManager, hasDownloadsEntitlementUseCase, downloadActionsMenuHandlerTrackerFactory,
                    getContentSegmentsUseCase, checkAndSetIfCtaButtonsAreReadyToShow, onOpenDrawerActionCalled,
                    setDownloadButtonDataFromState, canDownloadOnCurrentNetworkUseCase, downloadInAppNotificationEmitter,
                    getPreferredBitRateUseCase, getSeriesUiModelsUseCase::get, state, viewModelScope, applicationScope);
        }

        /**
         * The watch-next delegator factory. Its season and episode helpers come from unscoped
         * providers, so they are separate instances from the ones the injected AddExtraData holds.
         */
        @Provides
        static WatchNextDelegatorImpl.Factory provideWatchNextDelegatorFactory(GetSeasonToSelect getDefaultSeasonToSelect,
                GetSeasonSelectorList getSeasonSelectorList, FreeEpisodesSeasonChecker isFreeEpisodesSeasonAndContainsEpisode,
                MapEpisodesList mapEpisodeList, AddExtraData addExtraData, DispatcherProvider dispatcherProvider) {
            // The constructor takes the arguments, state and scope in the same order as the
            // lambda, after the six captured helpers.
            return (pdpArgs, state, viewModelScope) -> new WatchNextDelegatorImpl(getDefaultSeasonToSelect,
                    getSeasonSelectorList, isFreeEpisodesSeasonAndContainsEpisode, mapEpisodeList, addExtraData,
                    dispatcherProvider, pdpArgs, state, viewModelScope);
        }

        /**
         * The autoplay delegator factory. The trailer delegator is a per-call argument, so the
         * caller must build the trailer delegator before this one.
         */
        @Provides
        static AssetAutoplayDelegatorImpl.AssetAutoplayDelegatorFactory provideAssetAutoplayDelegatorFactory(
                Transformer<Object, VideoMetaData> anyAssetToVideoMetaDataConverter, DispatcherProvider dispatcherProvider,
                TrackingController metricTracker, AndroidAccessibilityManager accessibilityManager) {
            // The asset-to-video-metadata converter, metric tracker and accessibility manager are
            // captured and shared by each autoplay delegator from this factory.
            return (stateDelegation, trailerDelegator, pdpArgs, viewModelScope) -> new AssetAutoplayDelegatorImpl(
                    anyAssetToVideoMetaDataConverter, dispatcherProvider, metricTracker, accessibilityManager,
                    stateDelegation, trailerDelegator, pdpArgs, viewModelScope);
        }

        /**
         * The season delegator factory. Its bookmark-updating action also sits inside
         * OnSeasonSelected, but the two are separate instances because the binding is unscoped.
         */
        @Provides
        static SeasonDelegatorImpl.SeasonDelegatorFactory provideSeasonDelegatorFactory(OnSeasonClick onSeasonClickAction,
                OnSeasonSelected onSeasonSelectedAction, UpdateSeasonBookmarks updateSeasonBookmarksAction,
                DispatcherProvider dispatcherProvider, AssetComparator isSameSeriesAction) {
            // The lambda receives state before the arguments, but the constructor wants the
            // arguments before the state, so the lambda swaps them. Keep that swap if either
            // signature changes.
            return (state, pdpArgs, viewModelScope) -> new SeasonDelegatorImpl(onSeasonClickAction, onSeasonSelectedAction,
                    updateSeasonBookmarksAction, dispatcherProvider, isSameSeriesAction, pdpArgs, state, viewModelScope);
        }

        /**
         * Takes a Provider of the watch-now click rather than an instance. Each get() runs the
         * unscoped provider below and builds a new click handler with its own metadata fetcher.
         */
        @Provides
        static CoreVideoDelegatorImpl.Factory2 provideCoreVideoDelegatorFactory(Provider<OnWatchNowClick> onWatchNowClickAction,
                DispatcherProvider dispatcherProvider, MutePlaybackUseCase mutePlaybackUseCase) {
            // The lambda's state, arguments and scope go to the constructor's last three
            // parameters in the same order.
            return (state, pdpArgs, viewModelScope) -> new CoreVideoDelegatorImpl(onWatchNowClickAction, dispatcherProvider,
                    mutePlaybackUseCase, state, pdpArgs, viewModelScope);
        }

        /**
         * The prefetch delegator factory. The state and scope come per call; the session-id use
         * case, the channel use case and the watch-now state adapter are captured.
         */
        @Provides
        static PrefetchDelegatorImpl.Factory2 providePrefetchDelegatorFactory(
                PrefetchSessionIdUseCase observeCurrentPrefetchSessionUseCase,
                WatchNowStateToCoreOvpSessionItemAdapter watchNowStateToCoreOvpSessionItemAdapter,
                PrefetchChannelUseCase sendPrefetchActionUseCase, DispatcherProvider dispatcherProvider) {
            // The adapter captured here is the three-stage chain built in
            // provideWatchNowStateToCoreOvpSessionItemAdapter.
            return (state, viewModelScope) -> new PrefetchDelegatorImpl(observeCurrentPrefetchSessionUseCase,
                    watchNowStateToCoreOvpSessionItemAdapter, sendPrefetchActionUseCase, dispatcherProvider, state,
                    viewModelScope);
        }

        /**
         * The details delegator factory. The offline and error notifications are Providers, so
         * each get() builds a new notifier through its unscoped provider.
         */
        @Provides
        static PdpDetailsDelegatorImpl.Factory2 providePdpDetailsDelegatorFactory(
                GetItemBasicDetailsUseCase getPdpAssetUiModelsUseCase, DispatcherProvider dispatcherProvider,
                PdpActionResolver getPdpAssetId,
                AsyncTransformer<ItemBasicDetails, HeroMetadata> itemBasicDetailsToHeroMetadataMapper,
                Provider<PdpErrorHandler> showOfflineNotification, Provider<ShowErrorNotification> showErrorNotification,
                GetCollectionData getCollectionData, TrackPdpAnalyticsLocation trackPdpAnalyticsLocation,
                PdpStatusListener stopTrackingCollectionsLoad, DetailsAction updateCtaButtonsState,
                PdpAssetPredicate showWatchNowButton, TrailerStateUpdater updateTrailerStateWithBackgroundImage,
                ItemComparator isSameAssetAction, EventHub eventHub) {
            // The arguments, state, trailer delegator and scope come per call, in the same order
            // as the lambda, after the fourteen captured collaborators.
            return (pdpArgs, state, trailerDelegator, viewModelScope) -> new PdpDetailsDelegatorImpl(
                    getPdpAssetUiModelsUseCase, dispatcherProvider, getPdpAssetId, itemBasicDetailsToHeroMetadataMapper,
                    showOfflineNotification, showErrorNotification, getCollectionData, trackPdpAnalyticsLocation,
                    stopTrackingCollectionsLoad, updateCtaButtonsState, showWatchNowButton,
                    updateTrailerStateWithBackgroundImage, isSameAssetAction, eventHub, pdpArgs, state, trailerDelegator,
                    viewModelScope);
        }

        /**
         * The minimal details delegator shares the hero mapper, location tracker and trailer state
         * updater types with the full details delegator, but it takes no asset-loading use case
         * and no collection data.
         */
        @Provides
        static PdpMinimalDetailsDelegatorImpl.Factory providePdpMinimalDetailsDelegatorFactory(
                DispatcherProvider dispatcherProvider,
                AsyncTransformer<ItemBasicDetails, HeroMetadata> itemBasicDetailsToHeroMetadataMapper,
                TrackPdpAnalyticsLocation trackPdpAnalyticsLocation, TrailerStateUpdater updateTrailerStateWithBackgroundImage) {
            // The lambda's state, arguments and scope pass through in order after the four
            // captured collaborators.
            return (state, pdpArgs, viewModelScope) -> new PdpMinimalDetailsDelegatorImpl(dispatcherProvider,
                    itemBasicDetailsToHeroMetadataMapper, trackPdpAnalyticsLocation, updateTrailerStateWithBackgroundImage,
                    state, pdpArgs, viewModelScope);
        }

        /**
         * The CTA buttons delegate factory. The CtaInitialStateHandler type is also injected into
         * the downloads factory and the component factory; because it is unscoped, each of those
         * injections gets a separate instance.
         */
        @Provides
        static CtaButtonsDelegate.Factory2 provideCtaButtonsDelegateFactory(
                LaunchCtaButtonsInitialState launchCtaButtonsInitialState, WatchlistCtaHandler setWatchlistState,
                CtaInitialStateHandler checkAndSetIfCtaButtonsAreReadyToShow,
                SeriesCtaVisibilityHandler transitionToCollectionAreaAction) {
            // The arguments, state and scope are passed in the lambda's own order.
            return (pdpArgs, state, viewModelScope) -> new CtaButtonsDelegate(launchCtaButtonsInitialState,
                    setWatchlistState, checkAndSetIfCtaButtonsAreReadyToShow, transitionToCollectionAreaAction, pdpArgs,
                    state, viewModelScope);
        }

        /**
         * A stateless binding with no scope: each injection gets a new provider object, so the
         * component factory and the badges tracker hold different instances.
         */
        @Provides
        static pdp.analytics.PdpCtaTextProvider providePdpCtaTextProvider() {
            // The concrete class is named explicitly here; the interface is the one imported at
            // the top as PdpCtaTextProvider.
            return new pdp.analytics.PdpCtaTextProviderImpl();
        }

        /**
         * The mute use case is built on the playback controller and the mute store.
         */
        @Provides
        static app.player.mute.MutePlaybackUseCase provideMutePlaybackUseCase(com.dortano.player.legacy.repository.PlaybackController sessionControllerRepository, com.dortano.player.repository.MuteStore mutedStatusRepository) {
            // The mute store type also backs the muted-playback check inside the asset player
            // bound further down.
            return new app.player.audio.MuteUseCaseImpl(sessionControllerRepository, mutedStatusRepository);
        }

        /**
         * The CTA initial-state launcher reads the persona's autoplay-previews setting and runs on
         * the injected dispatchers.
         */
        @Provides
        static com.dortano.legacy.monolith.pdp.delegation.cta.actions.LaunchCtaButtonsInitialState provideLaunchCtaButtonsInitialState(com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaAutoplayPreviewsUseCase getCurrentPersonaAutoplayPreviewsUseCase, com.dortano.core.coroutines.DispatcherProvider dispatcherProvider) {
            // The autoplay-previews use case comes from its unscoped provider, so this launcher
            // and the trailer autoplay check each hold their own instance.
            return new com.dortano.legacy.monolith.pdp.delegation.cta.actions.LaunchCtaButtonsInitialState(getCurrentPersonaAutoplayPreviewsUseCase, dispatcherProvider);
        }

        /**
         * The watchlist CTA handler takes no dependencies.
         */
        @Provides
        static com.dortano.legacy.monolith.pdp.delegation.cta.actions.WatchlistCtaHandler provideWatchlistCtaHandler() {
            // A new handler is returned on each injection.
            return new com.dortano.legacy.monolith.pdp.delegation.cta.actions.WatchlistCtaHandlerImpl();
        }

        /**
         * The CTA ready-to-show handler takes no dependencies. It is injected into the component
         * factory and the downloads and CTA factories, each getting its own object.
         */
        @Provides
        static com.dortano.legacy.monolith.pdp.delegation.cta.actions.CtaInitialStateHandler provideCtaInitialStateHandler() {
            // A new handler is returned on each injection.
            return new com.dortano.legacy.monolith.pdp.delegation.cta.actions.CtaInitialStateHandlerImpl();
        }

        /**
         * The series CTA visibility handler is injected into the CTA factory as
         * transitionToCollectionAreaAction.
         */
        @Provides
        static com.dortano.legacy.monolith.pdp.delegation.cta.actions.SeriesCtaVisibilityHandler provideSeriesCtaVisibilityHandler() {
            // A new handler is returned on each injection.
            return new com.dortano.legacy.monolith.pdp.delegation.cta.actions.SeriesCtaVisibilityHandlerImpl();
        }

        /**
         * The download button state updater is injected into the downloads delegator factory as
         * setDownloadButtonDataFromState.
         */
        @Provides
        static com.dortano.legacy.monolith.pdp.delegation.downloads.actions.DownloadButtonStateUpdater provideDownloadButtonStateUpdater() {
            // A new updater is returned on each injection.
            return new com.dortano.legacy.monolith.pdp.delegation.downloads.actions.DownloadButtonStateUpdaterImpl();
        }

        /**
         * The network check combines the account's Wi-Fi settings, the network status flow use
         * case and the feature flags.
         */
        @Provides
        static com.dortano.feature.downloads.usecase.CanDownloadOnCurrentNetworkUseCase provideCanDownloadOnCurrentNetworkUseCase(com.dortano.feature.account.wifisettings.AccountWifiSettings accountWifiSettingsManager, com.dortano.core.network.usecase.NetworkStatusFlowUseCase getNetworkConnectionUseCase, app.features.FeatureFlags featureFlags) {
            // The episodes view model, the downloads delegator and the drawer handler factory each
            // receive their own instance of this check.
            return new com.dortano.feature.downloads.usecase.CanDownloadOnCurrentNetworkUseCaseImpl(accountWifiSettingsManager, getNetworkConnectionUseCase, featureFlags);
        }

        /**
         * Download notifications are emitted through the in-app notification controller handed in
         * here.
         */
        @Provides
        static downloads.DownloadInAppNotificationEmitter provideDownloadInAppNotificationEmitter(inappnotifications.NotificationController inAppNotificationEvents) {
            // The NotificationController type also feeds the content-limit notifier, the download
            // errors emitter and the watchlist notifier built elsewhere in this module.
            return new downloads.InAppDownloadNetworkNotifier(inAppNotificationEvents);
        }

        /**
         * The preferred bitrate use case is built from the feature flags, the available download
         * qualities and the config.
         */
        @Provides
        static com.dortano.player.usecase.PlayerIntegerUseCase providePlayerIntegerUseCase(app.features.FeatureFlags featureFlags, com.dortano.feature.mediaquality.AvailableQualitiesSource getDownloadQualityUseCase, configs.Configs config) {
            // The qualities source comes from provideAvailableQualitiesSource, which wraps a
            // quality repository over config and DataStore.
            return new com.dortano.player.usecase.download.GetPreferredBitRateUseCaseImpl(featureFlags, getDownloadQualityUseCase, config);
        }

        /**
         * The asset-details use case reads the asset through ObserveAsset and maps it through the
         * item details adapter, with the injected clock.
         */
        @Provides
        static com.dortano.legacy.collectionadapter.usecase.GetItemBasicDetailsUseCase provideGetItemBasicDetailsUseCase(com.dortano.feature.pdp.usecase.ObserveAsset observeAsset, com.dortano.legacy.collectionadapter.adapter.pdp.ItemBasicDetailsSource itemBasicDetailsAdapter, java.time.Clock clock) {
            // ObserveAsset is the cache-then-refresh reader with live-event polling bound further
            // down.
            return new com.dortano.legacy.collectionadapter.usecase.GetPdpAssetUiModelsUseCaseImpl(observeAsset, itemBasicDetailsAdapter, clock);
        }

        /**
         * PdpErrorHandler is bound to the offline-notification implementation; the details
         * delegator receives it through a Provider.
         */
        @Provides
        static com.dortano.legacy.monolith.pdp.delegation.details.actions.PdpErrorHandler providePdpErrorHandler(notificationevents.InAppNotificationEvents inAppNotificationEvents, com.dortano.feature.offlinenotification.OfflineNotificationProvider offlineNotificationBuilder, com.dortano.core.coroutines.DispatcherProvider dispatcherProvider) {
            // Built from the in-app notification events, the offline notification builder and the
            // dispatchers.
            return new com.dortano.legacy.monolith.pdp.delegation.details.actions.ShowOfflineNotificationImpl(inAppNotificationEvents, offlineNotificationBuilder, dispatcherProvider);
        }

        /**
         * Wraps the PDP location listener that is bound near the end of this module.
         */
        @Provides
        static pdp.analytics.TrackPdpAnalyticsLocation provideTrackPdpAnalyticsLocation(com.dortano.analytics.api.LocationListener<analytics.navigation.PdpAnalyticsLocation> analyticsLocationTracker) {
            // The same tracker type is injected into the component factory, the details delegator
            // and the minimal details delegator.
            return new pdp.analytics.PdpAssetLocationTracker(analyticsLocationTracker);
        }

        /**
         * The collection-load status listener is built on the metric tracker.
         */
        @Provides
        static pdp.analytics.PdpStatusListener providePdpStatusListener(tracking2.TrackingController metricTracker) {
            // The details delegator receives this as stopTrackingCollectionsLoad.
            return new pdp.analytics.PdpStatusTracker(metricTracker);
        }

        /**
         * The watch-now button predicate takes no dependencies; the details delegator receives it
         * as showWatchNowButton.
         */
        @Provides
        static pdp.watchnow.PdpAssetPredicate providePdpAssetPredicate() {
            // A new predicate is returned on each injection.
            return new pdp.watchnow.DefaultPdpAssetPredicate();
        }

        /**
         * The trailer state updater is built on GetTrailer, which in turn is built on the trailer
         * autoplay check.
         */
        @Provides
        static com.dortano.legacy.monolith.pdp.delegation.corevideo.actions.TrailerStateUpdater provideTrailerStateUpdater(com.dortano.legacy.monolith.pdp.delegation.corevideo.actions.GetTrailer getTrailer) {
            // The full and minimal details delegators each receive their own updater.
            return new com.dortano.legacy.monolith.pdp.delegation.corevideo.actions.UpdateTrailerStateWithBackgroundImageImpl(getTrailer);
        }

        /**
         * The asset comparison the details delegator uses as isSameAssetAction.
         */
        @Provides
        static com.dortano.legacy.monolith.pdp.delegation.collections.ItemComparator provideItemComparator() {
            // The implementation compares by provider variant, per its class name.
            return new com.dortano.legacy.monolith.pdp.delegation.collections.ProviderVariantComparator();
        }

        /**
         * Reads the current prefetch session through the prefetch session repository.
         */
        @Provides
        static com.dortano.player.legacy.usecase.prefetch.PrefetchSessionIdUseCase providePrefetchSessionIdUseCase(com.dortano.player.legacy.repository.prefetch.PrefetchSessionRepository prefetchSessionRepository) {
            // The prefetch delegator receives this as observeCurrentPrefetchSessionUseCase.
            return new com.dortano.player.legacy.usecase.PrefetchSessionUseCaseImpl(prefetchSessionRepository);
        }

        /**
         * Sends prefetch actions through the prefetch action bus.
         */
        @Provides
        static com.dortano.player.legacy.usecase.prefetch.PrefetchChannelUseCase providePrefetchChannelUseCase(com.dortano.player.legacy.repository.prefetch.PrefetchActionBus prefetchChannelRepository) {
            // The prefetch delegator receives this as sendPrefetchActionUseCase.
            return new com.dortano.player.legacy.usecase.prefetch.PrefetchChannelUseCaseImpl(prefetchChannelRepository);
        }

        /**
         * The season click action takes the analytics listener.
         */
        @Provides
        static com.dortano.legacy.monolith.pdp.delegation.collections.seasons.OnSeasonClick provideOnSeasonClick(com.dortano.analytics.api.AnalyticsListener analytics) {
            // The season delegator factory receives this as onSeasonClickAction.
            return new com.dortano.legacy.monolith.pdp.delegation.collections.seasons.OnSeasonClick(analytics);
        }

        /**
         * The season-selected action needs bookmark updating, a state updater, free-episodes
         * loading and season loading.
         */
        @Provides
        static com.dortano.legacy.monolith.pdp.delegation.collections.seasons.OnSeasonSelected provideOnSeasonSelected(com.dortano.legacy.monolith.pdp.delegation.collections.seasons.UpdateSeasonBookmarks updateSeasonBookmarks, com.dortano.legacy.monolith.pdp.delegation.collections.seasons.UpdateStateWithSeason updateStateWithSeason, com.dortano.legacy.collectionadapter.usecase.SeasonListUseCase getSeriesFreeEpisodesUiModelsUseCase, com.dortano.legacy.collectionadapter.usecase.GetSeasonUiModelsUseCase getSeasonUiModelsUseCase) {
            // Its UpdateSeasonBookmarks is a separate instance from the one the season delegator
            // factory captures.
            return new com.dortano.legacy.monolith.pdp.delegation.collections.seasons.OnSeasonSelected(updateSeasonBookmarks, updateStateWithSeason, getSeriesFreeEpisodesUiModelsUseCase, getSeasonUiModelsUseCase);
        }

        /**
         * The season bookmark updater is built on fresh-bookmark reading and per-season bookmark
         * updating.
         */
        @Provides
        static com.dortano.legacy.monolith.pdp.delegation.collections.seasons.UpdateSeasonBookmarks provideUpdateSeasonBookmarks(com.dortano.feature.bookmarks.usecase.GetFreshBookmarkUseCase getFreshBookmarkUseCase, com.dortano.feature.bookmarks.usecase.UpdateBookmarksForSeasonUseCase updateBookmarksForSeasonUseCase) {
            // Both of these use cases come from providers further down, each built on the bookmark
            // repository, persona and failover check.
            return new com.dortano.legacy.monolith.pdp.delegation.collections.seasons.UpdateSeasonBookmarks(getFreshBookmarkUseCase, updateBookmarksForSeasonUseCase);
        }

        /**
         * The AssetComparator binding is passed to the season delegator as isSameSeriesAction.
         */
        @Provides
        static com.dortano.legacy.monolith.pdp.delegation.collections.episodes.AssetComparator provideAssetComparator() {
            // The implementation compares by title, per its class name.
            return new com.dortano.legacy.monolith.pdp.delegation.collections.episodes.AssetTitleComparator();
        }

        /**
         * The default season chooser takes no dependencies.
         */
        @Provides
        static com.dortano.legacy.monolith.pdp.delegation.collections.seasons.GetSeasonToSelect provideGetSeasonToSelect() {
            // The watch-next delegator factory and AddExtraData each receive their own instance.
            return new com.dortano.legacy.monolith.pdp.delegation.collections.seasons.GetSeasonToSelect();
        }

        /**
         * The season selector list takes a Provider of the type label mapper and the account
         * segments use case.
         */
        @Provides
        static com.dortano.legacy.monolith.pdp.delegation.collections.seasons.GetSeasonSelectorList provideGetSeasonSelectorList(javax.inject.Provider<com.dortano.legacy.monolith.pdp.delegation.collections.episodes.PdpTypeLabelMapper> getFreeEpisodesSeasonTitle, com.dortano.feature.account.usecase.GetAccountSegmentsUseCase getAccountSegmentsUseCase) {
            // Because the mapper arrives as a Provider, each get() runs providePdpTypeLabelMapper
            // and builds a new mapper.
            return new com.dortano.legacy.monolith.pdp.delegation.collections.seasons.GetSeasonSelectorList(getFreeEpisodesSeasonTitle, getAccountSegmentsUseCase);
        }

        /**
         * The free-episodes season check takes no dependencies.
         */
        @Provides
        static com.dortano.legacy.monolith.pdp.delegation.collections.episodes.FreeEpisodesSeasonChecker provideFreeEpisodesSeasonChecker() {
            // The watch-next delegator factory and AddExtraData each receive their own instance.
            return new com.dortano.legacy.monolith.pdp.delegation.collections.episodes.FreeEpisodesSeasonChecker();
        }

        /**
         * The episode list mapper needs the downloads entitlement check and the asset-to-UI-model
         * converter.
         */
        @Provides
        static com.dortano.legacy.monolith.pdp.delegation.collections.episodes.MapEpisodesList provideMapEpisodesList(com.dortano.feature.account.usecase.HasDownloadsEntitlementUseCase hasDownloadsEntitlementUseCase, Transformer<Object, CollectionAssetUiModel> anyToCollectionAssetUiModelConverter) {
            // The converter is the multi-type one built in
            // provideAnyToCollectionAssetUiModelConverter.
            return new com.dortano.legacy.monolith.pdp.delegation.collections.episodes.MapEpisodesList(hasDownloadsEntitlementUseCase, anyToCollectionAssetUiModelConverter);
        }

        /**
         * AddExtraData takes the same four helper types the watch-next delegator captures, as
         * fresh instances.
         */
        @Provides
        static com.dortano.legacy.monolith.pdp.delegation.collections.episodes.AddExtraData provideAddExtraData(com.dortano.legacy.monolith.pdp.delegation.collections.seasons.GetSeasonSelectorList getSeasonSelectorList, com.dortano.legacy.monolith.pdp.delegation.collections.episodes.FreeEpisodesSeasonChecker isFreeEpisodesSeasonAndContainsEpisode, com.dortano.legacy.monolith.pdp.delegation.collections.seasons.GetSeasonToSelect getDefaultSeasonToSelect, com.dortano.legacy.monolith.pdp.delegation.collections.episodes.MapEpisodesList mapEpisodeList) {
            // The constructor takes the selector list, free-episodes check, season chooser and
            // episode mapper in that order.
            return new com.dortano.legacy.monolith.pdp.delegation.collections.episodes.AddExtraData(getSeasonSelectorList, isFreeEpisodesSeasonAndContainsEpisode, getDefaultSeasonToSelect, mapEpisodeList);
        }

        /**
         * The accessibility manager is built from the application Context rather than an
         * Activity's.
         */
        @Provides
        static com.dortano.feature.accessibility.ui.extensions.AndroidAccessibilityManager provideAndroidAccessibilityManager(
                @dagger.hilt.android.qualifiers.ApplicationContext android.content.Context context) {
            // The autoplay delegator factory is the consumer of this binding within this module.
            return new com.dortano.feature.accessibility.ui.extensions.AndroidAccessibilityManager(context);
        }

        /**
         * The area updater takes no dependencies.
         */
        @Provides
        static pdp.area.PdpAreaUpdater providePdpAreaUpdater() {
            // The component factory captures it as setPdpAreaAction for the area handler.
            return new pdp.area.PdpAreaUpdater();
        }

        /**
         * The area transitioner is built on the area transition policy bound below.
         */
        @Provides
        static pdp.area.PdpAreaTransitioner providePdpAreaTransitioner(pdp.area.CanTransitionToArea canTransitionToArea) {
            // The component factory captures it as setNavigateToPdpAreaIfPossibleAction.
            return new pdp.area.PdpAreaTransitioner(canTransitionToArea);
        }

        /**
         * The section state checker takes no dependencies.
         */
        @Provides
        static pdp.area.PdpSectionStateChecker providePdpSectionStateChecker() {
            // The component factory captures it as isNavigatingAction.
            return new pdp.area.PdpSectionStateChecker();
        }

        /**
         * The primary section checker takes no dependencies.
         */
        @Provides
        static pdp.area.PdpPrimarySectionChecker providePdpPrimarySectionChecker() {
            // The component factory captures it as isNavigatingToPlayerAction.
            return new pdp.area.PdpPrimarySectionChecker();
        }

        /**
         * The trailer autoplay check reads the persona's autoplay-previews use case.
         */
        @Provides
        static com.dortano.legacy.monolith.pdp.delegation.corevideo.actions.IsTrailerAutoplayEnabled provideIsTrailerAutoplayEnabled(com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaAutoplayPreviewsUseCase getCurrentPersonaAutoplayPreviewsUseCase) {
            // The tracking delegator and GetTrailer each receive their own instance of this check.
            return new com.dortano.legacy.monolith.pdp.delegation.corevideo.actions.PersonaTrailerAutoplayEnabled(getCurrentPersonaAutoplayPreviewsUseCase);
        }

        /**
         * The resume use case is built on the playback controller.
         */
        @Provides
        static com.dortano.player.usecase.ResumeUseCase provideResumeUseCase(com.dortano.player.legacy.repository.PlaybackController sessionControllerRepository) {
            // The trailer delegator receives it as resumePlaybackUseCase.
            return new com.dortano.player.legacy.usecase.ResumeSessionUseCaseImpl(sessionControllerRepository);
        }

        /**
         * Playing a trailer needs the trailer-to-metadata converter, the metadata enricher and the
         * PrivacyRestrictionsCheck.
         */
        @Provides
        static com.dortano.legacy.monolith.pdp.delegation.corevideo.actions.PlayTrailer providePlayTrailer(Converter2<app.trailers.TrailerItem, VideoMetaData> trailerItemToVideoMetadataConverter, com.dortano.legacy.monolith.pdp.delegation.corevideo.actions.EnrichVideoMetadata enrichVideoMetadata, com.dortano.player.usecase.PrivacyRestrictionsCheck shouldApplyCoppaUseCase) {
            // The converter is the preview metadata mapper bound by
            // provideTrailerItemToVideoMetadataConverter.
            return new com.dortano.legacy.monolith.pdp.delegation.corevideo.actions.PlayTrailer(trailerItemToVideoMetadataConverter, enrichVideoMetadata, shouldApplyCoppaUseCase);
        }

        /**
         * The trailer lookup is built on the trailer autoplay check.
         */
        @Provides
        static com.dortano.legacy.monolith.pdp.delegation.corevideo.actions.GetTrailer provideGetTrailer(com.dortano.legacy.monolith.pdp.delegation.corevideo.actions.IsTrailerAutoplayEnabled isTrailerAutoplayEnabled) {
            // The trailer delegator and the trailer state updater each receive their own instance.
            return new com.dortano.legacy.monolith.pdp.delegation.corevideo.actions.GetTrailerImpl(isTrailerAutoplayEnabled);
        }

        /**
         * The hero-load finish tracker is built on the metric tracker.
         */
        @Provides
        static pdp.analytics.PdpFinishedTracker providePdpFinishedTracker(tracking2.TrackingController metricTracker) {
            // The watch-now delegator receives it as stopTrackingHeroLoad.
            return new pdp.analytics.PdpFinishedTracker(metricTracker);
        }

        /**
         * The watch-now label mapper is built on the season selector UI mapper.
         */
        @Provides
        static pdp.watchnow.WatchNowLabelMapper provideWatchNowLabelMapper(com.dortano.legacy.monolith.pdp.delegation.collections.seasons.SeasonSelectorUiMapper getLabelInfoForUnwatchSeries) {
            // The DetailsAction binding also uses a SeasonSelectorUiMapper, as a separate
            // instance.
            return new pdp.watchnow.WatchNowLabelMapper(getLabelInfoForUnwatchSeries);
        }

        /**
         * The watch-now CTA handler takes the device info.
         */
        @Provides
        static com.dortano.legacy.monolith.pdp.delegation.cta.actions.WatchNowCtaHandler provideWatchNowCtaHandler(app.appinfo.DeviceInfo deviceInfo) {
            // The watch-now delegator receives it as setWatchNowState.
            return new com.dortano.legacy.monolith.pdp.delegation.cta.actions.WatchNowCtaHandlerImpl(deviceInfo);
        }

        /**
         * This BooleanCondition binding is what the system delegator receives as
         * isPlayServicesAvailable.
         */
        @Provides
        static app.activity.BooleanCondition provideBooleanCondition() {
            // A new predicate is returned on each injection.
            return new app.predicates.AlwaysFalsePredicate();
        }

        /**
         * The share link builder needs labels, build info, the smart-link info and the smart-link
         * id provider.
         */
        @Provides
        static app.share.ShareDeeplinkBuilder provideShareDeeplinkBuilder(com.dortano.ui.labels.Labels labels, app.appinfo.BuildInfo propositionInfo, com.dortano.framework.kochava.KochavaInfo kochavaInfo, app.share.SocialShareKochavaIdProvider getSocialShareKochavaId) {
            // The id provider is the config-reading lambda bound in
            // provideSocialShareKochavaIdProvider.
            return new app.share.DefaultShareDeeplinkBuilder(labels, propositionInfo, kochavaInfo, getSocialShareKochavaId);
        }


        /**
         * The autoplay-previews use case reads the current persona.
         */
        @Provides
        static com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaAutoplayPreviewsUseCase provideGetCurrentPersonaAutoplayPreviewsUseCase(
                GetCurrentPersonaUseCase getCurrentPersonaUseCase) {
            // The CTA launcher and the trailer autoplay check build on this binding, each getting
            // a separate instance.
            return new com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaAutoplayPreviewsUseCaseImpl(getCurrentPersonaUseCase);
        }

        /**
         * The available-qualities source is built over a quality repository that reads config and
         * DataStore.
         */
        @Provides
        static com.dortano.feature.mediaquality.AvailableQualitiesSource provideAvailableQualitiesSource(FeatureFlags featureFlags,
                configs.Configs configs, DataStore<Preferences> dataStore) {
            // The repository is created inline, so each source holds its own repository over the
            // shared DataStore binding.
            return new com.dortano.feature.mediaquality.GetDownloadQualityUseCaseImpl(featureFlags,
                    new com.dortano.feature.mediaquality.DownloadQualityRepositoryImpl(configs, dataStore));
        }

        /**
         * Fresh-bookmark reading takes the bookmark repository, the current persona and the
         * failover check.
         */
        @Provides
        static com.dortano.feature.bookmarks.usecase.GetFreshBookmarkUseCase provideGetFreshBookmarkUseCase(
                com.dortano.feature.bookmarks.repository.BookmarkRepository bookmarkRepository,
                GetCurrentPersonaUseCase getCurrentPersonaUseCase, IsFailoverUseCase isFailoverUseCase) {
            // UpdateSeasonBookmarks and the watch-now provider each receive a separate instance.
            return new com.dortano.feature.bookmarks.usecase.GetFreshBookmarkUseCaseImpl(bookmarkRepository,
                    getCurrentPersonaUseCase, isFailoverUseCase);
        }

        /**
         * Per-season bookmark updating takes the same three inputs as fresh-bookmark reading.
         */
        @Provides
        static com.dortano.feature.bookmarks.usecase.UpdateBookmarksForSeasonUseCase provideUpdateBookmarksForSeasonUseCase(
                com.dortano.feature.bookmarks.repository.BookmarkRepository bookmarkRepository,
                GetCurrentPersonaUseCase getCurrentPersonaUseCase, IsFailoverUseCase isFailoverUseCase) {
            // UpdateSeasonBookmarks receives this as updateBookmarksForSeasonUseCase.
            return new com.dortano.feature.bookmarks.usecase.UpdateBookmarksForSeasonUseCaseImpl(bookmarkRepository,
                    getCurrentPersonaUseCase, isFailoverUseCase);
        }

        /**
         * The policy that decides area transitions takes no dependencies.
         */
        @Provides
        static pdp.area.CanTransitionToArea provideCanTransitionToArea() {
            // The area transitioner is its consumer within this module.
            return new pdp.area.PdpAreaTransitionPolicy();
        }

        /**
         * The PDP location listener is built from the identifier provider and the location
         * tracker.
         */
        @Provides
        static com.dortano.analytics.api.LocationListener<analytics.navigation.PdpAnalyticsLocation> providePdpLocationListener(
                com.dortano.analytics.api.IdentifierProvider identifierProvider,
                com.dortano.analytics.api.LocationTracker locationTracker) {
            // The location tracker type provided just above wraps this listener.
            return new analytics.navigation.PdpAnalyticsTracker(identifierProvider, locationTracker);
        }

        /**
         * The metadata enricher builds its own series privacy merger.
         */
        @Provides
        static com.dortano.legacy.monolith.pdp.delegation.corevideo.actions.EnrichVideoMetadata provideEnrichVideoMetadata() {
            // The merger is created here, so the trailer player and the watch-now click each get
            // an enricher with a separate merger.
            return new com.dortano.legacy.monolith.pdp.delegation.corevideo.actions.EnrichVideoMetadata(
                    new com.dortano.legacy.watchnow.provider.SeriesPrivacyMergerImpl());
        }

        /** The watch-now button: the asset's player, paywall or upsell, through the watch-now navigation. */
        @Provides
        static OnWatchNowClick provideOnWatchNowClick(
                com.dortano.legacy.monolith.watchnow.WatchNowNavigationUseCase tryGetVideoMetadataForAssetUseCase,
                com.dortano.legacy.monolith.pdp.delegation.corevideo.actions.EnrichVideoMetadata enrichVideoMetadata,
                com.dortano.feature.ovp.usecase.RefreshOvpTokenAndAccountUseCase refreshOvpTokenAndAccountUseCase,
                CoroutineScope applicationScope) {
            // The fetcher wraps the watch-now navigation use case; both it and the click handler
            // are new on each injection. The unqualified CoroutineScope goes in as
            // applicationScope.
            return new com.dortano.legacy.monolith.pdp.delegation.corevideo.actions.OnWatchNowClickImpl(
                    new com.dortano.legacy.monolith.pdp.delegation.corevideo.actions.TrailerVideoMetadataFetcher(
                            tryGetVideoMetadataForAssetUseCase),
                    enrichVideoMetadata, refreshOvpTokenAndAccountUseCase, applicationScope);
        }

        /** The hero's details: per asset type (live event, programme, series, channel event) or from the tile. */
        @Provides
        static AsyncTransformer<ItemBasicDetails, HeroMetadata> provideItemBasicDetailsHeroMapper(configs.Configs configs,
                FeatureFlags featureFlags, com.dortano.ui.labels.Labels labels) {
            // One cast limiter is shared by the live event, programme and series mappers. It
            // receives configs::get, a function rather than a value, so the config is read when
            // the limiter calls it, not once here.
            app.liveevent.CastLimiter castLimiter = new app.liveevent.DefaultCastLimiter(configs::get, featureFlags);
            // The linear channel event mapper takes the labels and does not use the cast limiter.
            return new app.liveevent.ItemBasicDetailsHeroMapper(new app.liveevent.LiveEventMapper(castLimiter),
                    new app.liveevent.ProgrammeHeroMapper(castLimiter), new app.liveevent.SeriesHeroMapper(castLimiter),
                    new app.liveevent.LinearChannelEventHeroMapper(labels));
        }

        /** The watch-now asset's session, prefetched: its item, its video (none when premium), its PDP session. */
        @Provides
        static WatchNowStateToCoreOvpSessionItemAdapter provideWatchNowStateToCoreOvpSessionItemAdapter(
                Transformer<Object, VideoMetaData> anyAssetToVideoMetaDataConverter,
                PrivacyRestrictionsCheck shouldApplyCoppaUseCase) {
            // The three stages are the prefetch item adapter, the prefetch metadata converter over
            // the asset converter, and the session item adapter. The PrivacyRestrictionsCheck goes
            // to the last stage.
            return new com.dortano.legacy.monolith.pdp.adapter.WatchNowStateToCoreOvpSessionItemAdapterImpl(
                    new com.dortano.legacy.monolith.pdp.adapter.WatchNowStateToPrefetchItemAdapterImpl(),
                    new PrefetchVideoMetaDataConverter(anyAssetToVideoMetaDataConverter),
                    new com.dortano.legacy.monolith.pdp.adapter.VideoMetaDataToCoreOvpSessionItemAdapterImpl(
                            shouldApplyCoppaUseCase));
        }

        /**
         * The page's watch-now: from the asset's continue watching (the synced continue-watching rail) by
         * its kind (series, programme, guide item), or from a series' first episode; its CTA labels and
         * watch-next from the user's content segments and bookmarks.
         */
        @Provides
        static WatchNowProvider provideWatchNowProvider(DispatcherProvider dispatcherProvider,
                com.dortano.legacy.watchnow.usecase.AssetPrivacyUseCase addPrivacyRestrictionAndCampaignToAssetUseCase,
                ObserveUserDetailsUseCase observeUserDetailsUseCase, FeatureFlags featureFlags,
                com.dortano.ui.labels.Labels labels, app.appinfo.DeviceInfo deviceInfo,
                com.dortano.feature.bookmarks.usecase.GetFreshBookmarkUseCase getFreshBookmarkUseCase,
                com.dortano.feature.profiles.persona.usecase.IsFailoverUseCase isFailoverUseCase,
                com.dortano.feature.collections.models.GetContinueWatchingRailInputFactory getContinueWatchingRailInputFactory,
                com.dortano.feature.collections.repository.PersonalisedRailRepository personalisedRailRepository,
                com.dortano.feature.bookmarks.usecase.SyncFailedBookmarksUseCase syncFailedBookmarksUseCase,
                com.dortano.legacy.collectionadapter.adapter.AdapterUtils adapterUtils) {
            // The missing-segments use case is built here and again for the access rights below:
            // two separate instances around the same user details source.
            com.dortano.feature.account.usecase.GetUpsellMissingContentSegmentsUseCase getUpsellMissingContentSegments =
                    new com.dortano.feature.account.usecase.GetUpsellMissingContentSegmentsUseCaseImpl(
                            new com.dortano.feature.account.usecase.GetMissingContentSegmentsUseCaseImpl(observeUserDetailsUseCase),
                            featureFlags);
            // One premium label source feeds both the smart CTA label provider and the watch-next
            // label builder.
            com.dortano.legacy.collectionadapter.usecase.GetWatchNowPremiumLabelUseCase getWatchNowPremiumLabel =
                    new com.dortano.legacy.collectionadapter.usecase.ObserveCoreSessionOptionsUseCase(labels);
            // One bookmark eligibility check serves both the watch-next label builder and the
            // programme bookmark check.
            com.dortano.feature.bookmarks.usecase.BookmarkEligibilityUseCase hasValidBookmark =
                    new com.dortano.feature.bookmarks.usecase.BookmarkEligibilityUseCaseImpl();
            // The smart CTA labels combine upsell missing segments with the watch-now label
            // provider, which uses labels, the premium label and the device info.
            com.dortano.legacy.watchnow.provider.SmartCtaLabelProvider smartCtaLabelProvider =
                    new com.dortano.legacy.watchnow.provider.SmartCtaLabelProviderImpl(getUpsellMissingContentSegments,
                            new com.dortano.legacy.watchnow.provider.WatchNowLabelProvider(labels, getWatchNowPremiumLabel,
                                    deviceInfo));
            // One watch-now eligibility check is shared by the series and programme providers.
            com.dortano.legacy.watchnow.usecase.WatchNextEligibilityUseCase canShowWatchNowButton =
                    new com.dortano.legacy.watchnow.usecase.WatchNextEligibilityUseCaseImpl();
            // One access check is shared by the series, programme and guide providers, which
            // receive it as shouldShowPremiumBadge.
            com.dortano.legacy.watchnow.usecase.AssetAccessCheckUseCase shouldShowPremiumBadge =
                    new com.dortano.legacy.watchnow.usecase.AssetAccessCheckUseCaseImpl();
            // The access rights combine missing segments with a content segment check, both built
            // on the user details use case.
            com.selnelix.domain.common.GetAccessRightsUseCase getAccessRights =
                    new com.selnelix.domain.common.GetAccessRightsUseCaseImpl(
                            new com.dortano.feature.account.usecase.GetMissingContentSegmentsUseCaseImpl(observeUserDetailsUseCase),
                            new com.dortano.feature.account.usecase.CheckContentSegmentsImpl(observeUserDetailsUseCase));
            // The series provider built here is reused by the first-episode builder below, so
            // changing it affects both paths.
            com.dortano.legacy.watchnow.provider.WatchNowForSeriesProvider watchNowForSeriesProvider =
                    new com.dortano.legacy.watchnow.provider.WatchNowForSeriesProviderImpl(smartCtaLabelProvider,
                            new com.dortano.legacy.watchnow.provider.WatchNextStateProviderImpl(
                                    new com.dortano.legacy.watchnow.provider.NextActionProviderImpl(observeUserDetailsUseCase)),
                            canShowWatchNowButton,
                            new com.dortano.legacy.collectionadapter.usecase.BuildWatchNextSmartCtaLabelsUseCaseImpl(
                                    getWatchNowPremiumLabel, getUpsellMissingContentSegments, hasValidBookmark),
                            shouldShowPremiumBadge);
            // One images mapper is shared by every tile adapter in the list below.
            com.dortano.legacy.collectionadapter.adapter.ImagesMapper imagesMapper =
                    new com.dortano.legacy.collectionadapter.adapter.ImagesMapper();
            // The tile adapter delegates per tile kind; the rail and group-link adapters also take
            // the adapter utilities, and the rail one a channel logo mapper.
            com.dortano.legacy.collectionadapter.provider.TileAdapter tileAdapter =
                    new com.dortano.legacy.collectionadapter.provider.TileAdapterImpl(
                            new com.dortano.legacy.collectionadapter.adapter.tile.EpisodeTileAdapter(imagesMapper),
                            new com.dortano.legacy.collectionadapter.adapter.tile.GroupLinkTileAdapter(imagesMapper, adapterUtils),
                            new com.dortano.legacy.collectionadapter.adapter.tile.ProgrammeTileAdapter(imagesMapper),
                            new com.dortano.legacy.collectionadapter.adapter.tile.RailTileAdapter(imagesMapper, adapterUtils,
                                    new com.dortano.legacy.collectionadapter.adapter.ChannelLogoMapper()),
                            new com.dortano.legacy.collectionadapter.adapter.tile.SeriesTileAdapter(imagesMapper),
                            new com.dortano.legacy.collectionadapter.adapter.tile.CollectionShortFormAdapter(imagesMapper),
                            new com.dortano.legacy.collectionadapter.adapter.tile.SingleLiveEventTileAdapter(imagesMapper),
                            new com.dortano.legacy.collectionadapter.adapter.tile.LinearSlotTileAdapter(imagesMapper),
                            new com.dortano.legacy.collectionadapter.adapter.tile.LinearAssetTileAdapter(imagesMapper),
                            adapterUtils);
            // Watch-now for an asset comes from its synced continue-watching entry, read through
            // the tile adapter and the episode adapter, then through the series, programme or
            // guide provider.
            com.dortano.legacy.watchnow.usecase.GetWatchNowUseCase getWatchNowUseCase =
                    new com.dortano.legacy.watchnow.usecase.GetWatchNowUseCaseImpl(addPrivacyRestrictionAndCampaignToAssetUseCase,
                            new com.dortano.legacy.collectionadapter.usecase.ObserveAssetFromContinueWatchingUiModelsUseCaseImpl(
                                    new com.dortano.feature.collections.usecase.GetSyncedContinueWatchingUseCaseImpl(
                                            isFailoverUseCase, getContinueWatchingRailInputFactory, personalisedRailRepository,
                                            syncFailedBookmarksUseCase),
                                    tileAdapter, new com.dortano.legacy.collectionadapter.adapter.pdp.EpisodeAdapter()),
                            watchNowForSeriesProvider,
                            new com.dortano.legacy.watchnow.provider.WatchNowForProgrammeProviderImpl(
                                    addPrivacyRestrictionAndCampaignToAssetUseCase, smartCtaLabelProvider, canShowWatchNowButton,
                                    shouldShowPremiumBadge,
                                    new com.dortano.legacy.watchnow.usecase.AssetHasBookmarksUseCaseImpl(getFreshBookmarkUseCase,
                                            hasValidBookmark),
                                    getAccessRights),
                            new com.dortano.legacy.watchnow.provider.WatchNowForEpgProviderImpl(smartCtaLabelProvider,
                                    shouldShowPremiumBadge, getAccessRights));
            // The first-episode builder shares the series provider and the privacy use case with
            // the path above, and the result runs on the injected dispatchers.
            return new com.dortano.legacy.watchnow.provider.WatchNowProviderImpl(getWatchNowUseCase,
                    new com.dortano.legacy.watchnow.usecase.BuildWatchNowFromFirstEpisodeUseCaseImpl(watchNowForSeriesProvider,
                            addPrivacyRestrictionAndCampaignToAssetUseCase),
                    dispatcherProvider);
        }

        /**
         * The asset privacy use case takes no dependencies.
         */
        @Provides
        static com.dortano.legacy.watchnow.usecase.AssetPrivacyUseCase provideAssetPrivacyUseCase() {
            // The watch-now provider and the navigation use case each receive a separate instance.
            return new com.dortano.legacy.watchnow.usecase.AssetPrivacyUseCaseImpl();
        }

        /**
         * The watch-now navigation reads the subscription, device id and billing state, converting
         * the asset to video metadata.
         */
        @Provides
        static com.dortano.legacy.monolith.watchnow.WatchNowNavigationUseCase provideWatchNowNavigationUseCase(
                com.dortano.legacy.watchnow.usecase.AssetPrivacyUseCase addPrivacyRestrictionAndCampaignToAssetUseCase,
                Transformer<Object, VideoMetaData> anyAssetToVideoMetaDataConverter, FeatureFlags featureFlags,
                com.dortano.feature.account.usecase.GetUserSubscriptionUseCase getFreshUserSubscriptionUseCase,
                com.dortano.player.usecase.GetDeviceIdUseCase getDeviceIdUseCase,
                com.dortano.feature.billing.usecase.IsSamePartnerPurchaseBilledUseCase isSamePartnerPurchaseBilledUseCase,
                com.dortano.feature.billing.usecase.IsBillingPartnerConfiguredUseCase isInAppPurchaseEnabledUseCase) {
            // It builds its own paywall recommendations use case from the same two inputs as the
            // binding further down, instead of taking that binding.
            return new com.dortano.legacy.monolith.watchnow.TryGetVideoMetadataForAssetUseCaseImpl(
                    addPrivacyRestrictionAndCampaignToAssetUseCase, anyAssetToVideoMetaDataConverter, featureFlags,
                    getFreshUserSubscriptionUseCase, getDeviceIdUseCase, isSamePartnerPurchaseBilledUseCase,
                    new com.dortano.feature.billing.usecase.ShowPaywallRecommendationsUseCaseImpl(isInAppPurchaseEnabledUseCase,
                            featureFlags));
        }

        /**
         * The season selector UI mapper takes no dependencies.
         */
        @Provides
        static com.dortano.legacy.monolith.pdp.delegation.collections.seasons.SeasonSelectorUiMapper provideSeasonSelectorUiMapper() {
            // The watch-now label mapper and the DetailsAction binding each receive a separate
            // instance.
            return new com.dortano.legacy.monolith.pdp.delegation.collections.seasons.SeasonSelectorUiMapper();
        }

        /**
         * The state updater for the selected season is built on the metric tracker and the episode
         * list mapper.
         */
        @Provides
        static com.dortano.legacy.monolith.pdp.delegation.collections.seasons.UpdateStateWithSeason provideUpdateStateWithSeason(
                TrackingController metricTracker, MapEpisodesList mapEpisodesList) {
            // OnSeasonSelected is the consumer of this binding within this module.
            return new com.dortano.legacy.monolith.pdp.delegation.collections.seasons.UpdateStateWithSeason(metricTracker,
                    mapEpisodesList);
        }

        /**
         * The type label mapper reads labels.
         */
        @Provides
        static com.dortano.legacy.monolith.pdp.delegation.collections.episodes.PdpTypeLabelMapper providePdpTypeLabelMapper(
                com.dortano.ui.labels.Labels labels) {
            // GetSeasonSelectorList takes a Provider of this, so each get() builds a new mapper.
            return new com.dortano.legacy.monolith.pdp.delegation.collections.episodes.PdpTypeLabelMapper(labels);
        }

        /**
         * The trailer status source reads the current session status.
         */
        @Provides
        static TrailerStatusSource provideTrailerStatusSource(PlayerEventUseCase getCurrentSessionStatusUseCase) {
            // PlayerEventUseCase is also injected straight into the trailer delegator, beside this
            // wrapper.
            return new com.dortano.legacy.monolith.pdp.delegation.corevideo.actions.SessionStatusHandlerImpl(
                    getCurrentSessionStatusUseCase);
        }

        /** The page's sponsor (its collection group's campaign) is tracked through its mapper. */
        @Provides
        static SponsorTrackingHandler provideSponsorTrackingHandler(AnalyticsListener analytics) {
            // Collections.singletonMap gives an immutable one-entry map, so the PdpSponsorEntityId
            // class is the one entity type this handler has a mapper for; a put on it throws
            // UnsupportedOperationException.
            return new com.galratec.analytics.sponsortracking.SponsorTrackingHandlerImpl(
                    new com.galratec.analytics.sponsortracking.AnalyticsSponsorTrackingTracker(analytics),
                    java.util.Collections.singletonMap(com.dortano.legacy.monolith.pdp.viewmodel.PdpSponsorEntityId.class,
                            new com.dortano.legacy.monolith.pdp.viewmodel.SponsorTrackingMapper()));
        }

        /**
         * The action resolver takes no dependencies.
         */
        @Provides
        static PdpActionResolver providePdpActionResolver() {
            // The details delegator receives it as getPdpAssetId.
            return new com.dortano.legacy.monolith.pdp.delegation.details.actions.PdpActionResolverImpl();
        }

        /**
         * Opening the download drawer checks the feature flags, the downloads entitlement and the
         * content segments.
         */
        @Provides
        static OnOpenDrawerAction provideOnOpenDrawerAction(FeatureFlags featureFlags,
                HasDownloadsEntitlementUseCase hasDownloadsEntitlementUseCase,
                GetContentSegmentsUseCase getContentSegmentsUseCase) {
            // The downloads delegator factory receives this as onOpenDrawerActionCalled.
            return new com.dortano.legacy.monolith.pdp.delegation.downloads.actions.OnOpenDrawerActionCalledImpl(featureFlags,
                    hasDownloadsEntitlementUseCase, getContentSegmentsUseCase);
        }

        /** The page's collections: the asset's page mapped by its type, its episodes given their seasons. */
        @Provides
        static GetCollectionData provideGetCollectionData(
                Transformer<Object, CollectionAssetUiModel> anyToCollectionAssetUiModelConverter, AddExtraData addExtraData,
                com.dortano.legacy.collectionadapter.usecase.GetSeasonUiModelsUseCase getSeasonUiModelsUseCase) {
            // One recommendations mapper is shared by all four page mappers below.
            app.collections.RecommendationsUiMapper recommendations =
                    new app.collections.RecommendationsUiMapper(anyToCollectionAssetUiModelConverter);
            // One collection items mapper is shared by all four page mappers below.
            app.collections.CollectionItemsMapper collectionItems =
                    new app.collections.CollectionItemsMapper(anyToCollectionAssetUiModelConverter);
            // The mixed mapper chooses among programme, series, single live event and container
            // pages; AddExtraData then adds the season data, and the season use case loads the
            // seasons.
            return new com.dortano.legacy.monolith.pdp.delegation.collections.episodes.GetCollectionDataImpl(
                    new com.dortano.legacy.monolith.pdp.delegation.collections.seasons.GetCollectionsDataFromSeason(
                            new app.collections.MixedCollectionsDataMapper(
                                    new app.collections.ProgrammePageMapper(recommendations, collectionItems),
                                    new app.collections.SeriesPageMapper(recommendations, collectionItems),
                                    new app.collections.SingleLiveEventPageMapper(recommendations, collectionItems),
                                    new app.collections.ContainerPageMapper(recommendations, collectionItems)),
                            addExtraData),
                    getSeasonUiModelsUseCase);
        }

        /**
         * The badges tracker needs analytics and the page variant text provider.
         */
        @Provides
        static PdpBadgesTracker providePdpBadgesTracker(AnalyticsListener analytics, PdpCtaTextProvider getPageVariant) {
            // Its PdpCtaTextProvider is a separate instance from the one the component factory
            // captures.
            return new pdp.analytics.PdpBadgesTrackerImpl(analytics, getPageVariant);
        }

        /**
         * The playback start listener is built on analytics.
         */
        @Provides
        static PlaybackStartListener providePlaybackStartListener(AnalyticsListener analytics) {
            // The tracking delegator receives it as trackTrailerStatus.
            return new pdp.analytics.PlaybackStartAnalyticsTracker(analytics);
        }

        /**
         * DetailsAction is built on the season selector UI mapper.
         */
        @Provides
        static DetailsAction provideDetailsAction(
                com.dortano.legacy.monolith.pdp.delegation.collections.seasons.SeasonSelectorUiMapper getLabelInfoForUnwatchSeries) {
            // The details delegator receives it as updateCtaButtonsState.
            return new com.dortano.legacy.monolith.pdp.delegation.details.actions.DetailsActionImpl(getLabelInfoForUnwatchSeries);
        }

        /**
         * The trailer-to-metadata converter takes no dependencies.
         */
        @Provides
        static Converter2<app.trailers.TrailerItem, VideoMetaData> provideTrailerItemToVideoMetadataConverter() {
            // PlayTrailer is the consumer of this converter within this module.
            return new app.mapper6.PreviewMetaDataMapper();
        }

        /**
         * The error notification needs the network check and the notification controller.
         */
        @Provides
        static ShowErrorNotification provideShowErrorNotification(IsNetworkConnectedUseCase isNetworkConnectedUseCase,
                inappnotifications.NotificationController notificationController) {
            // The details delegator receives it through a Provider, so each get() makes a new one.
            return new com.dortano.legacy.monolith.pdp.delegation.details.actions.ShowErrorNotificationImpl(
                    isNetworkConnectedUseCase, notificationController);
        }

        /** The trailer's player: offers each asset set to start automatically a play session. */
        @Provides
        static AssetPlayer provideAssetPlayer(playback.session.PlaySessionUseCase offerToStartPlayerSessionUseCase,
                com.dortano.player.repository.MuteStore muteStore,
                com.dortano.feature.account.wifisettings.AccountWifiSettings accountWifiSettings) {
            // The mute check and the data warning manager are built inline around the mute store
            // and the account's Wi-Fi settings.
            return new PdpPlayerStatusHandlerImpl(offerToStartPlayerSessionUseCase,
                    new app.player.mute.IsMutedPlaybackUseCaseImpl(muteStore),
                    new PdpTrailerPlaybackDataWarningManagerImpl(accountWifiSettings));
        }

        /** The share link's Kochava smart-link id: the release builds' entry of the config's "pdpSocialSharing". */
        @Provides
        static SocialShareKochavaIdProvider provideSocialShareKochavaIdProvider(configs.Configs configs) {
            // The lambda calls configs.get() on each call rather than reading the id once when
            // injected, so the share link uses the config current at that moment.
            return () -> configs.get().getPdpSocialSharing().getRelease().getId();
        }

        /** The page's asset, read through the cache then refreshed; a live event's is polled while it is watched. */
        @Provides
        static com.dortano.feature.pdp.usecase.ObserveAsset provideObserveAsset(content2.ContentReader assetRepository,
                com.dortano.feature.account.usecase.GetContentSegmentsForRSNUseCase getContentSegmentsForRSNUseCase,
                Clock clock) {
            // The asset reader and the polling manager share the same content reader and segments
            // use case.
            return new com.dortano.feature.pdp.usecase.ObserveAssetImpl(
                    new com.galratec.core.asset.usecase.GetAssetImpl(assetRepository, getContentSegmentsForRSNUseCase),
                    new com.dortano.feature.pdp.polling.AssetPollingManager(
                            new com.dortano.feature.collections.polling.SingleLiveEventPollingProcessor(clock),
                            assetRepository, getContentSegmentsForRSNUseCase));
        }

        /** The asset's UHD badges, for accounts in the UHD segment on devices that support 4K. */
        @Provides
        static GetUhdBadgesUseCase provideGetUhdBadgesUseCase(configs.Configs configs, com.dortano.ui.labels.Labels labels,
                FeatureFlags featureFlags, ObserveUserDetailsUseCase observeUserDetailsUseCase) {
            // The UHD segment check is built inline on the user details use case.
            return new com.dortano.legacy.monolith.pdp.epoxy.GetUhdBadgesUseCaseImpl(configs, labels, featureFlags,
                    new com.dortano.feature.account.usecase.CheckAccountSegmentUHDUseCaseImpl(observeUserDetailsUseCase));
        }

        /** A season's episodes as the page's season (the catalogue season through its adapter). */
        @Provides
        static com.dortano.legacy.collectionadapter.usecase.GetSeasonUiModelsUseCase provideGetSeasonUiModelsUseCase(
                com.dortano.feature.collections.usecase.SeasonUseCase getSeasonUseCase,
                com.dortano.ui.labels.Labels labels, com.dortano.legacy.collectionadapter.adapter.AdapterUtils adapterUtils) {
            // The season adapter is built inline with its own logo mapper, images mapper and
            // episode adapter.
            return new com.dortano.legacy.collectionadapter.usecase.GetSeasonUiModelsUseCaseImpl(getSeasonUseCase,
                    new com.dortano.legacy.collectionadapter.adapter.pdp.SeasonAdapter(labels,
                            new com.dortano.legacy.collectionadapter.adapter.ChannelLogoMapper(),
                            new com.dortano.legacy.collectionadapter.adapter.ImagesMapper(),
                            new com.dortano.legacy.collectionadapter.adapter.pdp.EpisodeAdapter(), adapterUtils));
        }

        /** A series' free episodes as the page's episodes. */
        @Provides
        static com.dortano.legacy.collectionadapter.usecase.SeasonListUseCase provideSeasonListUseCase(
                com.dortano.feature.collections.usecase.SeriesEpisodesUseCase getSeriesFreeEpisodesUseCase) {
            // The free-episodes use case is paired with its own new episode adapter.
            return new com.dortano.legacy.collectionadapter.usecase.GetSeriesFreeEpisodesUiModelsUseCaseImpl(
                    getSeriesFreeEpisodesUseCase, new com.dortano.legacy.collectionadapter.adapter.pdp.EpisodeAdapter());
        }

        /** A tile's click: played, opened as its playlist or channel, or its PDP or paywall opened. */
        @Provides
        static AssetClickHandler provideAssetClickHandler(Clock clock,
                Transformer<Object, VideoMetaData> anyAssetToVideoMetaDataConverter,
                com.dortano.feature.collections.usecase.NodePlaybackUseCase isSingleLiveEventPlayableUseCase,
                ShowPaywallRecommendationsUseCase shouldGoToPaywallUseCase) {
            // The playability check is built with the injected clock, so it depends on that
            // clock's time.
            return new com.dortano.legacy.monolith.collection.clickhandler.AssetClickHandlerImpl(
                    new playability.IsAssetPlayableUseCase(clock), anyAssetToVideoMetaDataConverter,
                    isSingleLiveEventPlayableUseCase, shouldGoToPaywallUseCase);
        }

        /**
         * This binding is injected into the episodes view model and the click handler; the
         * navigation use case builds its own instead.
         */
        @Provides
        static ShowPaywallRecommendationsUseCase provideShowPaywallRecommendationsUseCase(
                com.dortano.feature.billing.usecase.IsBillingPartnerConfiguredUseCase isInAppPurchaseEnabledUseCase,
                FeatureFlags featureFlags) {
            // The same two inputs are used for the navigation use case's inline copy.
            return new com.dortano.feature.billing.usecase.ShowPaywallRecommendationsUseCaseImpl(isInAppPurchaseEnabledUseCase,
                    featureFlags);
        }

        /** The watchlist's notifications: My Stuff unavailable, a title added or removed. */
        @Provides
        static WatchlistNotifier provideWatchlistNotifier(inappnotifications.NotificationController notificationController,
                Labels labels) {
            // The title truncator is built inline for each notifier.
            return new com.dortano.legacy.monolith.pdp.delegation.watchlist.WatchlistNotifierImpl(notificationController,
                    new app.accessibility.TitleTruncator(), labels);
        }

        /** The ids of the account's My Stuff, read from the local store. */
        @Provides
        static GetMyStuffUuidsUseCase provideGetMyStuffUuidsUseCase(mystuff.data.MyStuffDao myStuffDao) {
            // The repository is built inline over the injected data access object.
            return new com.dortano.feature.mystuff.usecase.GetMyStuffUuidsUseCaseImpl(
                    new mystuff.data.MyStuffRepositoryImpl(myStuffDao));
        }

        /** The page's downloads actions menu: plays, pauses, resumes, removes or (re)queues the download. */
        @Provides
        static DownloadsActions.PlayerNavigatorFactory providePlayerNavigatorFactory(DownloadRepository downloadManager,
                CanDownloadOnCurrentNetworkUseCase canDownloadOnCurrentNetworkUseCase,
                DownloadInAppNotificationEmitter downloadInAppNotificationEmitter,
                PlayerIntegerUseCase getPreferredBitRateUseCase, GetCurrentPersonaUseCase getCurrentPersonaUseCase,
                inappnotifications.NotificationController notificationController,
                ObserveCastStateUseCase observeCastStateUseCase, FeatureFlags featureFlags,
                DataStore<Preferences> dataStore, Labels labels) {
            // The three callbacks come from the caller on each call; each call builds a new drawer
            // handler with new playability, content-limit, error and quality-picker helpers.
            return (navigateToPlayer, openDrawer, showQualityPickerDialog) ->
                    new com.dortano.legacy.monolith.downloads.DownloadDrawerHandlerImpl(downloadManager,
                            canDownloadOnCurrentNetworkUseCase, downloadInAppNotificationEmitter, getPreferredBitRateUseCase,
                            new com.dortano.feature.downloads.usecase.IsDownloadPlayableForContentRatingUseCaseImpl(
                                    new com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaSelectedTalviTiaUseCaseImpl(
                                            getCurrentPersonaUseCase), downloadManager),
                            new app.inappnotification.ui.ContentLimitNotifierImpl(notificationController),
                            observeCastStateUseCase, new app.download.errors.InAppDownloadErrorsEmitter(notificationController),
                            new ShouldShowDownloadQualityPickerUseCaseImpl(featureFlags,
                                    new DownloadQualityPickerRepositoryImpl(dataStore)),
                            labels, navigateToPlayer, openDrawer, showQualityPickerDialog);
        }

        /** Any asset the page lists as its tile UI model, through the converter for its type. */
        @Provides
        static Transformer<Object, CollectionAssetUiModel> provideAnyToCollectionAssetUiModelConverter() {
            // The constructor takes five converters, the last one delegating through a UI mapper
            // with its own privacy merger.
            return new app.collection.mapper.AnyToCollectionAssetUiModelConverter(
                    new app.collection.mapper.PdpCollectionAssetMapper(),
                    new app.collection.mapper.PromoItemToCollectionAssetConverter(),
                    new app.collection.mapper.FanContentItemToCollectionAssetConverter(),
                    new app.collection.mapper.ContentItemToCollectionAssetConverter(),
                    new app.collection.mapper.CollectionItemDelegatingConverter(
                            new app.collection.mapper.CollectionAssetUiMapper(
                                    new com.dortano.legacy.watchnow.provider.SeriesPrivacyMergerImpl())));
        }

        /** A season fetched fresh, its episodes given the season's bookmarks. */
        @Provides
        static com.dortano.feature.collections.usecase.SeasonUseCase provideSeasonUseCase(
                content2.ContentReader assetRepository,
                com.dortano.feature.account.usecase.GetContentSegmentsForRSNUseCase getContentSegmentsForRSNUseCase,
                com.dortano.feature.bookmarks.repository.BookmarkRepository bookmarkRepository,
                GetCurrentPersonaUseCase getCurrentPersonaUseCase, IsFailoverUseCase isFailoverUseCase) {
            // A fresh season fetch is combined with that season's bookmarks for the current
            // persona.
            return new com.dortano.feature.collections.usecase.GetSeasonUseCaseImpl(
                    new com.galratec.core.asset.usecase.GetFreshSeasonImpl(assetRepository, getContentSegmentsForRSNUseCase),
                    new com.dortano.feature.bookmarks.usecase.GetBookmarksForSeasonUseCaseImpl(bookmarkRepository,
                            getCurrentPersonaUseCase, isFailoverUseCase));
        }

        /** A series' free episodes fetched fresh, each given its bookmark. */
        @Provides
        static com.dortano.feature.collections.usecase.SeriesEpisodesUseCase provideSeriesEpisodesUseCase(
                com.galratec.core.asset.usecase.GetFreshAsset getFreshAsset,
                com.dortano.feature.bookmarks.usecase.GetBookmarkUseCase getBookmarkUseCase) {
            // The fresh asset reader and the bookmark use case are injected bindings from outside
            // this module.
            return new com.dortano.feature.collections.usecase.GetSeriesFreeEpisodesUseCaseImpl(getFreshAsset,
                    getBookmarkUseCase);
        }

        /**
         * The tile click listener is built on analytics.
         */
        @Provides
        static CollectionAssetClickListener provideCollectionAssetClickListener(AnalyticsListener analytics) {
            // The tracking delegator receives it as trackTileClick.
            return new pdp.analytics.CollectionAssetClickAnalyticsTracker(analytics);
        }

        /**
         * The collections tab listener is built on analytics and a new collection item mapper.
         */
        @Provides
        static PdpTabListener providePdpTabListener(AnalyticsListener analytics) {
            // The tracking delegator receives it as trackTabLoad.
            return new pdp.analytics.CollectionsTabAnalyticsTracker(analytics, new app.collections.CollectionItemUiMapper());
        }
    }

    /** The keys that mark the PDP's view models as ones the view models' component makes. */
    @Module
    public static final class KeyModule {
        /**
         * Like ViewModels, this module holds static providers only, so no instance is made.
         */
        private KeyModule() {
        }

        @Provides
        @IntoMap
        @LazyClassKey(PdpDownloadButtonViewModel.class)
        @HiltViewModelMap.KeySet
        static boolean providePdpDownloadButtonViewModelKey() {
            // The Hilt factory uses the key; the true value only fills the map entry.
            return true;
        }

        @Provides
        @IntoMap
        @LazyClassKey(PdpEpisodesViewModel.class)
        @HiltViewModelMap.KeySet
        static boolean providePdpEpisodesViewModelKey() {
            // As above, the value only fills the entry.
            return true;
        }

        @Provides
        @IntoMap
        @LazyClassKey(PdpViewModel.class)
        @HiltViewModelMap.KeySet
        static boolean providePdpViewModelKey() {
            // As above, the value only fills the entry.
            return true;
        }

        @Provides
        @IntoMap
        @LazyClassKey(WatchlistViewModel.class)
        @HiltViewModelMap.KeySet
        static boolean provideWatchlistViewModelKey() {
            // As above, the value only fills the entry.
            return true;
        }
    }
}
