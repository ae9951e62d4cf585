/*
 * Runs the NBA drawer shown over the player: it publishes the drawer's info, rails and selected
 * tab as one state, publishes whether the drawer is open, and handles taps on tabs and assets. The
 * open flag is combined with the binge widget flag, and the drawer is closed whenever both are on;
 * each change in visibility can pause or resume playback on compact windows. While the drawer is
 * open, window size changes are watched, and any size that is not hidden closes it. Asset taps
 * either offer a new player session or navigate to a detail or upsell page, and both paths close
 * the drawer. Season ids whose bookmarks were requested are kept in a shared set, so each season
 * is requested only once at a time.
 */
package com.dortano.player.ui.nba

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import playeractions.BingeFlagQuery
import broadcast.state.BroadcastState
import com.galratec.eventhub.EventHub
import com.selnelix.domain.pdp.entity.ItemBasicDetails
import com.dortano.analytics.api.LocationListener
import com.dortano.analytics.contentTypeCategory
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.account.usecase.IsAccountPremiumUseCase
import com.dortano.feature.account.usecase.SuspendBooleanUseCase
import com.dortano.feature.bookmarks.usecase.UpdateBookmarksForSeasonUseCase
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import com.dortano.player.analytics.nba.NbaAssetClickUseCase
import com.dortano.player.analytics.nba.NbaTabClicksUseCase
import com.dortano.player.legacy.usecase.nba.GetNbaStateUseCase
import com.dortano.player.legacy.usecase.nba.SetTalviTiaFallbackItemForNbaUseCase
import com.dortano.player.model.sessionitem.HudMetadata
import com.dortano.player.ui.WindowSizeChecker
import com.dortano.player.ui.WindowSizeStore
import com.dortano.player.usecase.IsPipSupportedUseCase
import com.dortano.player.usecase.RemoveDownloadUseCase
import com.dortano.player.usecase.ResetPlayerUseCase
import com.dortano.player.usecase.ResumeUseCase
import com.dortano.player.usecase.SetPlayerExitActionUseCase
import com.dortano.player.usecase.hud.GetHudMetadataUseCase
import com.dortano.ui.core.extensions.isCompact
import player.session.CoreSessionItemSource
import app.pdp.navigation.PdpDestination
import app.appinfo.DeviceInfo
import app.report.ErrorReport
import playback.state.PlaybackStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Log2
import nba.NbaAsset
import nba.NbaTab
import app.nba2.BehaviourStateSource
import app.nba2.BooleanFlowSource
import app.nba2.TabFlowSource
import app.nba2.TabSelectAction
import player.events.PlayerNbaItemNavigationClick
import analytics.navigation.PlayerAnalyticsLocation
import ads.api.AdMapper
import playback.session.PlaySessionUseCase
import app.rails2.RailType
import pdp.series.SeriesItem
import playback.session3.AssetSessionItemMapper
import playback.session3.DownloadSessionItemMapper
import java.util.Collections

/**
 * Log text used when a tapped asset's list item cannot be mapped to a session item.
 */
private const val PLAY_NBA_FAILED_MESSAGE = "Playing NBA asset failed"

/**
 * observeNbaRailsUseCase is a plain constructor parameter rather than a property, so it is read
 * only once, to build infoState.
 */
class NbaViewModel(
    private val dispatcherProvider: DispatcherProvider,
    private val observeIsNbaOpenUseCase: BooleanFlowSource,
    private val observeNbaSelectedTabUseCase: TabFlowSource,
    private val closeNbaUseCase: BehaviourStateSource,
    private val setNbaSelectedTabUseCase: TabSelectAction,
    private val getHudMetadataUseCase: GetHudMetadataUseCase,
    private val setPlayerExitActionUseCase: SetPlayerExitActionUseCase,
    private val pausePlaybackUseCase: ResetPlayerUseCase,
    private val resumePlaybackUseCase: ResumeUseCase,
    private val isCurrentAssetPausableUseCase: IsPipSupportedUseCase,
    private val dispatchNavigationFromPlayerUseCase: AdMapper,
    private val deviceInfo: DeviceInfo,
    private val isAccountPremiumUseCase: IsAccountPremiumUseCase,
    private val isAccountPremiumPlusUseCase: SuspendBooleanUseCase,
    private val offerToStartPlayerSessionUseCase: PlaySessionUseCase,
    private val getCurrentCoreSessionItemUseCase: CoreSessionItemSource,
    private val setTalviTiaFallbackItemForNbaUseCase: SetTalviTiaFallbackItemForNbaUseCase,
    private val sendNbaTabClicksEventUseCase: NbaTabClicksUseCase,
    private val sendNbaAssetClicksEventUseCase: NbaAssetClickUseCase,
    private val hudMetadataToNbaInfoStateAdapter: NbaInfoMapper,
    observeNbaRailsUseCase: GetNbaStateUseCase,
    private val isVodBingeWidgetVisibleUseCase: BingeFlagQuery,
    private val isVideoDownloadedUseCase: RemoveDownloadUseCase,
    private val analyticsLocationTracker: LocationListener<PlayerAnalyticsLocation>,
    private val updateBookmarksForSeasonUseCase: UpdateBookmarksForSeasonUseCase,
    private val collectionAssetUiModelToCoreOvpSessionItemMapper: AssetSessionItemMapper,
    private val seriesItemToCoreOvpSessionItemMapper: DownloadSessionItemMapper,

    private val windowSizeManager: WindowSizeStore,
    private val windowSizeHelper: WindowSizeChecker,
    private val eventHub: EventHub,
) : ViewModel() {

    // Holds season ids whose bookmark update is in flight or has succeeded. It is synchronized
    // because it is touched from IO coroutines and also returned to callers through
    // getSelectedNbaIds.
    private val selectedNbaIds: MutableSet<String> =
        Collections.synchronizedSet(mutableSetOf())

    // combine waits until all three sources have emitted once, so no state appears before a
    // non-null tab exists. After that, any source that changes re-emits, and the info part may be
    // null for metadata types that are not supported.
    val infoState = combine(
        observeInfoState(),
        observeNbaRailsUseCase.invoke(),
        observeNbaSelectedTabUseCase.invoke().filterNotNull(),
        ::NbaState,
    ).flowOn(dispatcherProvider.io())

    // The flow is cold, so its pause and resume side effects run once for each active collector,
    // and never while nothing collects it.
    val isNbaOpenState: Flow<Boolean> = observeIsNbaOpen().distinctUntilChanged().flowOn(dispatcherProvider.io())

    init {
        // Runs from construction for the ViewModel's whole lifetime, whether or not the UI
        // collects any state.
        handleWindowSizeChanges()
    }

    // flatMapLatest follows window sizes only while the drawer is open. A close switches to
    // flowOf(null), which filterNotNull drops, and that cancels the window observation. Sizes for
    // which isHiddenForWindowSize is true are ignored. Any other size closes the drawer, and
    // playback resumes only on non-compact windows.
    private fun handleWindowSizeChanges() {
        observeIsNbaOpenUseCase.invoke()
            .distinctUntilChanged()
            .flatMapLatest { isNbaOpen ->
                if (isNbaOpen) windowSizeManager.windowSizeInfo else flowOf(null)
            }
            .filterNotNull()
            .filterNot { windowSizeHelper.isHiddenForWindowSize(it) }
            .onEach {
                exitNba()
                // resume playback unless the smallest window size is compact
                if (!it.smallestWindowSize.isCompact()) {
                    resumePlaybackUseCase()
                }
            }
            .flowOn(dispatcherProvider.io())
            .launchIn(viewModelScope)
    }

    // Only TV show VOD, Fer and movie VOD metadata map to an info state; every other type becomes
    // null. distinctUntilChanged skips remapping when the metadata is unchanged.
    private fun observeInfoState(): Flow<NbaState.InfoState?> =
        getHudMetadataUseCase.invoke().distinctUntilChanged().map {
            when (it) {
                is HudMetadata.TvShowVod -> hudMetadataToNbaInfoStateAdapter.mapTvShowVod(it)
                is HudMetadata.Fer -> hudMetadataToNbaInfoStateAdapter.mapFer(it)
                is HudMetadata.MovieVod -> hudMetadataToNbaInfoStateAdapter.mapMovieVod(it)
                else -> null
            }
        }.flowOn(dispatcherProvider.io())

    // onStart emits false so that combine does not wait for the binge flag's first value, and the
    // open flag passes through at once. If open is true and binge is true, the drawer is closed
    // and false is reported. When the source then turns false, distinctUntilChanged drops the
    // repeated false.
    private fun observeIsNbaOpen(): Flow<Boolean> {
        return observeIsNbaOpenUseCase.invoke()
            .combine(
                isVodBingeWidgetVisibleUseCase().onStart { emit(false) }
            ) { isNbaOpen, isVodBingeWidgetVisible ->
                if (isNbaOpen && isVodBingeWidgetVisible) {
                    exitNba()
                    false
                } else {
                    isNbaOpen
                }
            }
            .distinctUntilChanged()
            .onEach { onNbaVisibilityChanged(it) }
            .flowOn(dispatcherProvider.io())
    }

    // Runs in its own coroutine, so the visibility flow never waits on playback calls. It takes
    // only the first window size value and returns if either the size or its smallest size is
    // missing. Pausing and resuming happen only when the window is compact and the current asset
    // is pausable.
    private fun onNbaVisibilityChanged(isNbaOpen: Boolean) {
        viewModelScope.launch(dispatcherProvider.io()) {
            val windowSize = windowSizeManager.windowSizeInfo.firstOrNull() ?: return@launch
            val smallestWindowSize = windowSize.smallestWindowSize ?: return@launch

            val shouldAutoPauseAndResumePlayback =
                smallestWindowSize.isCompact() && isCurrentAssetPausableUseCase.invoke()
            // If the asset is not pausable or the window size is not small, we don't need to do anything
            if (!shouldAutoPauseAndResumePlayback) return@launch

            when (isNbaOpen) {
                true -> pausePlaybackUseCase.invoke()

                false -> {
                    // A first value of true suppresses the resume. A value of false, a null value
                    // or an empty flow all let playback resume.
                    val isWindowChangeJobStillActive = windowSizeManager.sizeChangedFlow.firstOrNull()

                    if (isWindowChangeJobStillActive != true) resumePlaybackUseCase.invoke()
                }
            }
        }
    }

    // An asset with a premium badge opens the destination, without playing, when the account is
    // neither premium nor premium plus. Otherwise the list item is mapped to a session item along
    // with its download status, the fallback item is set and the session is offered. The drawer is
    // closed only on this path.
    private suspend fun playNbaItemOrNavigate(nbaAsset: NbaAsset, destination: PdpDestination) {
        if (nbaAsset.showPremiumBadge &&
            (!isAccountPremiumUseCase.execute() && !isAccountPremiumPlusUseCase.execute())
        ) {
            eventHub.publish(PlayerNbaItemNavigationClick)
            dispatchNavigationFromPlayerUseCase.execute(destination)
            return
        }

        val listItemDetails = nbaAsset.listItemDetails

        val itemToOffer = when (listItemDetails) {
            is CollectionAssetUiModel -> {
                val currentCoreSessionItem = getCurrentCoreSessionItemUseCase.invoke()
                // A null contentId is passed as an empty string, while SeriesItem's contentId is
                // passed as it is.
                val downloadIdParams = RemoveDownloadUseCase.DownloadIdParams((listItemDetails.contentId).orEmpty())
                val isDownloaded = isVideoDownloadedUseCase.execute(downloadIdParams)
                collectionAssetUiModelToCoreOvpSessionItemMapper.toSessionItem(
                    listItemDetails,
                    currentCoreSessionItem,
                    isDownloaded,
                )
            }

            is SeriesItem -> {
                val currentCoreSessionItem = getCurrentCoreSessionItemUseCase.invoke()
                val downloadIdParams = RemoveDownloadUseCase.DownloadIdParams(listItemDetails.contentId)
                val isDownloaded = isVideoDownloadedUseCase.execute(downloadIdParams)
                seriesItemToCoreOvpSessionItemMapper.toSessionItem(
                    listItemDetails,
                    currentCoreSessionItem,
                    isDownloaded,
                )
            }

            else -> {
                // Only the two list item types can be mapped to a session item; any other type is
                // logged and skipped, so no session is offered and the drawer stays open.
                val exception =
                    IllegalArgumentException("Only CollectionAssetUiModel or SeriesItem are supported in NBA")
                Log2.info(ErrorReport(), exception) { PLAY_NBA_FAILED_MESSAGE }
                return
            }
        }

        // The session item is read again here, and the fallback is set only when a current session
        // item exists. This happens before the new session is offered.
        getCurrentCoreSessionItemUseCase.invoke()?.let { currentCoreSessionItem ->
            val param = SetTalviTiaFallbackItemForNbaUseCase.Params(currentCoreSessionItem)
            setTalviTiaFallbackItemForNbaUseCase.invoke(param)
        }

        offerToStartPlayerSessionUseCase.invoke(PlaySessionUseCase.PlaySessionParams(itemToOffer))
        exitNba()
    }

    // Runs independently of the click handling and suspends until the tab flow emits. A missing
    // item badging or tune-in badging is reported as false.
    private fun sendNbaAssetClickAnalytics(itemBasicDetails: ItemBasicDetails, position: Int?) {
        viewModelScope.launch(dispatcherProvider.main()) {
            val selectedTab = observeNbaSelectedTabUseCase.invoke().first()
            val tabTrackingEvent = itemBasicDetails.toTrackingEvent(selectedTab)
            val hasTuneInBadgeText =
                itemBasicDetails.itemBadging?.tuneInBadging?.hasFormattedMessage()

            sendNbaAssetClicksEventUseCase.execute(
                NbaAssetClickUseCase.NbaAssetClickParams(
                    tabItemTrackingEvent = tabTrackingEvent,
                    position = position,
                    hasTuneInBadgeText = hasTuneInBadgeText ?: false,
                ),
            )
        }
    }

    // The tab is stored first, and the click event is then sent on the main dispatcher. The caller
    // resumes only after both have finished.
    private suspend fun setNbaTab(tab: NbaTab) {
        setNbaSelectedTabUseCase.invoke(TabSelectAction.Params(tab.nbaSelectedTab))
        withContext(dispatcherProvider.main()) {
            sendNbaTabClicksEventUseCase.execute(
                NbaTabClicksUseCase.NbaTabClicksParams(
                    tab.nbaSelectedTab,
                ),
            )
        }
    }

    // Fire-and-forget: the call returns before the drawer is actually closed, and callers cannot
    // wait for it.
    fun exitNba() {
        viewModelScope.launch(dispatcherProvider.io()) { closeNbaUseCase.invoke() }
    }

    // Records PlayingState as the exit action, without closing the drawer.
    fun exitPlayer() {
        viewModelScope.launch(dispatcherProvider.io()) {
            setPlayerExitActionUseCase.execute(
                SetPlayerExitActionUseCase.PlayerExitActionParams(PlaybackStatus.PlayingState),
            )
        }
    }

    // Returns the live synchronized set itself, so changes made by the caller and by
    // onNbaAssetVisible are seen on both sides.
    fun getSelectedNbaIds() = selectedNbaIds

    // Click analytics are sent before, and regardless of, the outcome. Cases are checked in order,
    // so a My Stuff item that is currently playing still takes the My Stuff branch.
    fun onNbaAssetClick(nbaAsset: NbaAsset, position: Int?) {
        sendNbaAssetClickAnalytics(nbaAsset.listItemDetails, position)

        viewModelScope.launch(dispatcherProvider.io()) {
            when {
                nbaAsset.isMyStuffItem -> {
                    // A My Stuff SLE item whose badge is LIVE is played, or leads to the upsell
                    // page when a premium badge blocks it. Any other My Stuff item opens its
                    // detail page.
                    if (
                        nbaAsset.listItemDetails.isSle() &&
                        nbaAsset.liveSleBadgeType == BroadcastState.LIVE
                    ) {
                        playNbaItemOrNavigate(
                            nbaAsset = nbaAsset,
                            destination = PdpDestination.Upsell(nbaAsset.listItemDetails),
                        )
                    } else {
                        eventHub.publish(PlayerNbaItemNavigationClick)
                        dispatchNavigationFromPlayerUseCase.execute(
                            PdpDestination.Pdp(
                                itemBasicDetails = nbaAsset.listItemDetails,
                                isFromPlayer = true,
                            ),
                        )
                    }
                }

                // Tapping the asset that is already playing only closes the drawer.
                nbaAsset.isCurrentlyPlaying -> exitNba()
                else -> {
                    playNbaItemOrNavigate(
                        nbaAsset = nbaAsset,
                        destination = PdpDestination.Pdp(
                            itemBasicDetails = nbaAsset.listItemDetails,
                            isFromPlayer = true,
                        ),
                    )
                }
            }
        }
    }

    // The player location is reported for every visible asset. Bookmark loading happens only on
    // the more-episodes rail, for assets that have both a season id and a series id.
    fun onNbaAssetVisible(nbaAsset: NbaAsset) {
        viewModelScope.launch(dispatcherProvider.main()) {
            val coreSessionItem = getCurrentCoreSessionItemUseCase.invoke()
            val streamType = coreSessionItem?.contentType?.let(::contentTypeCategory)
            analyticsLocationTracker.onLocation(
                PlayerAnalyticsLocation(streamType, PlayerAnalyticsLocation.PlayerEvent.PLAYER_EVENT),
            )

            val currentTab = observeNbaSelectedTabUseCase.invoke().firstOrNull()
            // only update for more episodes rail
            if (currentTab != RailType.MORE_EPISODES) return@launch

            val seasonId = nbaAsset.providerSeasonId ?: return@launch

            // Check if seasonId is already added
            if (selectedNbaIds.contains(seasonId)) return@launch

            val showId = nbaAsset.providerSeriesId ?: return@launch

            // The id is added before the call, so another visibility event for the same season
            // during the call returns at the contains check. A null result removes it, so a later
            // visibility event retries the request.
            selectedNbaIds.add(seasonId) // Add seasonId before making bookmarks call

            val bookmark = updateBookmarksForSeasonUseCase.execute(
                UpdateBookmarksForSeasonUseCase.Params(
                    showId = showId,
                    seasonId = seasonId,
                    bookmarks = emptyList(),
                ),
            )

            if (bookmark == null) {
                selectedNbaIds.remove(seasonId) // remove from selectedIds in case of failure
            }
        }
    }

    // On a tablet, tapping the selected tab closes the drawer and tapping any other tab switches
    // to it. On a phone, tapping the selected tab does nothing. Other screen sizes ignore the tap
    // entirely.
    fun onNbaTabClick(tab: NbaTab) {
        viewModelScope.launch(dispatcherProvider.io()) {
            val selectedNbaTab = observeNbaSelectedTabUseCase.invoke().first()
            val isSelectedNbaTab = selectedNbaTab == tab.nbaSelectedTab

            if (deviceInfo.screenSize == DeviceInfo.ScreenSize.Tablet) {
                if (isSelectedNbaTab) {
                    exitNba()
                } else {
                    setNbaTab(tab)
                }
            } else if (deviceInfo.screenSize == DeviceInfo.ScreenSize.Phone) {
                if (!isSelectedNbaTab) {
                    setNbaTab(tab)
                }
            }
        }
    }
}
