package com.dortano.legacy.monolith.pdp

import adapters.WatchNowStateToCoreOvpSessionItemAdapter
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.analytics.event.PageEvent
import app.analytics.event.PdpAnalyticsEvent
import app.auth.errors.NoNetworkException
import app.channel.events.ActionError
import app.channel.events.AssetId
import app.collection.model.CollectionsData
import app.collection.model.SeasonSelector
import app.core.RequestHandler
import app.downloads.toVideoMetaData
import app.downloads.ui.toUiModel
import app.errors3.AssetError
import app.features.FeatureFlag
import app.features.FeatureFlags
import app.hero.HeroMetadata
import app.home.HomeTab
import app.inappnotification.ui.ContentLimitNotifier
import app.model.BaseItemBasicDetails
import app.pagetype.PageType2
import app.pdp2.PdpComponent
import app.pdp2.PdpStateDelegation
import app.pdp2.isEligibleForDetails
import app.pdp2.isPlayable
import app.pdp2.matchesAssetType
import app.pdp5.PdpRefreshFailed
import app.playback.isMuted
import app.playback.session.createOvpSessionItem
import app.player.mute.MutePlaybackUseCase
import app.playersession.PlaybackParamsMapper
import app.report.ErrorReport
import app.share.SocialShareKochavaIdProvider
import app.trailers.TrailerItem
import app.watchnext.PlaybackAction
import cast.ObserveCastStateUseCase
import chromecast.IsChromecastPlayingMediaUseCase
import com.dortano.analytics.api.AnalyticsEvent
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.core.common.AsyncTransformer
import com.dortano.core.common.Converter2
import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.core.network.usecase.IsNetworkConnectedUseCase
import com.dortano.core.network.usecase.NetworkReconnectedDebounceUseCase
import com.dortano.core.tracing.TraceEvent
import com.dortano.core.tracing.Tracer
import com.dortano.feature.accessibility.ui.extensions.AndroidAccessibilityManager
import com.dortano.feature.account.usecase.GetContentSegmentsUseCase
import com.dortano.feature.account.usecase.HasDownloadsEntitlementUseCase
import com.dortano.feature.account.usecase.ObserveUserDetailsUseCase
import com.dortano.feature.billing.usecase.ShowPaywallRecommendationsUseCase
import com.dortano.feature.downloads.DownloadRepository
import com.dortano.feature.downloads.model.DownloadItem
import com.dortano.feature.downloads.model.DownloadOptions
import com.dortano.feature.downloads.ui.actionsmenu.ActionsMenuAction
import com.dortano.feature.downloads.ui.helpers.isAssetAllowedForPlayback
import com.dortano.feature.downloads.usecase.CanDownloadOnCurrentNetworkUseCase
import com.dortano.feature.downloads.usecase.IsDownloadPlayableForContentRatingUseCase
import com.dortano.feature.mediaquality.ShouldShowDownloadQualityPickerUseCase
import com.dortano.feature.mystuff.usecase.AddToMyStuffUseCase
import com.dortano.feature.mystuff.usecase.GetMyStuffUuidsUseCase
import com.dortano.feature.mystuff.usecase.RemoveFromMyStuffUseCase2
import com.dortano.feature.ovp.usecase.RefreshOvpTokenAndAccountUseCase
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaUseCase
import com.dortano.feature.profiles.persona.usecase.IsFailoverUseCase
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import com.dortano.legacy.collectionadapter.usecase.GetItemBasicDetailsUseCase
import com.dortano.legacy.collectionadapter.usecase.SeriesFreeEpisodesProvider
import com.dortano.legacy.monolith.collection.clickhandler.AssetClickHandler
import com.dortano.legacy.monolith.collection.clickhandler.ClickAction
import com.dortano.legacy.monolith.downloads.DownloadsActions
import com.dortano.legacy.monolith.downloads.mappers.toDownloadMetadata
import com.dortano.legacy.monolith.pdp.Dismissible
import com.dortano.legacy.monolith.pdp.PdpContent
import com.dortano.legacy.monolith.pdp.delegation.collections.ItemComparator
import com.dortano.legacy.monolith.pdp.delegation.collections.episodes.AddExtraData
import com.dortano.legacy.monolith.pdp.delegation.collections.episodes.AssetComparator
import com.dortano.legacy.monolith.pdp.delegation.collections.episodes.FreeEpisodesSeasonChecker
import com.dortano.legacy.monolith.pdp.delegation.collections.episodes.GetCollectionData
import com.dortano.legacy.monolith.pdp.delegation.collections.episodes.MapEpisodesList
import com.dortano.legacy.monolith.pdp.delegation.collections.seasons.GetSeasonSelectorList
import com.dortano.legacy.monolith.pdp.delegation.collections.seasons.GetSeasonToSelect
import com.dortano.legacy.monolith.pdp.delegation.collections.seasons.OnSeasonClick
import com.dortano.legacy.monolith.pdp.delegation.collections.seasons.OnSeasonSelected
import com.dortano.legacy.monolith.pdp.delegation.collections.seasons.UpdateSeasonBookmarks
import com.dortano.legacy.monolith.pdp.delegation.corevideo.PdpVideoPlayback
import com.dortano.legacy.monolith.pdp.delegation.corevideo.actions.OnWatchNowClick
import com.dortano.legacy.monolith.pdp.delegation.corevideo.actions.TrailerStateUpdater
import com.dortano.legacy.monolith.pdp.delegation.cta.actions.CtaInitialStateHandler
import com.dortano.legacy.monolith.pdp.delegation.cta.actions.LaunchCtaButtonsInitialState
import com.dortano.legacy.monolith.pdp.delegation.cta.actions.SeriesCtaVisibilityHandler
import com.dortano.legacy.monolith.pdp.delegation.cta.actions.WatchlistCtaHandler
import com.dortano.legacy.monolith.pdp.delegation.details.actions.DetailsAction
import com.dortano.legacy.monolith.pdp.delegation.details.actions.PdpActionResolver
import com.dortano.legacy.monolith.pdp.delegation.details.actions.PdpErrorHandler
import com.dortano.legacy.monolith.pdp.delegation.details.actions.ShowErrorNotification
import com.dortano.legacy.monolith.pdp.delegation.downloads.PdpDownloadButtonState
import com.dortano.legacy.monolith.pdp.delegation.downloads.actions.DownloadButtonStateUpdater
import com.dortano.legacy.monolith.pdp.delegation.downloads.actions.OnOpenDrawerAction
import com.dortano.legacy.monolith.pdp.delegation.watchlist.WatchlistState
import com.dortano.legacy.monolith.pdp.viewmodel.FullViewModelState
import com.dortano.legacy.monolith.pdp.viewmodel.MinimalViewModelState
import com.dortano.legacy.monolith.pdp.viewmodel.PdpState
import com.dortano.legacy.monolith.pdp.viewmodel.PdpState.ChromecastState
import com.dortano.legacy.monolith.pdp.viewmodel.SeriesPdpViewModelState
import com.dortano.legacy.watchnow.provider.SeriesPrivacyMerger
import com.dortano.legacy.watchnow.provider.WatchNowProvider
import com.dortano.player.controllers.AudioController
import com.dortano.player.legacy.usecase.prefetch.PrefetchChannelUseCase
import com.dortano.player.legacy.usecase.prefetch.PrefetchSessionIdUseCase
import com.dortano.player.model.session.PlaybackOrigin
import com.dortano.player.usecase.PlayerIntegerUseCase
import com.dortano.player.usecase.PrivacyRestrictionsCheck
import com.dortano.ui.core.ConsumableEvent
import com.dortano.ui.core.asEvent
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import com.galratec.analytics.sponsortracking.SponsorTrackingHandler
import com.galratec.eventhub.EventHub
import com.newrelic.agent.android.instrumentation.Instrumented
import com.selnelix.domain.common.AssetAccessRight
import com.selnelix.domain.common.ContentType
import com.selnelix.domain.common.Transformer
import com.selnelix.domain.pdp.PdpType
import com.selnelix.domain.pdp.entity.ItemBasicDetails
import com.selnelix.models.PaywallIntentParams
import com.selnelix.player.model.VideoMetaData
import common.result.Result
import deeplink2.isComingFromDeeplink
import downloads.DownloadInAppNotificationEmitter
import downloads.menu.DownloadItemUiModel
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Log
import pdp.analytics.PdpCtaTextProvider
import pdp.analytics.PdpStatusListener
import pdp.analytics.TrackPdpAnalyticsLocation
import pdp.series.CollectionsTabType
import pdp.series.Programme
import pdp.series.Recommendation
import pdp.series.Season
import pdp.series.Series
import pdp.series.Shortform
import pdp.series.SingleLiveEvent
import pdp.watchnow.PdpAssetPredicate
import prefetch.PrefetchCommand
import prefetch.SessionCommand
import tracking2.TrackingController
import upsell.ixvirix.UpsellIxviRixIntentParams
import watchnext.state.WatchNextState
import app.pdp.LegacyPdpViewModel
import com.dortano.legacy.monolith.pdp.delegation.watchlist.AssetUuidResolver
import com.dortano.legacy.monolith.pdp.delegation.watchlist.WatchlistNotifier
import app.pdp2.PdpComponentImpl
import com.dortano.legacy.monolith.pdp.delegation.autoplay.AssetAutoplayDelegatorImpl
import com.dortano.legacy.monolith.pdp.delegation.collections.SeasonDelegatorImpl
import com.dortano.legacy.monolith.pdp.delegation.corevideo.CoreVideoDelegatorImpl
import com.dortano.legacy.monolith.pdp.delegation.corevideo.PrefetchDelegatorImpl
import com.dortano.legacy.monolith.pdp.delegation.corevideo.TrailerDelegatorImpl
import com.dortano.legacy.monolith.pdp.delegation.details.PdpDetailsDelegatorImpl
import com.dortano.legacy.monolith.pdp.delegation.details.PdpMinimalDetailsDelegatorImpl
import com.dortano.legacy.monolith.pdp.delegation.downloads.DownloadsDelegatorImpl
import com.dortano.legacy.monolith.pdp.delegation.socialshare.SocialShareDelegatorImpl
import com.dortano.legacy.monolith.pdp.delegation.system.SystemDelegatorImpl
import com.dortano.legacy.monolith.pdp.delegation.tracking.TrackingDelegatorImpl
import com.dortano.legacy.monolith.pdp.delegation.watchnow.WatchNextDelegatorImpl
import com.dortano.legacy.monolith.pdp.delegation.watchnow.WatchNowDelegatorImpl
import com.dortano.legacy.monolith.pdp.delegation.downloads.PdpDownloadButtonViewModel
import com.dortano.legacy.monolith.pdp.delegation.watchlist.WatchlistViewModel
import com.dortano.legacy.monolith.pdp.viewmodel.PdpEpisodesViewModel
import com.dortano.legacy.monolith.pdp.viewmodel.PdpViewModel
import app.pdp3.PdpLoaderImpl
import pdp.areas.PdpAreaHandlerImpl
import pdp.delegation.CtaButtonsDelegate
import app.player.audio.MuteUseCaseImpl

import com.dortano.feature.downloads.usecase.CanDownloadOnCurrentNetworkUseCaseImpl
import com.dortano.feature.account.wifisettings.AccountWifiSettings
import com.dortano.core.network.usecase.NetworkStatusFlowUseCase
import com.dortano.legacy.monolith.pdp.delegation.cta.actions.CtaInitialStateHandlerImpl
import com.dortano.legacy.monolith.pdp.delegation.cta.actions.SeriesCtaVisibilityHandlerImpl
import com.dortano.legacy.monolith.pdp.delegation.cta.actions.WatchlistCtaHandlerImpl
import com.dortano.legacy.monolith.pdp.delegation.downloads.actions.DownloadButtonStateUpdaterImpl
import com.dortano.player.legacy.repository.PlaybackController
import com.dortano.player.repository.MuteStore


import pdp.analytics.PdpCtaTextProviderImpl
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaAutoplayPreviewsUseCase
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import com.dortano.feature.mediaquality.DownloadQualityRepositoryImpl
import com.dortano.feature.mediaquality.GetDownloadQualityUseCaseImpl
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaAutoplayPreviewsUseCaseImpl
import com.dortano.legacy.monolith.pdp.viewmodel.PdpSponsorEntityId
import com.dortano.legacy.monolith.pdp.viewmodel.SponsorTrackingMapper
import com.dortano.player.usecase.download.GetPreferredBitRateUseCaseImpl
import com.galratec.analytics.sponsortracking.AnalyticsSponsorTrackingTracker
import com.galratec.analytics.sponsortracking.SponsorTrackingHandlerImpl
import configs.Configs
import downloads.InAppDownloadNetworkNotifier
import inappnotifications.NotificationController
import pdp.area.PdpAreaTransitionPolicy
import pdp.area.PdpAreaTransitioner
import pdp.area.PdpAreaUpdater
import pdp.area.PdpPrimarySectionChecker
import pdp.area.PdpSectionStateChecker
import dagger.Module
import dagger.Provides
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap
import dagger.multibindings.IntoMap
import dagger.multibindings.LazyClassKey

/**
 * The monolith PDP (PdpActivity's container, its PdpFragment): its view models, made in the view
 * models' component with the page's arguments from the route in the saved state
 * ([LegacyPdpViewModel]) ([ViewModels]; [KeyModule] tells the factory to ask the component for
 * them), and the view model's delegators' factories ([Delegators]) that are not Dagger's own
 * assisted factories.
 */
internal object PdpScreenModule {

    @Module
    internal object ViewModels {

        @Provides
        @IntoMap
        @LazyClassKey(PdpViewModel::class)
        @HiltViewModelMap
        fun providePdpViewModel(
            savedStateHandle: SavedStateHandle,
            dispatcherProvider: DispatcherProvider,
            watchNowProvider: WatchNowProvider,
            getPageVariant: PdpCtaTextProvider,
            trailerAudioController: AudioController,
            getCurrentPersonaUseCase: GetCurrentPersonaUseCase,
            featureFlags: FeatureFlags,
            getSocialShareKochavaId: SocialShareKochavaIdProvider,
            sponsorTrackingHandler: SponsorTrackingHandler,
            delegatorsFactory: PdpComponent.Factory,
            getCastButtonStateUseCase: RequestHandler,
            getNetworkReconnectedDebounceUseCase: NetworkReconnectedDebounceUseCase,
            isChromecastPlayingMediaUseCase: IsChromecastPlayingMediaUseCase,
            observeUserDetailsUseCase: ObserveUserDetailsUseCase,
        ): ViewModel = PdpViewModel(
            dispatcherProvider, watchNowProvider, getPageVariant, trailerAudioController, getCurrentPersonaUseCase,
            featureFlags, getSocialShareKochavaId, LegacyPdpViewModel(savedStateHandle), sponsorTrackingHandler,
            delegatorsFactory, getCastButtonStateUseCase, getNetworkReconnectedDebounceUseCase,
            isChromecastPlayingMediaUseCase, observeUserDetailsUseCase,
        )

        @Provides
        @IntoMap
        @LazyClassKey(PdpEpisodesViewModel::class)
        @HiltViewModelMap
        fun providePdpEpisodesViewModel(
            savedStateHandle: SavedStateHandle,
            analytics: AnalyticsListener,
            dispatcherProvider: DispatcherProvider,
            assetClickHandler: AssetClickHandler,
            collectionAssetUiModelToUpsellIxviRixIntentParamsMapper: Converter2<CollectionAssetUiModel, UpsellIxviRixIntentParams>,
            observeCastStateUseCase: ObserveCastStateUseCase,
            castPlaybackAssetUseCase: PlaybackParamsMapper,
            featureFlags: FeatureFlags,
            hasDownloadsEntitlementUseCase: HasDownloadsEntitlementUseCase,
            refreshOvpTokenAndAccountUseCase: RefreshOvpTokenAndAccountUseCase,
            isNetworkConnectedUseCase: IsNetworkConnectedUseCase,
            canDownloadOnCurrentNetworkUseCase: CanDownloadOnCurrentNetworkUseCase,
            downloadInAppNotificationEmitter: DownloadInAppNotificationEmitter,
            shouldShowDownloadQualityPickerUseCase: ShouldShowDownloadQualityPickerUseCase,
            shouldGoToPaywallUseCase: ShowPaywallRecommendationsUseCase,
            downloadSeasonPdpBatchManager: Provider<com.dortano.legacy.monolith.pdp.viewmodel.DownloadRepository>,
            privacyRestrictionProvider: SeriesPrivacyMerger,
            isDownloadPlayableForContentRatingUseCase: IsDownloadPlayableForContentRatingUseCase,
            talviTiaInAppNotificationEmitter: ContentLimitNotifier,
            shouldApplyCoppaUseCase: PrivacyRestrictionsCheck,
            labels: Labels,
        ): ViewModel = PdpEpisodesViewModel(
            LegacyPdpViewModel(savedStateHandle), analytics, dispatcherProvider, assetClickHandler,
            collectionAssetUiModelToUpsellIxviRixIntentParamsMapper, observeCastStateUseCase, castPlaybackAssetUseCase,
            featureFlags, hasDownloadsEntitlementUseCase, refreshOvpTokenAndAccountUseCase, isNetworkConnectedUseCase,
            canDownloadOnCurrentNetworkUseCase, downloadInAppNotificationEmitter, shouldShowDownloadQualityPickerUseCase,
            shouldGoToPaywallUseCase, downloadSeasonPdpBatchManager, privacyRestrictionProvider,
            isDownloadPlayableForContentRatingUseCase, talviTiaInAppNotificationEmitter, shouldApplyCoppaUseCase, labels,
        )

        /** Its add and remove run in the application's scope, so leaving the page does not cancel them. */
        @Provides
        @IntoMap
        @LazyClassKey(WatchlistViewModel::class)
        @HiltViewModelMap
        fun provideWatchlistViewModel(
            scope: CoroutineScope,
            isNetworkConnectedUseCase: IsNetworkConnectedUseCase,
            addToMyStuffUseCase: AddToMyStuffUseCase,
            removeFromMyStuffUseCase: RemoveFromMyStuffUseCase2,
            analytics: AnalyticsListener,
            uuidRetriever: AssetUuidResolver,
            dispatcherProvider: DispatcherProvider,
            savedStateHandle: SavedStateHandle,
            watchlistInAppNotificationEmitter: WatchlistNotifier,
            isFailoverUseCase: IsFailoverUseCase,
            labels: Labels,
            getAllMyStuffUuids: GetMyStuffUuidsUseCase,
        ): ViewModel = WatchlistViewModel(
            scope, isNetworkConnectedUseCase, addToMyStuffUseCase, removeFromMyStuffUseCase, analytics, uuidRetriever,
            dispatcherProvider, savedStateHandle, watchlistInAppNotificationEmitter, isFailoverUseCase, labels,
            getAllMyStuffUuids,
        )

        @Provides
        @IntoMap
        @LazyClassKey(PdpDownloadButtonViewModel::class)
        @HiltViewModelMap
        fun providePdpDownloadButtonViewModel(
            downloadManager: DownloadRepository,
            dispatcherProvider: DispatcherProvider,
            hasDownloadsEntitlementUseCase: HasDownloadsEntitlementUseCase,
            shouldShowDownloadQualityPickerUseCase: ShouldShowDownloadQualityPickerUseCase,
            analytics: AnalyticsListener,
            getContentSegmentsUseCase: GetContentSegmentsUseCase,
            featureFlags: FeatureFlags,
        ): ViewModel = PdpDownloadButtonViewModel(
            downloadManager, dispatcherProvider, hasDownloadsEntitlementUseCase, shouldShowDownloadQualityPickerUseCase,
            analytics, getContentSegmentsUseCase, featureFlags,
        )
    }

    /** The keys that mark the PDP's view models as ones the view models' component makes. */
    @Module
    internal object KeyModule {
        @Provides @IntoMap @LazyClassKey(PdpViewModel::class) @HiltViewModelMap.KeySet
        fun providePdpViewModelKey(): Boolean = true

        @Provides @IntoMap @LazyClassKey(PdpEpisodesViewModel::class) @HiltViewModelMap.KeySet
        fun providePdpEpisodesViewModelKey(): Boolean = true

        @Provides @IntoMap @LazyClassKey(WatchlistViewModel::class) @HiltViewModelMap.KeySet
        fun provideWatchlistViewModelKey(): Boolean = true

        @Provides @IntoMap @LazyClassKey(PdpDownloadButtonViewModel::class) @HiltViewModelMap.KeySet
        fun providePdpDownloadButtonViewModelKey(): Boolean = true
    }

    /**
     * The view model's delegators ([PdpComponentImpl]), each made by its factory with the page's
     * arguments, state and scope; the factories below hand on to the delegators' constructors.
     */
    @Module
    internal object Delegators {

        @Provides
        fun providePdpComponentFactory(
            coreVideoDelegatorFactory: CoreVideoDelegatorImpl.Factory2,
            ctaDelegatorFactory: CtaButtonsDelegate.Factory2,
            downloadsDelegatorFactory: DownloadsDelegatorImpl.DownloadsDelegatorFactory,
            konamiDelegatorFactory: PdpLoaderImpl.Factory,
            navigationDelegatorFactory: PdpAreaHandlerImpl.Factory2,
            pdpDetailsDelegatorFactory: PdpDetailsDelegatorImpl.Factory2,
            pdpMinimalDetailsDelegatorFactory: PdpMinimalDetailsDelegatorImpl.Factory,
            prefetchDelegatorFactory: PrefetchDelegatorImpl.Factory2,
            seasonDelegatorFactory: SeasonDelegatorImpl.SeasonDelegatorFactory,
            trackingDelegatorFactory: TrackingDelegatorImpl.Factory,
            trailerDelegatorFactory: TrailerDelegatorImpl.Factory,
            watchNextDelegatorFactory: WatchNextDelegatorImpl.Factory,
            watchNowDelegatorFactory: WatchNowDelegatorImpl.Factory,
            systemDelegatorFactory: SystemDelegatorImpl.Factory,
            assetAutoplayDelegatorFactory: AssetAutoplayDelegatorImpl.AssetAutoplayDelegatorFactory,
            pdpShareDelegatorFactory: SocialShareDelegatorImpl.Factory,
        ): PdpComponent.Factory = object : PdpComponent.Factory {
            override fun create(pdpArgs: PdpContent, pdpStateDelegation: PdpStateDelegation, viewModelScope: CoroutineScope): PdpComponent =
                PdpComponentImpl(
                    coreVideoDelegatorFactory, ctaDelegatorFactory, downloadsDelegatorFactory, konamiDelegatorFactory,
                    navigationDelegatorFactory, pdpDetailsDelegatorFactory, pdpMinimalDetailsDelegatorFactory,
                    prefetchDelegatorFactory, seasonDelegatorFactory, trackingDelegatorFactory, trailerDelegatorFactory,
                    watchNextDelegatorFactory, watchNowDelegatorFactory, systemDelegatorFactory,
                    assetAutoplayDelegatorFactory, pdpShareDelegatorFactory, pdpArgs, pdpStateDelegation, viewModelScope,
                )
        }

        @Provides
        fun provideDownloadsDelegatorFactory(
            dispatcherProvider: DispatcherProvider,
            featureFlags: FeatureFlags,
            analytics: AnalyticsListener,
            downloadManager: DownloadRepository,
            hasDownloadsEntitlementUseCase: HasDownloadsEntitlementUseCase,
            downloadActionsMenuHandlerTrackerFactory: DownloadsActions.PlayerNavigatorFactory,
            getContentSegmentsUseCase: GetContentSegmentsUseCase,
            checkAndSetIfCtaButtonsAreReadyToShow: CtaInitialStateHandler,
            onOpenDrawerActionCalled: OnOpenDrawerAction,
            setDownloadButtonDataFromState: DownloadButtonStateUpdater,
            canDownloadOnCurrentNetworkUseCase: CanDownloadOnCurrentNetworkUseCase,
            downloadInAppNotificationEmitter: DownloadInAppNotificationEmitter,
            getPreferredBitRateUseCase: PlayerIntegerUseCase,
            getSeriesUiModelsUseCase: nm0.a_2<SeriesFreeEpisodesProvider>,
            applicationScope: CoroutineScope,
        ): DownloadsDelegatorImpl.DownloadsDelegatorFactory =
            DownloadsDelegatorImpl.DownloadsDelegatorFactory { state, viewModelScope ->
                DownloadsDelegatorImpl(
                    dispatcherProvider, featureFlags, analytics, downloadManager, hasDownloadsEntitlementUseCase,
                    downloadActionsMenuHandlerTrackerFactory, getContentSegmentsUseCase,
                    checkAndSetIfCtaButtonsAreReadyToShow, onOpenDrawerActionCalled, setDownloadButtonDataFromState,
                    canDownloadOnCurrentNetworkUseCase, downloadInAppNotificationEmitter, getPreferredBitRateUseCase,
                    getSeriesUiModelsUseCase, state, viewModelScope, applicationScope,
                )
            }

        @Provides
        fun provideWatchNextDelegatorFactory(
            getDefaultSeasonToSelect: GetSeasonToSelect,
            getSeasonSelectorList: GetSeasonSelectorList,
            isFreeEpisodesSeasonAndContainsEpisode: FreeEpisodesSeasonChecker,
            mapEpisodeList: MapEpisodesList,
            addExtraData: AddExtraData,
            dispatcherProvider: DispatcherProvider,
        ): WatchNextDelegatorImpl.Factory = WatchNextDelegatorImpl.Factory { pdpArgs, state, viewModelScope ->
            WatchNextDelegatorImpl(
                getDefaultSeasonToSelect, getSeasonSelectorList, isFreeEpisodesSeasonAndContainsEpisode, mapEpisodeList,
                addExtraData, dispatcherProvider, pdpArgs, state, viewModelScope,
            )
        }

        @Provides
        fun provideAssetAutoplayDelegatorFactory(
            anyAssetToVideoMetaDataConverter: Transformer<Any, VideoMetaData>,
            dispatcherProvider: DispatcherProvider,
            metricTracker: TrackingController,
            accessibilityManager: AndroidAccessibilityManager,
        ): AssetAutoplayDelegatorImpl.AssetAutoplayDelegatorFactory = object : AssetAutoplayDelegatorImpl.AssetAutoplayDelegatorFactory {
            override fun create(
                stateDelegation: PdpStateDelegation,
                trailerDelegator: PdpVideoPlayback,
                pdpArgs: PdpContent,
                viewModelScope: CoroutineScope,
            ) = AssetAutoplayDelegatorImpl(
                anyAssetToVideoMetaDataConverter, dispatcherProvider, metricTracker, accessibilityManager,
                stateDelegation, trailerDelegator, pdpArgs, viewModelScope,
            )
        }

        @Provides
        fun provideSeasonDelegatorFactory(
            onSeasonClickAction: OnSeasonClick,
            onSeasonSelectedAction: OnSeasonSelected,
            updateSeasonBookmarksAction: UpdateSeasonBookmarks,
            dispatcherProvider: DispatcherProvider,
            isSameSeriesAction: AssetComparator,
        ): SeasonDelegatorImpl.SeasonDelegatorFactory = object : SeasonDelegatorImpl.SeasonDelegatorFactory {
            override fun create(state: PdpStateDelegation, pdpArgs: PdpContent, viewModelScope: CoroutineScope) =
                SeasonDelegatorImpl(
                    onSeasonClickAction, onSeasonSelectedAction, updateSeasonBookmarksAction, dispatcherProvider,
                    isSameSeriesAction, pdpArgs, state, viewModelScope,
                )
        }

        @Provides
        fun provideCoreVideoDelegatorFactory(
            onWatchNowClickAction: Provider<OnWatchNowClick>,
            dispatcherProvider: DispatcherProvider,
            mutePlaybackUseCase: MutePlaybackUseCase,
        ): CoreVideoDelegatorImpl.Factory2 = object : CoreVideoDelegatorImpl.Factory2 {
            override fun create(state: PdpStateDelegation, pdpArgs: PdpContent, viewModelScope: CoroutineScope) =
                CoreVideoDelegatorImpl(onWatchNowClickAction, dispatcherProvider, mutePlaybackUseCase, state, pdpArgs, viewModelScope)
        }

        @Provides
        fun providePrefetchDelegatorFactory(
            observeCurrentPrefetchSessionUseCase: PrefetchSessionIdUseCase,
            watchNowStateToCoreOvpSessionItemAdapter: WatchNowStateToCoreOvpSessionItemAdapter,
            sendPrefetchActionUseCase: PrefetchChannelUseCase,
            dispatcherProvider: DispatcherProvider,
        ): PrefetchDelegatorImpl.Factory2 = object : PrefetchDelegatorImpl.Factory2 {
            override fun create(state: PdpStateDelegation, viewModelScope: CoroutineScope) =
                PrefetchDelegatorImpl(
                    observeCurrentPrefetchSessionUseCase, watchNowStateToCoreOvpSessionItemAdapter,
                    sendPrefetchActionUseCase, dispatcherProvider, state, viewModelScope,
                )
        }

        @Provides
        fun providePdpDetailsDelegatorFactory(
            getPdpAssetUiModelsUseCase: GetItemBasicDetailsUseCase,
            dispatcherProvider: DispatcherProvider,
            getPdpAssetId: PdpActionResolver,
            itemBasicDetailsToHeroMetadataMapper: AsyncTransformer<ItemBasicDetails, HeroMetadata>,
            showOfflineNotification: Provider<PdpErrorHandler>,
            showErrorNotification: Provider<ShowErrorNotification>,
            getCollectionData: GetCollectionData,
            trackPdpAnalyticsLocation: TrackPdpAnalyticsLocation,
            stopTrackingCollectionsLoad: PdpStatusListener,
            updateCtaButtonsState: DetailsAction,
            showWatchNowButton: PdpAssetPredicate,
            updateTrailerStateWithBackgroundImage: TrailerStateUpdater,
            isSameAssetAction: ItemComparator,
            eventHub: EventHub,
        ): PdpDetailsDelegatorImpl.Factory2 = object : PdpDetailsDelegatorImpl.Factory2 {
            override fun create(
                pdpArgs: PdpContent,
                state: PdpStateDelegation,
                trailerDelegator: PdpVideoPlayback,
                viewModelScope: CoroutineScope,
            ) = PdpDetailsDelegatorImpl(
                getPdpAssetUiModelsUseCase, dispatcherProvider, getPdpAssetId, itemBasicDetailsToHeroMetadataMapper,
                showOfflineNotification, showErrorNotification, getCollectionData, trackPdpAnalyticsLocation,
                stopTrackingCollectionsLoad, updateCtaButtonsState, showWatchNowButton,
                updateTrailerStateWithBackgroundImage, isSameAssetAction, eventHub, pdpArgs, state, trailerDelegator,
                viewModelScope,
            )
        }

        @Provides
        fun providePdpMinimalDetailsDelegatorFactory(
            dispatcherProvider: DispatcherProvider,
            itemBasicDetailsToHeroMetadataMapper: AsyncTransformer<ItemBasicDetails, HeroMetadata?>,
            trackPdpAnalyticsLocation: TrackPdpAnalyticsLocation,
            updateTrailerStateWithBackgroundImage: TrailerStateUpdater,
        ): PdpMinimalDetailsDelegatorImpl.Factory = object : PdpMinimalDetailsDelegatorImpl.Factory {
            override fun create(state: PdpStateDelegation, pdpArgs: PdpContent, viewModelScope: CoroutineScope) =
                PdpMinimalDetailsDelegatorImpl(
                    dispatcherProvider, itemBasicDetailsToHeroMetadataMapper, trackPdpAnalyticsLocation,
                    updateTrailerStateWithBackgroundImage, state, pdpArgs, viewModelScope,
                )
        }

        @Provides
        fun provideCtaButtonsDelegateFactory(
            launchCtaButtonsInitialState: LaunchCtaButtonsInitialState,
            setWatchlistState: WatchlistCtaHandler,
            checkAndSetIfCtaButtonsAreReadyToShow: CtaInitialStateHandler,
            transitionToCollectionAreaAction: SeriesCtaVisibilityHandler,
        ): CtaButtonsDelegate.Factory2 = CtaButtonsDelegate.Factory2 { pdpArgs, state, viewModelScope ->
            CtaButtonsDelegate(
                launchCtaButtonsInitialState, setWatchlistState, checkAndSetIfCtaButtonsAreReadyToShow,
                transitionToCollectionAreaAction, pdpArgs, state, viewModelScope,
            )
        }
    }

    /** The delegators' and the view model's pieces whose implementations are in. */
    @Module
    internal object Bindings {
        @Provides
        fun providePdpCtaTextProvider(): PdpCtaTextProvider = PdpCtaTextProviderImpl()

        @Provides
        fun provideCtaInitialStateHandler(): CtaInitialStateHandler = CtaInitialStateHandlerImpl()

        @Provides
        fun provideSeriesCtaVisibilityHandler(): SeriesCtaVisibilityHandler = SeriesCtaVisibilityHandlerImpl()

        @Provides
        fun provideWatchlistCtaHandler(): WatchlistCtaHandler = WatchlistCtaHandlerImpl()

        @Provides
        fun provideDownloadButtonStateUpdater(): DownloadButtonStateUpdater = DownloadButtonStateUpdaterImpl()

        @Provides
        fun provideLaunchCtaButtonsInitialState(
            getCurrentPersonaAutoplayPreviewsUseCase: GetCurrentPersonaAutoplayPreviewsUseCase,
            dispatcherProvider: DispatcherProvider,
        ): LaunchCtaButtonsInitialState = LaunchCtaButtonsInitialState(getCurrentPersonaAutoplayPreviewsUseCase, dispatcherProvider)

        @Provides
        fun provideMutePlaybackUseCase(
            sessionControllerRepository: PlaybackController,
            mutedStatusRepository: MuteStore,
        ): MutePlaybackUseCase = MuteUseCaseImpl(sessionControllerRepository, mutedStatusRepository)

        @Provides
        fun provideCanDownloadOnCurrentNetworkUseCase(
            accountWifiSettingsManager: AccountWifiSettings,
            getNetworkConnectionUseCase: NetworkStatusFlowUseCase,
            featureFlags: FeatureFlags,
        ): CanDownloadOnCurrentNetworkUseCase =
            CanDownloadOnCurrentNetworkUseCaseImpl(accountWifiSettingsManager, getNetworkConnectionUseCase, featureFlags)

        /** The PDP's sponsor (its campaign's) is tracked with the PDP's own ad info. */
        @Provides
        fun provideSponsorTrackingHandler(analytics: AnalyticsListener): SponsorTrackingHandler =
            SponsorTrackingHandlerImpl(
                AnalyticsSponsorTrackingTracker(analytics),
                mapOf(PdpSponsorEntityId::class.java to SponsorTrackingMapper()),
            )

        @Provides
        fun provideGetCurrentPersonaAutoplayPreviewsUseCase(
            getCurrentPersonaUseCase: GetCurrentPersonaUseCase,
        ): GetCurrentPersonaAutoplayPreviewsUseCase = GetCurrentPersonaAutoplayPreviewsUseCaseImpl(getCurrentPersonaUseCase)

        @Provides
        fun provideDownloadInAppNotificationEmitter(
            notificationController: NotificationController,
        ): DownloadInAppNotificationEmitter = InAppDownloadNetworkNotifier(notificationController)

        @Provides
        fun providePreferredBitRateUseCase(
            featureFlags: FeatureFlags,
            configs: Configs,
            dataStore: DataStore<Preferences>,
        ): PlayerIntegerUseCase = GetPreferredBitRateUseCaseImpl(
            featureFlags,
            GetDownloadQualityUseCaseImpl(featureFlags, DownloadQualityRepositoryImpl(configs, dataStore)),
            configs,
        )

        @Provides
        fun provideSeriesFreeEpisodesProvider(
            provider: dagger.Lazy<SeriesFreeEpisodesProvider>,
        ): nm0.a_2<SeriesFreeEpisodesProvider> = nm0.a_2 { provider.get() }

        @Provides
        fun providePdpAreaUpdater(): PdpAreaUpdater = PdpAreaUpdater()

        @Provides
        fun providePdpAreaTransitioner(): PdpAreaTransitioner = PdpAreaTransitioner(PdpAreaTransitionPolicy())

        @Provides
        fun providePdpSectionStateChecker(): PdpSectionStateChecker = PdpSectionStateChecker()

        @Provides
        fun providePdpPrimarySectionChecker(): PdpPrimarySectionChecker = PdpPrimarySectionChecker()
    }
}
