package com.dortano.feature.browse.ui.screens.group

import cast.ReceiverStatus
import castbutton.ConnectionState
import castbutton.toConnectionState
import com.dortano.analytics.usertracking.AnalyticsEvent
import com.dortano.ui.arch.DataState
import app.collections.group.GroupUiModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import navigation.LocationEvent
import appconfig.AppConfig
import browseevents.BrowseCtaClicked
import browseevents.BrowseTileClicked
import browsemappers.mergeTileConfig
import browsemappers.resolveTileConfig
import browsemappers.toGamingTileSize
import browsemappers.toRailId
import browsemodels.BrowseId
import browsemodels.SeriesTile
import castbutton.CastButtonState
import castusecases.GetCastButtonStateUseCase
import chromecast.ObserveChromecastExpandedUseCase
import com.galratec.analytics.sponsortracking.SponsorTrackingHandler
import com.galratec.eventhub.EventHub
import com.dortano.analytics.api.AnalyticsLocationTracker
import com.dortano.analytics.usertracking.AnalyticsTracker
import com.dortano.analytics.bramevan.ImpressionSubmitter
import com.dortano.analytics.usertracking.UserTracking
import com.dortano.feature.actionsmenu.analytics.ActionsMenuAnalyticsEvent
import com.dortano.feature.actionsmenu.analytics.SourceScreen
import com.dortano.feature.browse.BrowsePendingImpression
import com.dortano.feature.browse.PullToRefreshResult
import com.dortano.feature.browse.analytics.group.BrowseAnalyticsEvent
import com.dortano.feature.browse.pullToRefreshFailureDelay
import com.dortano.feature.browse.ui.BrowseRoute
import com.dortano.feature.browse.ui.ImageErrorsHandler
import com.dortano.feature.browse.ui.NumberedCollectionTracker
import com.dortano.feature.browse.ui.PullToRefreshTelemetryTracker
import com.dortano.feature.browse.ui.RefreshSource
import com.dortano.feature.browse.ui.TileFactory
import com.dortano.feature.browse.ui.TileInteractionHandler
import com.dortano.feature.browse.ui.mystuff.MyStuffCtaRepository
import com.dortano.feature.browse.ui.player.BrowsePlayerEventHandler
import com.dortano.feature.browse.ui.player.PlaybackController
import com.dortano.feature.browse.ui.player.analytics.AutoplayTrailerAnalyticsHandler
import com.dortano.feature.browse.ui.player.analytics.AutoplayVerticalPlaylistAnalyticsHandler
import com.dortano.feature.browse.ui.player.analytics.sendPlayerAnalytics
import com.dortano.feature.browse.ui.viewportvisibilityhandler.FastRefreshRailViewportManager
import com.dortano.feature.browse.ui.viewportvisibilityhandler.PageVisibilityHandler
import com.dortano.feature.browse.ui.withMyStuffCtaEnabled
import com.dortano.feature.browse.usecase.GetTileUseCase
import com.dortano.feature.browse.usecase.PullToRefreshPageUseCase
import com.dortano.feature.browse.usecase.RetryPageUseCase
import com.dortano.feature.browse.usecase.SetBrandLogoTimestampUseCase
import com.dortano.feature.ctasets.CtaSetReportManager
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaUseCase
import com.dortano.feature.profiles.currentpersona.usecase.IsPersonaAutoplayPreviewEnabledUseCase
import com.dortano.player.usecase.CanPlaybackOnMobileNetworkUseCase
import com.dortano.ui.arch.BaseViewModel
import com.dortano.ui.arch.JobPolicy
import com.dortano.ui.arch.mapData
import com.dortano.ui.collections.player.toPlayerSurfaceStates
import com.dortano.ui.labels.LabelStringIds
import configs.Configs
import ctamappers.toBrowseTileAction
import ctas.Cta
import app.features.FeatureFlag
import app.features.FeatureFlags
import groups.Group
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import live.details.DrareLiaPosition
import locations.BrowseLocation
import logging.Logger
import logtags.LogTag
import metricevents.Metric
import metrics.MetricTracker
import outcomes.Outcome
import pageids.PageId
import app.profile.settings.Persona
import rails.Rail
import rails.RailAttributes
import tilemappers.toAnalyticsId
import tiles.ContentTile
import tiles.Tile
import traileraudio.TrailerAudioController
import ui.common.ViewportPosition
import kotlin.time.DurationUnit
import kotlin.time.toDuration

private fun GroupDetailUiState.clearPageState() =
    copy(isRefreshing = false)

/**
 * Loads the page and then leaves isRefreshing false in every outcome.
 */
private suspend fun GroupDetailViewModel.refreshAndStopRefreshing(pageId: String) {
    try {
        loadPage(pageId)
    } finally {
        // The refresh indicator is cleared whether loading succeeds, fails or is cancelled.
        updateState { it.clearPageState() }
    }
}

private class ContentStateFlow(
    val source: Flow<GroupDetailUiState>
) : Flow<DataState<GroupDetailUiState.Content>> by source
        .mapNotNull({ it.group })

/**
 * States whose group has no value, or whose value has no uiModel, are dropped rather than emitted
 * as null.
 */
private class MappedItemFlow(private val source: Flow<GroupDetailUiState>) :
    Flow<GroupUiModel> by source
        .mapNotNull({ it.group.value?.uiModel })

/**
 * Passes on only states where isComplete() holds, so loading or partial states never reach
 * collectors; each passing state is re-emitted unchanged.
 */
private class VisibleStateFlow(
    val source: Flow<DataState<GroupDetailUiState.Content>>
) : Flow<DataState<GroupDetailUiState.Content>> by source
        .filter({ it.isComplete })

/**
 * Each emitted group sends two events, a section event and then a location event, both keyed by
 * the group title; a null title is sent as an empty string.
 */
private class ItemTrackingCollector(
    private val viewModel: GroupDetailViewModel
) : FlowCollector<GroupUiModel> {
    override suspend fun emit(value: GroupUiModel) {
        viewModel.userTracking.track(AnalyticsEvent.BrowseSectionEvent(value.title.orEmpty()))
        viewModel.analyticsLocationTracker.track(LocationEvent(value.title.orEmpty()))
    }
}

private class EnabledStateCollector(
    private val viewModel: GroupDetailViewModel
) : FlowCollector<Boolean> {
    override suspend fun emit(enabled: Boolean) {
        onEnabledChanged(enabled)
    }

    /**
     * Only a false value has an effect, resetting sponsor tracking; true is ignored, so repeated
     * true values do nothing.
     */
    private fun onEnabledChanged(enabled: Boolean) {
        if (!enabled) {
            viewModel.sponsorTrackingHandler.reset()
        }
    }
}

private object ItemIdSelector : (GroupUiModel) -> GroupUiModel.GroupId {
    override fun invoke(item: GroupUiModel) = getId(item)

    fun getId(item: GroupUiModel) = item.id
}

private class CastStateFlow(
    val source: Flow<ReceiverStatus>
) : Flow<ConnectionState> by source
        .map({ it.toConnectionState() })

/**
 * Screen model for one group page. Every loader and observer starts from init, and each click or
 * visibility event becomes a route, an analytics event or a state change.
 */
internal class GroupDetailViewModel(
    private val args: GroupDetailArgs,
    private val featureFlags: FeatureFlags,
    private val configs: Configs,
    private val getCurrentPersonaUseCase: GetCurrentPersonaUseCase,
    private val getPageUseCase: GetTileUseCase,
    private val getCastButtonStateUseCase: GetCastButtonStateUseCase,
    private val tileClickHandler: TileInteractionHandler,
    private val ctaClickHandler: TileFactory,
    private val myStuffCtaHandler: MyStuffCtaRepository,
    private val analytics: AnalyticsTracker,
    private val userTracking: UserTracking,
    private val metricTracker: MetricTracker,
    private val analyticsLocationTracker: AnalyticsLocationTracker<BrowseLocation>,
    private val numberedCollectionTracker: NumberedCollectionTracker,
    private val retryPageUseCase: RetryPageUseCase,
    private val imageErrorsHandler: ImageErrorsHandler,
    private val isPersonaAutoplayPreviewEnabledUseCase: IsPersonaAutoplayPreviewEnabledUseCase,
    private val ctaSetReportManager: CtaSetReportManager,
    private val observeChromecastExpandedUseCase: ObserveChromecastExpandedUseCase,
    private val playbackController: PlaybackController,
    private val trailerAudioController: TrailerAudioController,
    private val browsePlayerEventHandlerFactory: BrowsePlayerEventHandler.Factory,
    private val autoplayTrailerAnalyticsHandler: AutoplayTrailerAnalyticsHandler,
    private val autoplayVerticalPlaylistAnalyticsHandler: AutoplayVerticalPlaylistAnalyticsHandler,
    private val canPlaybackOnMobileNetworkUseCase: CanPlaybackOnMobileNetworkUseCase,
    private val drareLiaViewportManager: PageVisibilityHandler,
    private val fastRefreshRailViewportManager: FastRefreshRailViewportManager,
    private val pullToRefreshPage: PullToRefreshPageUseCase,
    private val pullToRefreshTelemetryTracker: PullToRefreshTelemetryTracker,
    private val eventHub: EventHub,
    private val impressionTracker: ImpressionSubmitter,
    private val setBrandLogoTimestamp: SetBrandLogoTimestampUseCase,
    private val sponsorTrackingHandler: SponsorTrackingHandler,
) : BaseViewModel<GroupDetailUiState, GroupDetailEvent, GroupDetailAction>(
    savedState = GroupDetailUiState.DEFAULT,
) {

    private var pageConfig: AppConfig.Page? = null

    private var isSponsorshipEnabled: Boolean = false

    private var pullToRefreshJob: Job? = null

    // These run in order inside one coroutine. observeFeatureFlags runs before observeGroup, so
    // isSponsorshipEnabled is already set when selectGroup first builds a header. loadConfigs
    // suspends, so pageConfig may still be null if a CTA is clicked very early.
    init {
        launch {
            handleTracking()
            observeFeatureFlags()
            loadConfigs()
            loadCurrentPersona()
            observeCastButtonState()
            observeGroup(args.groupId)
            observeMyStuff()
            handleLandingPageAnalytics()
            setConnectedIconState(args.showConnectedIcon)
            observePlayerState()
            observeTrailerMuteState()
            observeChromecastExpanded()
            observePlayableState()
        }
    }

    // This is created on first use, after the constructor, so the factory is not called for
    // screens that never get a player event.
    private val playerEventHandler by lazy { browsePlayerEventHandlerFactory.create(playbackController) }

    // Cancelling clears isRefreshing directly. isRefreshing is never reset after a pull that
    // finishes normally.
    private fun loadCancelPull() {
        pullToRefreshJob?.cancel()
        pullToRefreshJob = null
        setState { copy(isRefreshing = false) }
    }

    private fun handleCtaSetEvent(event: GroupDetailEvent.CtaSet) {
        launch {
            val route = ctaClickHandler.onCtaSetEvent(event.event)
            if (route != null) {
                sendAction(GroupDetailAction.Navigate(route))
            }
        }
    }

    private fun handleFastRefreshRailEvent(isVisible: Boolean, pageId: String, railId: String) {
        // Each rail gets its own CancelPrevious key, so a newer visibility change for the same
        // rail replaces the earlier check.
        launchWhileVisible(jobPolicy = JobPolicy.CancelPrevious("onView-$railId")) {
            fastRefreshRailViewportManager.checkAndRefreshRail(isVisible, pageId, railId)
        }
    }

    private fun reportObserveGroupError(error: Throwable) {
        // A failure after a successful load is only logged as a warning. The cached group stays
        // visible, and the error state is shown only when nothing has loaded yet.
        withState { state ->
            if (state.group is DataState.Success) {
                Logger.warn(LogTag(), error, "Browse") { "GroupDetailViewModel: Group not found, showing cached group" }
                return@withState
            }
            Logger.error(LogTag(), error, "Browse") { "GroupDetailViewModel: Group not found" }
            setState { copy(group = DataState.Error(RuntimeException("Error retrieving Group", error))) }
        }
    }

    // targetRailIndex is -1 when no rail's linkId matches, which includes the case where
    // targetRailLinkId is null.
    private fun selectGroup(group: Group, targetRailIndex: Int) {
        setState {
            val content = DataState.Success(GroupDetailUiState.GroupContent(group, targetRailIndex))
            // The previous collapsed state is carried into initialHeaderCollapsed, so a reload
            // does not reset how far the header was collapsed.
            val previousHeaderCollapsed = headerCollapsed
            val sponsor = group.sponsor
            // The sponsor is only shown when collection hub sponsorship is enabled
            val header = GroupDetailUiState.Header(
                group.id,
                group.title,
                if (sponsor == null || !isSponsorshipEnabled) null else sponsor,
            )
            // Groups without hasHeader get no header at all, even if a sponsor is set.
            copy(
                group = content,
                header = if (group.hasHeader) header else null,
                initialHeaderCollapsed = previousHeaderCollapsed,
            )
        }
    }

    private fun handleLandingPageAnalytics() {
        launch {
            // Landing is tracked each time the screen becomes visible, and each time a new group
            // arrives while it is visible.
            screenVisibility
                .filter { it }
                .combine(
                    stateFlow
                        .map { it.group.data?.group }
                        .filterNotNull()
                        .distinctUntilChanged(),
                ) { _, group -> group }
                .collect { group -> userTracking.trackGroupLanding(PageId(group.id)) }
        }
    }

    private fun handleDrareLiaEvent(isVisible: Boolean, tileId: String) {
        launchWhileVisible {
            drareLiaViewportManager.onVisibilityChanged(isVisible, tileId)
        }
    }

    private suspend fun handlePullToRefreshForPage(pageId: PageId) {
        val result = pullToRefreshPage(pageId)
        when (result) {
            is PullToRefreshResult.Success -> analytics.track(BrowseAnalyticsEvent.PullToRefresh(args.parentPageId, pageId))
            is PullToRefreshResult.Failure -> delay(pullToRefreshFailureDelay)
        }
        pullToRefreshTelemetryTracker.track(result is PullToRefreshResult.Failure, RefreshSource.Page)
    }

    private fun setConnectedIconState(showConnectedIcon: Boolean) {
        setState { copy(showConnectedIcon = showConnectedIcon) }
    }

    private fun handleTelemetryEvent(event: GroupDetailEvent.Telemetry) {
        when (event) {
            is GroupDetailEvent.Telemetry.NumberedRailShown -> numberedCollectionTracker.onShown(event.rail)
            is GroupDetailEvent.Telemetry.NumberedRailHidden -> numberedCollectionTracker.onHidden(event.rail)
            is GroupDetailEvent.Telemetry.ImageLoadFailed -> imageErrorsHandler.onImageError(event.error)
        }
    }

    private fun handleTracking() {
        // The CTA set report runs once for each distinct group id, and only while the screen is
        // visible.
        launchWhileVisible {
            stateFlow
                .map { it.group.data?.group }
                .distinctUntilChangedBy { it?.id }
                .collect { group ->
                    if (group != null) {
                        ctaSetReportManager.onGroupLoaded(group)
                    }
                }
        }
        // The page-load metric stops at the first non-Loading group state. Success counts as
        // Finished, and Error counts as Failed. If the state flow completes without reaching that
        // point, stop is never called.
        launch {
            metricTracker.start(Metric.PageLoad(args.groupId, Metric.PageLoad.Source.MENU))
            val group = stateFlow
                .map { it.group }
                .filter { it !is DataState.Loading }
                .firstOrNull()
            if (group != null) {
                val result = if (group is DataState.Success) MetricTracker.Result.Finished else MetricTracker.Result.Failed
                metricTracker.stop(Metric.PageLoad(args.groupId, Metric.PageLoad.Source.MENU), result)
            }
        }
        launch {
            screenVisibility.collect { isVisible ->
                if (isVisible) {
                    analyticsLocationTracker.setLocation(BrowseLocation.Group)
                }
            }
        }
    }

    private suspend fun loadConfigs() {
        val config = configs.get()
        pageConfig = config.page
        val tilesConfig = config.tiles
        val autoplayDelay = config.autoplayDelayMs.toDuration(DurationUnit.MILLISECONDS)
        val trailerStartDelayMs = config.trailer.startDelayMs
        val trailerEndDelayMs = config.trailer.endDelayMs
        val isAutoplayPreviewEnabled = isPersonaAutoplayPreviewEnabledUseCase()
        val fastRefreshInterval = config.fastRefresh.interval
        val gamingTileSize = config.gaming.tiles.size
        // A null size hides the gaming column span from the UI when the resize flag is off.
        val enabledGamingTileSize = if (!featureFlags.isEnabled(FeatureFlag.GamingTileResize)) null else gamingTileSize
        setState {
            // Remote tile settings are merged over whatever tileConfig is already in the state,
            // and the result is then resolved.
            val resolvedTileConfig = resolveTileConfig(mergeTileConfig(tilesConfig, tileConfig))
            copy(
                tileConfig = resolvedTileConfig,
                autoplayDelay = autoplayDelay,
                fastRefreshInterval = fastRefreshInterval,
                trailerStartDelay = trailerStartDelayMs.toDuration(DurationUnit.MILLISECONDS),
                trailerEndDelay = trailerEndDelayMs.toDuration(DurationUnit.MILLISECONDS),
                isAutoplayPreviewEnabled = isAutoplayPreviewEnabled,
                gamingTileColumnSpan = enabledGamingTileSize?.let { toGamingTileSize(it) },
            )
        }
    }

    private suspend fun loadCurrentPersona() {
        val persona = getCurrentPersonaUseCase()
        val isKidProfile = persona?.type == Persona.Type.Kid
        setState { copy(isKidProfile = isKidProfile) }
    }

    private fun observeFeatureFlags() {
        // This is read once here and not observed afterwards. A flag change only takes effect when
        // a new view model is created.
        isSponsorshipEnabled = featureFlags.isEnabled(FeatureFlag.CollectionHubSponsorship)
        setState {
            copy(
                isCtaSetRenderHintReportEnabled = featureFlags.isEnabled(FeatureFlag.CtaSetRenderHintReport),
                isPortraitTileRatioEnabled = featureFlags.isEnabled(FeatureFlag.PortraitTileRatio),
                isTop10RailEnabled = featureFlags.isEnabled(FeatureFlag.Top10Rail),
                isTop10RailImageEnabled = featureFlags.isEnabled(FeatureFlag.Top10RailImage),
                isShowcaseRailEnabled = featureFlags.isEnabled(FeatureFlag.ShowcaseRail),
                showMoreOptions = featureFlags.isEnabled(FeatureFlag.ActionsMenu),
                isRemoveFromContinueWatchingEnabled = featureFlags.isEnabled(FeatureFlag.RemoveFromContinueWatching),
                showMoreOptionsOnShowcaseCarousel = featureFlags.isEnabled(FeatureFlag.ActionsMenuSC),
                isCollectionLiveBadgeEnabled = featureFlags.isEnabled(FeatureFlag.CollectionLiveBadge),
                isOverrideTileImageEnabled = featureFlags.isEnabled(FeatureFlag.OverrideTileImage),
                isGamesRailEnabled = featureFlags.isEnabled(FeatureFlag.Games),
            )
        }
    }

    private fun observeCastButtonState() {
        val castButtonStates = getCastButtonStateUseCase().map { it.buttonState }
        val playerStates = playbackController.playerStates
        // Before the player emits anything, onStart treats the trailer as not playing. This lets
        // combine produce a cast state right away.
        observe(
            combine(
                castButtonStates,
                playerStates
                    .map { it.isNotEmpty() }
                    .distinctUntilChanged()
                    .onStart { emit(false) },
            ) { castButtonState, isTrailerPlaying ->
                // Casting is not offered while a showcase carousel trailer is playing
                if (featureFlags.isEnabled(FeatureFlag.ShowcaseCarouselTrailer) && isTrailerPlaying) {
                    CastButtonState.Unavailable
                } else {
                    castButtonState
                }
            }.onEach { castButtonState ->
                setState { copy(cast = castButtonState) }
            },
        )
    }

    private fun observeChromecastExpanded() {
        observe(
            observeChromecastExpandedUseCase().onEach { expanded ->
                setState { copy(isChromecastDrawerOpen = expanded) }
            },
        )
    }

    private fun observeGroup(groupId: PageId) {
        // Only set when the first load starts with no group shown yet. Later re-subscriptions
        // leave it null, so the selected rail index falls to -1 and the screen is not jumped back
        // to the target rail.
        var targetRailLinkId: String? = null
        val pages = getPageUseCase(GetTileUseCase.Params(groupId))
            .onStart {
                // While a group is already on screen, a re-subscription keeps it instead of going
                // back to Loading. This avoids a flash of the loading state on refresh.
                withState { state ->
                    if (state.group !is DataState.Success) {
                        targetRailLinkId = args.targetRailLinkId
                        setState { copy(group = DataState.Loading()) }
                    }
                }
            }
        // Failures are reported in two ways. An Outcome.Failure is handled in onEach, and a thrown
        // error is handled in catch. Both go through reportObserveGroupError, so a group that is
        // already cached stays on screen.
        observe(
            pages
                .map { result -> result.mapSuccess { page -> page.toGroup() } }
                .onEach { result ->
                    when (result) {
                        is Outcome.Success -> selectGroup(
                            result.value,
                            result.value.rails.indexOfFirst { it.linkId == targetRailLinkId },
                        )
                        is Outcome.Failure -> reportObserveGroupError(result.error)
                    }
                }
                .catch { error -> reportObserveGroupError(error) },
        )
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    private fun observeMyStuff() {
        // Any My Stuff change for the current group triggers a reload of the page. flatMapLatest
        // drops the watcher for the previous group, and collectLatest cancels a retry that is
        // still running.
        launchWhileVisible {
            stateFlow
                .map { it.group.data?.group }
                .distinctUntilChanged()
                .flatMapLatest { group -> myStuffCtaHandler.observeMyStuffChanges(group) }
                .collectLatest { retryPageUseCase(RetryPageUseCase.Params(args.groupId)) }
        }
    }

    private fun observePlayableState() {
        launchWhileVisible {
            canPlaybackOnMobileNetworkUseCase().collectLatest { canPlayback ->
                setState { copy(canPlaybackOnMobileNetworks = canPlayback) }
            }
        }
    }

    private fun observePlayerState() {
        observe(
            playbackController.playerStates.onEach { states ->
                setState { copy(playerStates = toPlayerSurfaceStates(states)) }
                // State is read after the player surfaces are set, so analytics use the current
                // group id. That id is null before the group has loaded.
                withState { state ->
                    val pageId = state.group.data?.group?.let { PageId(it.id) }
                    sendPlayerAnalytics(states, pageId, autoplayTrailerAnalyticsHandler, autoplayVerticalPlaylistAnalyticsHandler)
                }
            },
        )
    }

    private fun observeTrailerMuteState() {
        observe(
            trailerAudioController.state.onEach { muteState ->
                setState { copy(trailerMuteState = muteState) }
            },
        )
    }

    private fun emitNavigateBack() {
        sendAction(GroupDetailAction.NavigateBack)
    }

    private fun onBrandLogoDisplayed() {
        // The group is captured when the logo is shown. With no group loaded, nothing is recorded.
        withState { state ->
            launchWhileVisible {
                val group = state.group.data?.group ?: return@launchWhileVisible
                setBrandLogoTimestamp(PageId(group.id))
                sponsorTrackingHandler.onLogoDisplayed(group.sponsor)
            }
        }
    }

    private fun emitDismissEvent() {
        sendAction(GroupDetailAction.Dismiss)
    }

    private fun onCtaClick(
        tile: Tile,
        rail: Rail,
        ctaType: Cta.Type,
        viewportPosition: ViewportPosition,
        drareLiaPosition: DrareLiaPosition?,
    ) {
        // The hub event is published before the state read, so it fires even when no group is
        // loaded.
        eventHub.publish(BrowseCtaClicked)
        withState { state ->
            val pageId = state.group.data?.group?.let { group -> PageId(group.id) }
            // Analytics are only sent when a group is loaded and the CTA type maps to a tile
            // action. Navigation still runs without them, and then receives a null pageId.
            if (pageId != null) {
                val tileAction = toBrowseTileAction(ctaType)
                if (tileAction != null) {
                    analytics.track(
                        BrowseAnalyticsEvent.CtaClick(
                            pageId,
                            args.parentPageId,
                            toRailId(rail.id),
                            toAnalyticsId(tile.id),
                            (tile as? ContentTile)?.contentId,
                            viewportPosition.row,
                            viewportPosition.column,
                            drareLiaPosition?.index,
                            tileAction,
                            tile.tracking.typesUsed,
                            tile.tracking.styleMap,
                        ),
                    )
                }
            }
            // My Stuff CTAs toggle in place and never navigate.
            if (ctaType is Cta.Type.MyStuff) {
                onCtaSetMyStuff(tile)
                return@withState
            }
            launch {
                val route = ctaClickHandler.onCtaClick(tile, ctaType, rail, pageId, pageConfig)
                if (route != null) {
                    sendAction(GroupDetailAction.Navigate(route))
                }
            }
        }
    }

    private fun onCtaSetMyStuff(tile: Tile) {
        // SkipIfActive with a key per tile drops repeated taps on the same tile until the toggle
        // finishes. Taps on other tiles still run at the same time.
        launch(jobPolicy = JobPolicy.SkipIfActive("mystuff_${tile.id}")) {
            // The CTA stays disabled while the My Stuff request is running
            setState {
                copy(
                    group = group.mapData { content ->
                        content.copy(group = content.group.copy(rails = withMyStuffCtaEnabled(content.group, tile.id, false)))
                    },
                    pendingMyStuffTiles = pendingMyStuffTiles.add(tile.id),
                )
            }
            myStuffCtaHandler.toggle(tile.id, LabelStringIds.myStuffAdded, LabelStringIds.myStuffRemoved)
            // The CTA is re-enabled and the pending mark removed after toggle returns. If toggle
            // throws, neither step runs.
            setState {
                copy(
                    group = group.mapData { content ->
                        content.copy(group = content.group.copy(rails = withMyStuffCtaEnabled(content.group, tile.id, true)))
                    },
                    pendingMyStuffTiles = pendingMyStuffTiles.remove(tile.id),
                )
            }
        }
    }

    private fun navigateToRail(
        railId: BrowseId.RailId,
        currentPageId: PageId,
        parentPageId: PageId,
        selectedItemId: String?,
    ) {
        // A ViewAll click is only tracked when an item is selected. A title click passes null, so
        // it navigates without this event.
        if (selectedItemId != null) {
            analytics.track(BrowseAnalyticsEvent.ViewAllClick(railId, parentPageId, currentPageId, args.parentPageId))
        }
        sendAction(GroupDetailAction.NavigateToGrid(BrowseRoute.Grid(railId, currentPageId, parentPageId, selectedItemId)))
    }

    private fun onImpressionEvent(
        tileId: String,
        railId: String,
        gridRowIndex: Int,
        gridColumnIndex: Int,
        tileIndex: Int,
        typesUsed: List<String>,
        styleMap: String,
    ) {
        launchWhileVisible {
            impressionTracker.enqueuePendingImpression(
                BrowsePendingImpression(tileId, railId, gridRowIndex, gridColumnIndex, tileIndex, typesUsed, styleMap),
            )
        }
    }

    private fun onMoreOptionsClick(tile: Tile, rail: Rail, viewportPosition: ViewportPosition) {
        withState { state ->
            val group = state.group.data?.group ?: return@withState
            val pageId = PageId(group.id)
            val sourceScreen = SourceScreen.Group
            analytics.track(
                ActionsMenuAnalyticsEvent.Opened(
                    toAnalyticsId(tile.id),
                    toRailId(rail.id),
                    pageId,
                    viewportPosition.row,
                    viewportPosition.column,
                    sourceScreen,
                ),
            )
            sendAction(
                GroupDetailAction.OpenActionsMenu(
                    toAnalyticsId(tile.id),
                    toRailId(rail.id),
                    pageId,
                    viewportPosition.row,
                    viewportPosition.column,
                    sourceScreen,
                    (tile as? SeriesTile)?.seriesId,
                    rail.sponsorship?.id,
                    rail.sponsorship?.name,
                    tile.tracking.typesUsed,
                    tile.tracking.styleMap,
                ),
            )
        }
    }

    private fun GroupDetailEvent.PlayerSurface.onPlayerSurfaceEvent() {
        launch { playerEventHandler.handle(event) }
    }

    private fun onPullToRefresh() {
        // With no group loaded, a pull does nothing and isRefreshing stays false.
        withState { state ->
            val group = state.group.data?.group ?: return@withState
            val pageId = PageId(group.id)
            setState { copy(isRefreshing = true) }
            // CancelPrevious restarts any pull that is still running. The job is kept so that
            // CancelAction can stop it.
            pullToRefreshJob = launch(jobPolicy = JobPolicy.CancelPrevious("pull_to_refresh")) {
                handlePullToRefreshForPage(pageId)
            }
        }
    }

    private fun onRetryClick() {
        // Repeated retry taps are ignored while a retry is in flight. The state goes to Loading
        // even if a cached group is shown.
        launchWhileVisible(jobPolicy = JobPolicy.SkipIfActive("retry")) {
            setState { copy(group = DataState.Loading()) }
            retryPageUseCase(RetryPageUseCase.Params(args.groupId))
        }
    }

    private fun onTileClick(
        tile: Tile,
        collection: Rail,
        viewportPosition: ViewportPosition,
        drareLiaPosition: DrareLiaPosition?,
    ) {
        eventHub.publish(BrowseTileClicked)
        trackTileClick(tile, collection, viewportPosition, drareLiaPosition)
        // Group lookup and routing run after the click is tracked. awaitState gives the latest
        // state, so a missing group is passed on as null.
        launch {
            val group = awaitState().group.data?.group
            val route = tileClickHandler.handleTileClick(tile, collection, group, viewportPosition)
            if (route != null) {
                sendAction(GroupDetailAction.Navigate(route))
            }
        }
    }

    private fun onTitleClick(collection: Rail, viewportPosition: ViewportPosition) {
        withState { _ ->
            val isGrid = collection.layout == RailAttributes.Layout.Grid
            analytics.track(
                BrowseAnalyticsEvent.TitleClick(
                    toRailId(collection.id),
                    args.groupId,
                    args.parentPageId,
                    viewportPosition.row,
                    viewportPosition.column,
                ),
            )
            // Rails that link to My Stuff open it before the grid check, even when their layout is
            // Grid.
            if (collection.destination == RailAttributes.Destination.MyStuff) {
                sendAction(GroupDetailAction.OpenMyStuff)
                return@withState
            }
            if (isGrid) {
                // Grid rails use this group as both the current page and the parent page, with no
                // item selected.
                navigateToRail(toRailId(collection.id), args.groupId, args.groupId, null)
                return@withState
            }
            sendAction(
                GroupDetailAction.Navigate(
                    BrowseRoute.Collection(toRailId(collection.id), args.groupId, null, null, false),
                ),
            )
        }
    }

    private fun onTileLongClick(tile: Tile, rail: Rail, viewportPosition: ViewportPosition) {
        withState { state ->
            val group = state.group.data?.group ?: return@withState
            val pageId = PageId(group.id)
            analytics.track(
                BrowseAnalyticsEvent.TileLongClick(
                    pageId,
                    toAnalyticsId(tile.id),
                    toRailId(rail.id),
                    args.parentPageId,
                    viewportPosition.row,
                    viewportPosition.column,
                ),
            )
        }
    }

    private fun trackTileClick(
        tile: Tile,
        collection: Rail,
        viewportPosition: ViewportPosition,
        drareLiaPosition: DrareLiaPosition?,
    ) {
        analytics.track(
            BrowseAnalyticsEvent.TileClick(
                args.groupId,
                args.parentPageId,
                toAnalyticsId(tile.id),
                toRailId(collection.id),
                (tile as? ContentTile)?.contentId,
                viewportPosition.row,
                viewportPosition.column,
                drareLiaPosition?.index,
                tile.tracking.typesUsed,
                tile.tracking.styleMap,
            ),
        )
    }

    override fun handleEvent(event: GroupDetailEvent, currentState: GroupDetailUiState) {
        when (event) {
            is GroupDetailEvent.Dismiss -> emitDismissEvent()
            is GroupDetailEvent.Back -> emitNavigateBack()
            is GroupDetailEvent.RetryClick -> onRetryClick()
            is GroupDetailEvent.TileClick ->
                onTileClick(event.tile, event.collection, event.viewportPosition, event.drareLiaPosition)
            is GroupDetailEvent.TileLongClick -> onTileLongClick(event.tile, event.rail, event.viewportPosition)
            is GroupDetailEvent.CtaClick ->
                onCtaClick(event.tile, event.rail, event.ctaType, event.viewportPosition, event.drareLiaPosition)
            is GroupDetailEvent.TitleClick -> onTitleClick(event.collection, event.viewportPosition)
            is GroupDetailEvent.MoreOptionsClick -> onMoreOptionsClick(event.tile, event.rail, event.viewportPosition)
            is GroupDetailEvent.CtaSet -> handleCtaSetEvent(event)
            is GroupDetailEvent.Telemetry -> handleTelemetryEvent(event)
            is GroupDetailEvent.OpenGrid -> {
                // OpenGrid only navigates when the args carry a railId. Otherwise the event is
                // ignored.
                val railId = args.railId
                if (railId != null) {
                    navigateToRail(railId, args.groupId, args.parentPageId, args.selectedItemId)
                }
            }
            is GroupDetailEvent.PlayerSurface -> event.onPlayerSurfaceEvent()
            is DrareLia -> handleDrareLiaEvent(event.isVisible, event.tileId)
            is FastRefreshRail -> handleFastRefreshRailEvent(event.isVisible, event.pageId, event.railId)
            is PerformAction -> onPullToRefresh()
            is CancelAction -> loadCancelPull()
            is Impression -> onImpressionEvent(
                event.tileId,
                event.railId,
                event.gridRowIndex,
                event.gridColumnIndex,
                event.tileIndex,
                event.typesUsed,
                event.styleMap,
            )
            GroupDetailEvent.BrandLogoDisplayed -> onBrandLogoDisplayed()
        }
    }
}
