/*
 * Backs the episode list on a detail page. Screen state lives in a LiveData and season-download
 * state in a StateFlow. An episode tap is turned into one of four outcomes: local playback,
 * casting, a paywall or an upsell screen. The same class also drives a batch download of the whole
 * season. setData fills the LiveData; if the DownloadSeasonCTA flag is on, the observer started in
 * init sends every non-empty episode list to the batch repository and copies its state into the
 * StateFlow that getUiState exposes. Taps run through onAssetClick behind an isClickInProgress
 * guard, and navigation results reach the screen as ConsumableEvent fields in copies of the state.
 */
package com.dortano.legacy.monolith.pdp.viewmodel

import com.dortano.analytics.api.AnalyticsEvent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import cast.ObserveCastStateUseCase
import com.newrelic.agent.android.instrumentation.Instrumented
import com.selnelix.models.PaywallIntentParams
import com.selnelix.player.model.VideoMetaData
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.core.common.Converter2
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.core.network.usecase.IsNetworkConnectedUseCase
import com.dortano.feature.account.usecase.HasDownloadsEntitlementUseCase
import com.dortano.feature.billing.usecase.ShowPaywallRecommendationsUseCase
import com.dortano.feature.downloads.model.DownloadItem
import com.dortano.feature.downloads.usecase.CanDownloadOnCurrentNetworkUseCase
import com.dortano.feature.downloads.usecase.IsDownloadPlayableForContentRatingUseCase
import com.dortano.feature.mediaquality.ShouldShowDownloadQualityPickerUseCase
import com.dortano.feature.ovp.usecase.RefreshOvpTokenAndAccountUseCase
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import com.dortano.legacy.monolith.collection.clickhandler.AssetClickHandler
import com.dortano.legacy.monolith.collection.clickhandler.ClickAction
import com.dortano.legacy.monolith.pdp.PdpContent
import com.dortano.legacy.watchnow.provider.SeriesPrivacyMerger
import com.dortano.player.usecase.PrivacyRestrictionsCheck
import com.dortano.ui.core.ConsumableEvent
import com.dortano.ui.core.asEvent
import com.dortano.ui.labels.Labels
import downloads.DownloadInAppNotificationEmitter
import app.analytics.event.PdpAnalyticsEvent
import app.features.FeatureFlag
import app.features.FeatureFlags
import javax.inject.Provider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.collection.model.CollectionsData
import app.collection.model.SeasonSelector
import app.inappnotification.ui.ContentLimitNotifier
import app.playersession.PlaybackParamsMapper
import app.playback.session.createOvpSessionItem
import com.dortano.player.model.session.PlaybackOrigin
import pdp.series.CollectionsTabType
import upsell.ixvirix.UpsellIxviRixIntentParams
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Holds two independent state holders: viewStateLiveData for list, selection and navigation
 * events, and uiStateFlow for the season-download button. Most work runs in viewModelScope on
 * dispatcherProvider.main().
 */
@Suppress("MaxLineLength", "TooManyFunctions", "LongParameterList")
@Instrumented
class PdpEpisodesViewModel(
    private val pdpArgs: PdpContent,
    private val analytics: AnalyticsListener,
    private val dispatcherProvider: DispatcherProvider,
    private val assetClickHandler: AssetClickHandler,
    private val collectionAssetUiModelToUpsellIxviRixIntentParamsMapper:
        Converter2<CollectionAssetUiModel, UpsellIxviRixIntentParams>,
    private val observeCastStateUseCase: ObserveCastStateUseCase,
    private val castPlaybackAssetUseCase: PlaybackParamsMapper,
    private val featureFlags: FeatureFlags,
    private val hasDownloadsEntitlementUseCase: HasDownloadsEntitlementUseCase,
    private val refreshOvpTokenAndAccountUseCase: RefreshOvpTokenAndAccountUseCase,
    private val isNetworkConnectedUseCase: IsNetworkConnectedUseCase,
    private val canDownloadOnCurrentNetworkUseCase: CanDownloadOnCurrentNetworkUseCase,
    private val downloadInAppNotificationEmitter: DownloadInAppNotificationEmitter,
    private val shouldShowDownloadQualityPickerUseCase: ShouldShowDownloadQualityPickerUseCase,
    private val shouldGoToPaywallUseCase: ShowPaywallRecommendationsUseCase,
    private val downloadSeasonPdpBatchManager: Provider<DownloadRepository>,
    private val privacyRestrictionProvider: SeriesPrivacyMerger,
    private val isDownloadPlayableForContentRatingUseCase: IsDownloadPlayableForContentRatingUseCase,
    private val talviTiaInAppNotificationEmitter: ContentLimitNotifier,
    private val shouldApplyCoppaUseCase: PrivacyRestrictionsCheck,
    private val labels: Labels,
) : ViewModel() {

    private companion object {
        /**
         * Sent as the origin of the token-and-account refresh in onAssetClick.
         */
        private const val TAG = "PdpEpisodesViewModel"
    }

    // Starts from a default PdpEpisodesState, so the ?.copy updates below always have a value to
    // copy. Each update replaces the whole state object with a copy.
    private val viewStateLiveData = MutableLiveData(PdpEpisodesState())
    // Set by setData. Until then it is null, so taps made before the first setData report no
    // analytics.
    private var analyticsCallback: ((CollectionsTabType, CollectionAssetUiModel, Int, Int) -> Unit)? = null

    // Starts as Initial with the quality picker off. It changes only through the batch observer
    // and startDownloadSeason's network-warning path.
    private val uiStateFlow = MutableStateFlow(
        PdpDownloadSeasonState(
            downloadSeasonState = DownloadSeasonState.Initial,
            showQualityPickerOnDownload = false,
        ),
    )

    // Prevents multiple click events
    private var isClickInProgress = false
    // Only stored here through setScrollState; this class never reads it.
    var scrollState: Boolean = false
        private set

    // Becomes true the first time setData applies pdpArgs.nextEpisode. After that, later setData
    // calls keep the current selectedEpisode instead of selecting the next episode again.
    private var seasonLoading = false

    init {
        observeDownloadBatchManager()
    }

    internal fun getUiState(): Flow<PdpDownloadSeasonState> = uiStateFlow

    // Runs once from init. The feature flag is checked a single time, so turning it on later does
    // not start the observers.
    private fun observeDownloadBatchManager() {
        viewModelScope.launch(dispatcherProvider.main()) {
            // With the flag off, neither pipeline starts and uiStateFlow stays Initial for the
            // life of the ViewModel.
            if (!featureFlags.isEnabled(FeatureFlag.DownloadSeasonCTA)) {
                return@launch
            }

            // Reacts to every LiveData emission, not only episode changes. Any state copy that
            // carries a non-empty list, such as showLoading, calls queueEpisodes again with the
            // same assets.
            getViewStateLiveData().asFlow()
                .map { it.episodeList }
                .filter { !it.isNullOrEmpty() }
                .onEach { episodes -> downloadSeasonPdpBatchManager.get().queueEpisodes(episodes.orEmpty().map { it.asset }) }
                .launchIn(this)

            // A separate child coroutine is needed because collect never returns. Run inline, it
            // would block anything placed after it in this launch.
            launch {
                downloadSeasonPdpBatchManager.get().observeState().collect { batchState ->
                    val showQualityPicker = shouldShowDownloadQualityPickerUseCase()
                    uiStateFlow.update {
                        it.copy(
                            downloadSeasonState = batchState.state.toDownloadSeasonState(),
                            downloadProgress = batchState.downloadProgress,
                            showQualityPickerOnDownload = showQualityPicker,
                        )
                    }
                }
            }
        }
    }

    // Handles a Paywall click action. Depending on the paywall-recommendation use case, it either
    // opens the paywall with the asset's content segments or falls back to the upsell screen.
    private fun handleAssetClick(asset: CollectionAssetUiModel, shouldRefreshEntitlements: Boolean) {
        analytics.onEvent(PdpAnalyticsEvent.AccessBlockedContentClick(asset.itemTitle))

        if (shouldGoToPaywallUseCase()) {
            viewStateLiveData.value = viewStateLiveData.value?.copy(
                navigateToPaywall = ConsumableEvent(PaywallIntentParams(asset.itemContentSegments)),
            )
        } else {
            updateIxviRixState(
                asset = asset,
                shouldRefreshEntitlements = shouldRefreshEntitlements,
            )
        }
    }

    // Resolves the metadata and session item off the main dispatcher, then either casts or emits a
    // local playback event. Each branch decides for itself whether to clear isClickInProgress.
    private suspend fun ClickAction.Playback.resolveAssetPlaybackInternal() {
        val videoMetaData = withContext(dispatcherProvider.default()) {
            pdpPlaybackMetadata(this@resolveAssetPlaybackInternal)
        }

        val coreOvpSessionItem = withContext(dispatcherProvider.default()) {
            createOvpSessionItem(
                videoMetaData = videoMetaData,
                origin = PlaybackOrigin.PdpEpisodeList,
                shouldApplyCoppa = shouldApplyCoppaUseCase.isAllowed(videoMetaData.privacyRestrictions.orEmpty()),
            )
        }

        // Only the current cast state is used, taken with first(), and no later changes are
        // watched. If connected, playback goes to the cast device.
        if (observeCastStateUseCase().first().isConnected) {
            castPlaybackAssetUseCase.execute(
                PlaybackParamsMapper.Params(
                    coreOvpSessionItem = coreOvpSessionItem,
                    playbackPosition = videoMetaData.streamPosition.takeIf {
                        it < videoMetaData.startOfCredits
                    }?.toDuration(DurationUnit.SECONDS),
                ),
            )
            // The cast branch finishes the tap here, so the guard is released right away.
            isClickInProgress = false
        } else {
            // For local playback the content rating is checked first. A failing check shows a
            // notification and releases the guard without emitting playback.
            val isSafe = isDownloadPlayableForContentRatingUseCase.execute(
                IsDownloadPlayableForContentRatingUseCase.Params(
                    DownloadItem.ContentId(videoMetaData.contentId),
                ),
            )
            if (isSafe.not()) {
                talviTiaInAppNotificationEmitter.showContentExceedsLimitNotification()
                isClickInProgress = false
            } else {
                // The guard stays set after this event; the screen must call resetClickInProgress
                // once it has handled playback.
                val event = videoMetaData.asEvent()
                viewStateLiveData.value = viewStateLiveData.value?.copy(playbackAsset = event)
            }
        }
    }

    // Adds page-level data to the clicked episode's metadata. pdpArgs.campaign is used only when
    // its shouldShowCampaign is true, otherwise fallbackCampaign. Series labels are merged with
    // the episode's own privacy restrictions and are also passed on unchanged for the next episode
    // in a binge.
    private suspend fun pdpPlaybackMetadata(playback: ClickAction.Playback): VideoMetaData {
        return playback.videoMetadata.copy(
            campaign = if (pdpArgs.campaign?.shouldShowCampaign == true) {
                pdpArgs.campaign
            } else {
                pdpArgs.fallbackCampaign
            },
            privacyRestrictions = privacyRestrictionProvider.mergePrivacyRestrictions(
                railSeriesPrivacyRestrictions = pdpArgs.labels?.let { ArrayList(it) },
                downloadedSeriesPrivacyRestrictions = playback.videoMetadata.privacyRestrictions,
            ),
            privacyRestrictionsOfTheParentToBePassedToBingeEpisode = pdpArgs.labels?.let { ArrayList(it) },
        )
    }

    // Inverts the flag it receives. After onAssetClick has already refreshed (true), the upsell
    // gets shouldRefreshEntitlements = false; when no refresh happened (false), it gets true.
    private fun updateIxviRixState(asset: CollectionAssetUiModel, shouldRefreshEntitlements: Boolean) {
        viewStateLiveData.value = viewStateLiveData.value?.copy(
            navigateToUpsell = ConsumableEvent(
                buildUpsellParams(asset)
                    .copy(shouldRefreshEntitlements = !shouldRefreshEntitlements),
            ),
        )
    }

    // Used for click actions other than Playback, Paywall and NoAction. It logs the same
    // blocked-content event and always opens the paywall, with no recommendation check.
    private fun openPaywallFromAsset(asset: CollectionAssetUiModel) {
        analytics.onEvent(PdpAnalyticsEvent.AccessBlockedContentClick(asset.itemTitle))
        viewStateLiveData.value = viewStateLiveData.value?.copy(
            navigateToPaywall = ConsumableEvent(PaywallIntentParams(asset.itemContentSegments)),
        )
    }

    // Maps the current season state to an action. Initial starts a download or opens the picker,
    // Queued and Warning pause, Paused resumes, and any other state does nothing. Each click is
    // logged with the season title.
    fun onDownloadSeasonButtonClick(openQualityPicker: () -> Unit) {
        viewModelScope.launch(dispatcherProvider.main()) {
            analytics.onEvent(PdpAnalyticsEvent.DownloadSeasonOnlyClick(viewStateLiveData.value?.episodesModel?.title))

            when (uiStateFlow.value.downloadSeasonState) {
                DownloadSeasonState.Initial ->
                    if (uiStateFlow.value.showQualityPickerOnDownload) {
                        // The picker callback runs in its own coroutine. startDownloadSeason is
                        // then expected to be called again with the chosen quality.
                        viewModelScope.launch(dispatcherProvider.main()) { openQualityPicker() }
                    } else {
                        startDownloadSeason()
                    }

                DownloadSeasonState.Queued -> pauseDownloadSeason()
                DownloadSeasonState.Warning -> pauseDownloadSeason()
                DownloadSeasonState.Paused -> resumeDownloadSeason()
                else -> { /* NO OP*/ }
            }
        }
    }

    // Logs a quality-cancel event with the current season title.
    fun trackEpisodesSelected() {
        analytics.onEvent(
            PdpAnalyticsEvent.DownloadSeasonQualityCancelClick(
                viewStateLiveData.value?.episodesModel?.title,
            ),
        )
    }

    // The repository is fetched through its Provider on each call rather than held in a field.
    private fun pauseDownloadSeason() {
        viewModelScope.launch(dispatcherProvider.main()) {
            downloadSeasonPdpBatchManager.get().pauseDownloads()
        }
    }

    private fun resumeDownloadSeason() {
        viewModelScope.launch(dispatcherProvider.main()) { downloadSeasonPdpBatchManager.get().resumeDownloads() }
    }

    // For example, null gives 0 and false, one season gives false, and two or more give true. Only
    // then is the season button enabled.
    private fun hasMultipleSeasons(seasonSelectorUiModel: List<SeasonSelector>?) =
        (seasonSelectorUiModel?.size ?: 0) > 1

    fun getViewStateLiveData(): LiveData<PdpEpisodesState> = viewStateLiveData

    // True for the two blocked outcomes, NoAction and Paywall. These are the cases where
    // onAssetClick refreshes the account and asks the click handler again.
    private fun isPlayableClickAction(clickAction: ClickAction) =
        clickAction is ClickAction.NoAction || clickAction is ClickAction.Paywall

    fun onAssetClick(
        asset: CollectionAssetUiModel,
        positionIndex: Int,
        itemsPerLine: Int,
    ) {
        // Ignores the tap while an earlier one is still being resolved.
        if (isClickInProgress) return
        isClickInProgress = true

        viewModelScope.launch(dispatcherProvider.main()) {
            // The flag is set before the coroutine is launched, so a second tap is stopped by the
            // guard above. Once set, it is cleared only by the
            // cast branch, by the maturity-rating block, or by resetClickInProgress(). After a
            // normal playback event, the screen has to call resetClickInProgress() or later taps
            // are ignored.

            var clickAction = assetClickHandler.onAssetClicked(asset = asset)

            // If the first result is blocked, the account may be stale. A refresh followed by a
            // second lookup lets a purchase the user just made turn the tap into playback.
            val plansAlreadyRefreshed = isPlayableClickAction(clickAction)

            if (plansAlreadyRefreshed) {
                // Shows a loading indicator before the refresh call, which may take time.
                withContext(dispatcherProvider.main()) {
                    viewStateLiveData.value = viewStateLiveData.value?.copy(showLoading = ConsumableEvent(true))
                }
                // A throttled refresh; calls made close together may not all reach the network.
                refreshOvpTokenAndAccountUseCase(
                    RefreshOvpTokenAndAccountUseCase.Params(
                        isThrottled = true,
                        origin = TAG,
                    ),
                )
                // The result of this second lookup replaces the first and drives the dispatch
                // below.
                clickAction = assetClickHandler.onAssetClicked(asset)
            }

            // Analytics fire for every tap that gets past the guard, whatever the final action
            // turns out to be.
            analyticsCallback?.invoke(CollectionsTabType.EPISODES, asset, positionIndex, itemsPerLine)

            withContext(dispatcherProvider.main()) {
                // The Paywall and NoAction branches receive plansAlreadyRefreshed, so the upsell
                // or paywall knows whether a refresh has already run.
                when (val action = clickAction) {
                    is ClickAction.Playback -> action.resolveAssetPlaybackInternal()
                    is ClickAction.Paywall -> handleAssetClick(asset, plansAlreadyRefreshed)
                    is ClickAction.NoAction -> updateIxviRixState(asset, plansAlreadyRefreshed)
                    else -> openPaywallFromAsset(asset)
                }
            }
        }
    }

    // Builds the mapped upsell params and then sets the series name and the current list's
    // reverseOrder. A missing episodesModel gives reverseOrder false.
    private fun buildUpsellParams(asset: CollectionAssetUiModel): UpsellIxviRixIntentParams =
        collectionAssetUiModelToUpsellIxviRixIntentParamsMapper.convert(asset)
            .copy(
                showTitle = asset.seriesName,
                reverseOrder = viewStateLiveData.value?.episodesModel?.reverseOrder == true,
            )

    fun resetClickInProgress() {
        isClickInProgress = false
    }

    // Does nothing until an episode list has been set. Otherwise it replaces both selector events
    // with fresh ones and signals that navigation events should be cleared.
    fun clearNavigationEvent() {
        viewStateLiveData.value?.episodeList?.let {
            viewStateLiveData.value = viewStateLiveData.value?.copy(
                openSeasonSelector = ConsumableEvent(Unit),
                showSeasonSelector = ConsumableEvent(Unit),
                shouldClearNavigationEvent = ConsumableEvent(true),
            )
        }
    }

    // Stores the analytics callback, works out the download flags and writes the episodes into the
    // state. It can be called again for each season.
    @Suppress("MaxLineLength")
    fun setData(
        episodesModel: CollectionsData.EpisodesData,
        showSeasonLoading: Boolean,
        handleAnalytics: (CollectionsTabType, CollectionAssetUiModel, Int, Int) -> Unit,
    ) {
        analyticsCallback = handleAnalytics

        viewModelScope.launch(dispatcherProvider.main()) {
            // The next-episode selection from the page arguments is applied only on the first
            // call, which is guarded by seasonLoading.
            val nextEpisode =
                if (seasonLoading.not() && pdpArgs.nextEpisode != null) {
                    seasonLoading = true
                    pdpArgs.nextEpisode
                } else {
                    null
                }

            // The download entitlement is read again on each call, so a change in entitlement
            // shows up when a season is reloaded.
            val isExternalDownloadsLicenseEnabled = hasDownloadsEntitlementUseCase.execute()

            // Premium upsell is shown when the user can't download but at least one episode is downloadable.
            val disableDownload = !isExternalDownloadsLicenseEnabled &&
                episodesModel.freeEpisodesList.orEmpty().any { it.isDownloadable } &&
                featureFlags.isEnabled(FeatureFlag.DownloadWithPremiumCTA)

            // Needs the entitlement, the season-download flag and at least one downloadable
            // episode in freeEpisodesList. This is the mirror case of disableDownload, so the two
            // cannot both be true.
            val enableDownloadSeason = featureFlags.isEnabled(FeatureFlag.DownloadSeasonCTA) &&
                isExternalDownloadsLicenseEnabled &&
                episodesModel.freeEpisodesList.orEmpty().any { it.isDownloadable }

            withContext(dispatcherProvider.main()) {
                viewStateLiveData.value = viewStateLiveData.value?.copy(
                    episodesModel = episodesModel,
                    selectedEpisode = nextEpisode ?: viewStateLiveData.value?.selectedEpisode,
                    seasonSelectorList = episodesModel.seasonSelectorList,
                    selectedSeason = episodesModel.selectedSeason,
                    episodeList = episodesModel.episodeList,
                    showDownloadWithPremiumPlus = disableDownload,
                    showSeasonLoading = showSeasonLoading,
                    shouldEnableSeasonsButton = hasMultipleSeasons(episodesModel.seasonSelectorList),
                    showDownloadSeasonButton = enableDownloadSeason,
                )
            }
        }
    }

    fun setScrollState(scroll: Boolean) {
        scrollState = scroll
    }

    // Called with no arguments straight from the Initial state, or with the picker's result. A
    // null bitrate is passed to the repository unchanged.
    @Suppress("LongMethod")
    fun startDownloadSeason(
        selectedBitrate: Int? = null,
        selectedType: String = "",
        isRemember: Boolean = false,
    ) {
        viewModelScope.launch(dispatcherProvider.main()) {
            val seasonTitle = viewStateLiveData.value?.episodesModel?.title

            // Analytics for the picker are sent only when a value was chosen or remember was
            // checked.
            if (isRemember) {
                analytics.onEvent(PdpAnalyticsEvent.DownloadSeasonQualityRememberClick(seasonTitle))
            }

            if (selectedType.isNotEmpty()) {
                analytics.onEvent(PdpAnalyticsEvent.DownloadSeasonQualityValueClick(selectedType, seasonTitle))
            }

            val isOnline = isNetworkConnectedUseCase().first()
            // Offline, it returns without changing uiStateFlow, so the button stays in its current
            // state.
            if (isOnline.not()) {
                return@launch
            }

            val canDownloadCurrentNetwork = canDownloadOnCurrentNetworkUseCase.execute()

            // On a network where downloads are not allowed, the button shows Warning and a
            // notification asks the user. Closing it resets the button to Initial, and continuing
            // starts the downloads anyway.
            if (canDownloadCurrentNetwork.not()) {
                uiStateFlow.update { it.copy(downloadSeasonState = DownloadSeasonState.Warning) }

                downloadInAppNotificationEmitter.show(
                    onClose = {
                        uiStateFlow.update { it.copy(downloadSeasonState = DownloadSeasonState.Initial) }
                    },
                    onContinue = {
                        viewModelScope.launch(dispatcherProvider.main()) {
                            downloadSeasonPdpBatchManager.get().startDownloads(selectedBitrate)
                        }
                    },
                )
            } else {
                // Starts at once when the current network allows downloads. Later state arrives
                // through the observeState collector.
                downloadSeasonPdpBatchManager.get().startDownloads(selectedBitrate)
            }
        }
    }
}
