/*
 * Backs a detail page screen by holding its UI state and navigation state in two state flows,
 * handing both to a component built by a factory so that per-feature delegates read and write the
 * same state, and forwarding almost every UI callback to one of those delegates. At construction
 * it starts collectors for cast state, network reconnection, trailer mute state, persona, share
 * id, the sponsorship flag, series state, watch-now readiness and user detail changes, each
 * feeding the shared UI state or reloading content. The UI reads state through LiveData views of
 * the flows and consumes the one-shot events placed in them. Sponsor ad tracking is driven by the
 * content and image load callbacks, which record whether loading succeeded so that retryIfPending
 * can repeat it.
 */
package com.dortano.legacy.monolith.pdp.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.core.RequestHandler
import chromecast.IsChromecastPlayingMediaUseCase
import com.galratec.analytics.sponsortracking.SponsorTrackingHandler
import com.selnelix.domain.pdp.PdpType
import com.selnelix.domain.pdp.entity.ItemBasicDetails
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.core.network.usecase.NetworkReconnectedDebounceUseCase
import com.dortano.core.tracing.TraceEvent
import com.dortano.core.tracing.Tracer
import com.dortano.feature.account.usecase.ObserveUserDetailsUseCase
import com.dortano.feature.downloads.model.DownloadItem
import com.dortano.feature.downloads.ui.actionsmenu.ActionsMenuAction
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaUseCase
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import com.dortano.legacy.monolith.pdp.Dismissible
import com.dortano.legacy.monolith.pdp.PdpContent
import com.dortano.legacy.monolith.pdp.delegation.downloads.PdpDownloadButtonState
import com.dortano.legacy.monolith.pdp.delegation.watchlist.WatchlistState
import com.dortano.legacy.monolith.pdp.viewmodel.PdpState.ChromecastState
import com.dortano.legacy.watchnow.provider.WatchNowProvider
import com.dortano.ui.core.ConsumableEvent
import com.dortano.ui.core.asEvent
import app.pdp2.PdpComponent
import app.pdp2.PdpStateDelegation
import downloads.menu.DownloadItemUiModel
import app.features.FeatureFlags
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pdp.analytics.PdpCtaTextProvider
import app.analytics.event.PdpAnalyticsEvent
import app.home.HomeTab
import app.pagetype.PageType2
import pdp.series.CollectionsTabType
import pdp.series.Season
import app.collection.model.CollectionsData
import app.share.SocialShareKochavaIdProvider
import com.dortano.player.controllers.AudioController
import app.playback.isMuted
import kotlin.time.Duration

/**
 * Constructor parameters without val are used only during construction, in init and in the lazy
 * delegator initializer, whose lambda keeps delegatorsFactory until the delegator is first read.
 */
internal class PdpViewModel(
    private val dispatcherProvider: DispatcherProvider,
    private val watchNowProvider: WatchNowProvider,
    private val getPageVariant: PdpCtaTextProvider,
    private val trailerAudioController: AudioController,
    private val getCurrentPersonaUseCase: GetCurrentPersonaUseCase,
    private val featureFlags: FeatureFlags,
    private val getSocialShareKochavaId: SocialShareKochavaIdProvider,
    private val pdpArgs: PdpContent,
    private val sponsorTrackingHandler: SponsorTrackingHandler,
    delegatorsFactory: PdpComponent.Factory,
    getCastButtonStateUseCase: RequestHandler,
    getNetworkReconnectedDebounceUseCase: NetworkReconnectedDebounceUseCase,
    isChromecastPlayingMediaUseCase: IsChromecastPlayingMediaUseCase,
    observeUserDetailsUseCase: ObserveUserDetailsUseCase,
) : ViewModel(), Dismissible {
    /**
     * Outcome of the latest content or sponsor image load, written from IO coroutines;
     * retryIfPending repeats the sponsor display tracking only while it is true.
     */
    private var isLoaded = false

    /**
     * Lazy matters because the factory needs uiState and navigationState, which are declared
     * below; an eager initializer here would run before those properties are set and would pass
     * nulls, while lazy defers creation to the first read inside init.
     */
    internal val delegator by lazy { createDelegator(delegatorsFactory) }

    /**
     * The single page UI state shared with the delegates; every write in this class goes through
     * update, which retries its copy on contention, so collectors on main and IO do not overwrite
     * each other's fields.
     */
    val uiState = MutableStateFlow(PdpState())
    /**
     * Pending navigation requests as one-shot events; the UI sees them only through
     * navigationState(), which also applies the video and analytics side effects.
     */
    private val navigationState = MutableStateFlow(PdpNavigationState())
    /**
     * Starts with an empty series state; it is fed with postValue because the feeding collector
     * runs on the IO dispatcher.
     */
    private val events = MutableLiveData(SeriesPdpViewModelState())

    init {
        // combine waits until both sources have emitted once, then builds a new ChromecastState
        // from the latest pair each time either source changes.
        combine(
            getCastButtonStateUseCase(),
            isChromecastPlayingMediaUseCase(),
            ::ChromecastState,
        ).onEach { castState ->
            uiState.update { currentState ->
                currentState.copy(chromecastState = castState)
            }
        }
            .flowOn(dispatcherProvider.main())
            .launchIn(viewModelScope)

        // Each collector runs in its own child coroutine, so a long-running collect does not hold
        // up the others; all are cancelled with viewModelScope, and an exception thrown in one
        // child also cancels its siblings.
        viewModelScope.launch(dispatcherProvider.io()) {
            launch {
                // Every debounced reconnection reloads the page as a normal load, not as an
                // entitlement refresh, and this call runs on the IO dispatcher.
                getNetworkReconnectedDebounceUseCase()
                    .collect {
                        initialiseContent(false)
                    }
            }
            launch {
                // Copies each mute state from the audio controller into trailerState, so the sound
                // toggle in onPlayClicked reads the current value.
                trailerAudioController.state.collect { muteState ->
                    uiState.update { it.copy(trailerState = it.trailerState.copy(isMuted = muteState.isMuted())) }
                }
            }
            launch {
                // The persona, the share id and the sponsorship flag are each read once and
                // written into their own field of the UI state.
                getCurrentPersonaUseCase().let { persona ->
                    uiState.update { it.copy(persona = persona) }
                }
            }
            launch {
                val kochavaId = getSocialShareKochavaId()
                uiState.update { it.copy(socialShareKochavaId = kochavaId) }
            }
            launch {
                val isSponsorshipEnabled = featureFlags.isSponsorshipEnabled()
                uiState.update { it.copy(isSponsorshipEnabled = isSponsorshipEnabled) }
            }
            launch {
                // postValue delivers on the main thread; if several series states arrive before it
                // runs, only the last one reaches observers.
                delegator.collections().seriesState().collect { events.postValue(it) }
            }
            launch { PdpStateCollectJob(this@PdpViewModel)() }
            launch { ItemSelectionCoroutine(this@PdpViewModel).observe() }
            // launchIn with no onEach collects these flows only for their own upstream effects;
            // the emitted values themselves are dropped.
            delegator.coreVideoEvents().errorFlow
                .flowOn(dispatcherProvider.io())
                .launchIn(this)
            delegator.coreVideoEvents().playbackStateFlow
                .flowOn(dispatcherProvider.io())
                .launchIn(this)
        }

        // Only watch-now states that are ready to interact reach the delegate; earlier emissions
        // are filtered out.
        watchNowProvider.observeWatchNow()
            .filter { it.isReadyToInteract }
            .onEach { delegator.watchNow().onWatchNow(it) }
            .flowOn(dispatcherProvider.main())
            .launchIn(viewModelScope)

        // The first emission is skipped so only later user detail changes refresh entitlements
        observeUserDetailsUseCase()
            .drop(1)
            .onEach { initialiseContent(isEntitlementRefresh = true) }
            .flowOn(dispatcherProvider.main())
            .launchIn(viewModelScope)
    }

    /**
     * Yields null when there is no asset or the asset has no campaign; peekContent reads the asset
     * event without consuming it, so the UI still receives it.
     */
    private fun createCampaignInfo() = uiState.value.asset?.peekContent()?.itemAssetCampaign?.let { campaign ->
        PdpSponsorEntityId(
            campaign.campaignTrackingId,
            campaign.campaignTrackingId,
            campaign.pixelFreeWheelUrl,
            campaign.pixelThirdpartyUrl,
        )
    }

    /**
     * Both state flows go to the component wrapped in PdpStateDelegation, so delegate writes land
     * in the same flows this class exposes.
     */
    private fun createDelegator(factory: PdpComponent.Factory): PdpComponent =
        factory.create(pdpArgs, PdpStateDelegation(uiState, navigationState), viewModelScope)

    /**
     * The first callback starts watch-now with the fetched details; the second hands a flag back
     * to initialiseContent, so a refresh can trigger another full load.
     */
    private fun getPdpDetails(isEntitlementRefresh: Boolean) {
        delegator.details().refreshWatchNow(
            isEntitlementRefresh,
            watchNowProvider,
            { details -> delegator.watchNow().startWatchNow(details, watchNowProvider) },
            { initialiseContent(it) },
        )
    }

    /**
     * Without basic details in the page arguments, neither the CTA nor watch-now is synced.
     */
    private fun syncDetails() {
        val details = pdpArgs.itemBasicDetails ?: return
        delegator.cta().updateUpcoming(details.isUpcoming)
        delegator.watchNow().resolveWatchNow(details, watchNowProvider)
    }

    fun setButtonsReadyToShow(areButtonsReadyToShow: Boolean?) {
        // The CTA delegate receives the events LiveData itself, so it can post into the same
        // series state that the UI observes.
        delegator.cta().updateButtonsReady(areButtonsReadyToShow, events)
    }

    fun refreshPlayback() {
        delegator.autoplay().cancel()
    }

    fun resetSponsorTracking() {
        sponsorTrackingHandler.reset()
    }

    fun clearActionsMenu() {
        uiState.update { it.copy(actionsMenu = ActionsMenuAction.Closed.asEvent()) }
    }

    fun onAssetClicked(asset: ItemBasicDetails) {
        delegator.downloads().onDownloadClicked(asset)
    }

    /**
     * Order of steps: stop the fetch trace, sync from the page arguments, refresh the minimal
     * details, then fetch the full details. Callers are the reconnection collector on IO, the user
     * detail collector and the refreshWatchNow callback.
     */
    fun initialiseContent(isEntitlementRefresh: Boolean) {
        Tracer.stop(TraceEvent.PdpLoadEvent.FetchUiAsset)
        syncDetails()
        delegator.minimalDetails().refresh()
        getPdpDetails(isEntitlementRefresh)
    }

    /**
     * Each call builds a new LiveData, so the side effects run once per observer. With a zero
     * timeout, collection stops as soon as the last observer goes inactive and restarts on
     * reactivation, when the state flow re-emits its current value and the side effects run again
     * for it.
     */
    fun navigationState(): LiveData<PdpNavigationState> = navigationState
        .onEach { state ->
            if (!delegator.navigation().isNavigating(state)) return@onEach
            // Any navigation stops the trailer first; page load analytics fire only when the
            // target is not the player.
            delegator.coreVideoEvents().stop()
            if (!delegator.navigation().isNavigatingToPlayer(state)) {
                delegator.tracking().handlePageLoadAnalyticsEvents()
            }
        }
        .asLiveData(timeoutInMs = 0)

    /**
     * Same zero-timeout behaviour: the upstream is cancelled at once when the screen stops
     * observing and starts again when it resumes.
     */
    fun uiState(): LiveData<PdpState> = uiState.asLiveData(timeoutInMs = 0)

    fun onCollectionsClosed() {
        delegator.coreVideoEvents().release()
    }

    override fun dismiss() {
        delegator.konami().reset()
    }

    fun onAssetDismissed(asset: ItemBasicDetails) {
        delegator.downloads().onRemoveDownload(asset)
    }

    fun onDownloadOptionSelected(
        asset: ItemBasicDetails,
        selectedBitRate: Int,
        selectedType: String,
        isRemember: Boolean,
    ) {
        delegator.downloads().handleQualityPickerResult(asset, selectedBitRate, selectedType, isRemember)
    }

    fun onShareClicked() {
        delegator.socialShare().share()
    }

    fun onTrailerPlay() {
        delegator.coreVideoEvents().play()
    }

    fun onTrailerStop() {
        delegator.coreVideoEvents().stop()
    }

    fun isSameAsset(asset1: ItemBasicDetails?, asset2: ItemBasicDetails?): Boolean =
        delegator.details().isSameAsset(asset1, asset2)

    fun onContentAction(contentId: String, type: DownloadItemUiModel.DownloadAction) {
        delegator.downloads().onActionMenuItemClick(contentId, type)
    }

    fun trackPageView() {
        delegator.tracking().handlePageLoadAnalyticsEvents()
    }

    fun onTrailerEnded() {
        delegator.coreVideoEvents().release()
    }

    fun onTrailerFinished() {
        delegator.coreVideoEvents().stop()
    }

    fun onEpisodeSelected(asset: ItemBasicDetails?) {
        // A null asset or the page's own asset is ignored; any other asset becomes a one-shot
        // request to open its detail page.
        if (asset != null && !isSameAsset(asset, pdpArgs.itemBasicDetails)) {
            navigationState.update { it.copy(navigateToPdp = asset.asEvent()) }
        }
    }

    fun onTrailerPlayerTapped() {
        delegator.konami().load(this)
    }

    /** Opens the quality picker for an episode's download (the episode list's download button). */
    fun openQuality(asset: ItemBasicDetails) {
        delegator.downloads().onQualityPickerRequested(asset)
    }

    /**
     * Drops the pending navigation requests, so none of them is acted on once the episode list has
     * taken over (it opens the season selector).
     */
    fun clearNavigationEvent() {
        navigationState.value = PdpNavigationState()
    }

    fun onDownloadItemClicked(item: DownloadItem) {
        delegator.downloads().onOpenDrawerActionCalled(item)
    }

    fun onCollectionAssetClicked(asset: CollectionAssetUiModel) {
        navigationState.update { it.copy(pdpAsset = asset.asEvent()) }
    }

    fun onSeasonSelected(season: Season) {
        delegator.collections().onSeasonClick(season)
    }

    fun onContentLoaded(loadedWithSuccess: Boolean) {
        // Runs on IO; the load outcome is stored before tracking, and a successful load without a
        // campaign tracks nothing.
        viewModelScope.launch(dispatcherProvider.io()) {
            isLoaded = loadedWithSuccess
            if (loadedWithSuccess) {
                sponsorTrackingHandler.trackSponsorAdDisplay(createCampaignInfo() ?: return@launch, PageType2.Pdp, 1)
            }
        }
    }

    fun onPlayButtonClicked(onFinishCallback: () -> Unit) {
        delegator.coreVideoController().onWatchNowClick(onFinishCallback)
    }

    fun onWatchlistStateChanged(watchlistState: WatchlistState) {
        delegator.cta().updateWatchlist(watchlistState)
    }

    fun onDownloadButtonStateChanged(downloadButtonState: PdpDownloadButtonState) {
        delegator.downloads().updateButtonState(downloadButtonState)
    }

    fun onAreaExpandedChanged(area: HomeTab, isExpanded: Boolean) {
        delegator.navigation().setAreaExpanded(area, isExpanded)
    }

    fun onTabSelected(area: HomeTab, tab: CollectionsTabType? = null) {
        // Location tracking runs before the area is changed.
        delegator.tracking().trackPdpLocation(area, tab)
        delegator.navigation().setArea(area)
    }

    fun requestScrollToTop() {
        uiState.update { it.copy(scrollToTop = ConsumableEvent(true)) }
    }

    fun onCollectionsTabSelected(collectionsTabType: CollectionsTabType) {
        delegator.tracking().trackCollectionClick(collectionsTabType)
    }

    fun onCollectionsTabRemoved(collectionsTabType: CollectionsTabType) {
        delegator.tracking().trackTabLoad(collectionsTabType)
    }

    fun onCollectionItemClicked(
        type: CollectionsTabType,
        asset: CollectionAssetUiModel,
        positionIndex: Int,
        itemsPerLine: Int,
    ) {
        val pageVariant = getPageVariant.getCtaText(pdpArgs)
        // Tile positions are tracked from one: the first tile, index 0, is sent as 1, along with
        // the CTA text for these page arguments.
        delegator.tracking().trackAssetTileClick(type, asset, positionIndex + 1, itemsPerLine, pageVariant)
    }

    fun onPlaybackProgress(type: PdpAnalyticsEvent.TrailerStatus.TrailerEventType, playbackDuration: Duration? = null) {
        delegator.tracking().handleTrailerStatus(type, playbackDuration)
    }

    fun onEpisodeDataChanged(episodeData: CollectionsData.EpisodesData? = null) {
        // A null episode list leaves the season bookmarks untouched.
        episodeData?.let { delegator.collections().updateSeasonBookmarks(it) }
    }

    fun onCollectionsAreaClicked() {
        delegator.navigation().setAreaExpanded(HomeTab.COLLECTIONS, true)
    }

    fun setTitleDisplayed() {
        // The area is marked shown before the autoplay timer starts. For series pages the timer's
        // callback loads the episodes on the default dispatcher, and nothing happens when there is
        // no collections data or it has no episodes.
        delegator.navigation().markAreaShown()
        delegator.autoplay().startTimer {
            if (pdpArgs.pdpType == PdpType.Series) {
                withContext(dispatcherProvider.default()) {
                    uiState.value.collectionsData?.episodes?.let { delegator.collections().loadEpisodes(it) }
                }
            }
        }
    }

    fun showErrorState() {
        uiState.update { it.copy(dataState = PdpState.DataState.Error) }
    }

    fun retryIfPending() {
        // After a successful load, this calls onContentLoaded(true) again, which tracks the
        // sponsor display again if a campaign is present; after a failed load or before any load
        // it does nothing.
        if (isLoaded) {
            onContentLoaded(true)
        }
    }

    fun runOnReady(block: () -> Unit) {
        delegator.system().runIfPlayServicesAvailable(block)
    }

    fun restartTrailer() {
        // The restart button plays the trailer again from its start (the trailer delegator's
        // restart is its pause(), as PdpVideoPlayback names its members).
        delegator.coreVideoEvents().pause()
    }

    fun onSponsorImageEvent(loadedWithSuccess: Boolean) {
        viewModelScope.launch(dispatcherProvider.io()) {
            // The load outcome is kept for retryIfPending; a missing campaign tracks nothing.
            isLoaded = loadedWithSuccess
            // Unlike onContentLoaded, the campaign is resolved before branching, so a failed image
            // load is also reported as a load failure.
            val campaignInfo = createCampaignInfo() ?: return@launch
            if (loadedWithSuccess) {
                sponsorTrackingHandler.trackSponsorAdDisplay(campaignInfo, PageType2.Pdp, 1)
            } else {
                sponsorTrackingHandler.trackSponsorAdLoadFailed(campaignInfo, PageType2.Pdp)
            }
        }
    }

    fun onAreaFling(area: HomeTab, isTablet: Boolean) {
        // A fling towards the area already shown changes nothing; otherwise the page moves there
        // once (the area event is consumed by the UI).
        if (uiState.value.pdpArea == area) return
        uiState.update { it.copy(navigateToPdpArea = area.asEvent()) }
    }

    fun onQualitySelected(asset: ItemBasicDetails, selectedBitRate: Int, selectedType: String, isRemember: Boolean) {
        delegator.downloads().handleQualityPickerResult(asset, selectedBitRate, selectedType, isRemember)
    }

    fun onQualityPickerCancelled(asset: ItemBasicDetails) {
        // The downloads delegate tracks the picker's cancel click.
        delegator.downloads().onRemoveDownload(asset)
    }

    fun onPlayClicked() {
        // The hero's sound button flips the trailer's mute state.
        delegator.coreVideoController().setMuted(!uiState.value.trailerState.isMuted)
    }

    fun onBackPressed() {
        // Leaving the page ends the trailer's session (the delegator's navigation handling, its
        // prepare()).
        viewModelScope.launch { delegator.coreVideoEvents().prepare() }
    }

    fun onCollectionsTabChanged(collectionsTabType: CollectionsTabType) {
        delegator.tracking().trackPdpLocation(uiState.value.pdpArea, collectionsTabType)
    }

    fun onWatchLiveClicked() {
        // Watch live starts the live programme as the watch-now button does.
        delegator.coreVideoController().onWatchNowClick {}
    }

    fun onMoreInfoClicked() {
        delegator.navigation().setAreaExpanded(HomeTab.COLLECTIONS, true)
    }

    fun onTrailerPaused() {
        // The trailer delegator pauses a playing trailer and remembers it (its resume()).
        viewModelScope.launch { delegator.coreVideoEvents().resume() }
    }

    fun onResumedAfterStop() {
        // A trailer that was playing before the stop plays on (the delegator's unmute()).
        delegator.coreVideoEvents().unmute()
    }

    fun updateSelectedAsset(asset: ItemBasicDetails?) {
        // A new intent's asset replaces the page's; the same asset or none changes nothing.
        if (asset == null || isSameAsset(asset, uiState.value.asset?.peekContent())) return
        uiState.update { it.copy(asset = asset.asEvent()) }
    }

    /**
     * Exposes the series state as read-only LiveData; writes stay with this class and the CTA
     * delegate.
     */
    fun getEvents(): LiveData<SeriesPdpViewModelState> = events
}
