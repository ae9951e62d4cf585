/*
 * Drives the group detail screen. It loads one group page by the id taken from the route, maps it
 * to a GroupUiModel using the flags copied into state, and exposes the result through
 * GroupDetailUiState. The init block starts the observers in a fixed order inside one coroutine,
 * so flag-derived state is written before the first page mapping reads it. UI events arrive in
 * handleEvent, which hands them to click, retry, pull-to-refresh and impression handlers that
 * report analytics and then navigate through GroupDetailAction. The private flow wrappers and
 * collectors at the top derive narrower streams from the state flow, which feed section tracking,
 * the page-load metric and the sponsor reset.
 */
package com.dortano.feature.browse.ui.screens.group

import app.analytics.AnalyticsEvent as StartupEvent
import app.catalog.model.Content
import app.catalog.model.ContentItem
import app.catalog.model.Tile
import app.collections.group.GroupUiModel
import app.collections.ui.CollectionItemUiModel
import app.core.RequestHandler
import app.features.FeatureFlag
import app.features.FeatureFlags
import app.profile.settings.Persona
import app.rail.mapping.toDomainId
import app.rail.toPageModel
import app.report.ErrorReport
import app.tiles3.ServiceKeyHolder
import app.tiles3.TrackableItem
import browse.action.mapping.toAnalyticsAction
import chromecast.ConnectionState
import chromecast.toConnectionState
import collections.cta.CollectionsCtaSetUiModel
import com.galratec.analytics.sponsortracking.SponsorTrackingHandler
import com.galratec.eventhub.EventHub
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.analytics.api.LocationListener
import com.dortano.analytics.bramevan.ImpressionSubmitter
import com.dortano.analytics.usertracking.AnalyticsEvent
import com.dortano.analytics.usertracking.AnalyticsTracker
import com.dortano.feature.actionsmenu.analytics.ActionsMenuAnalyticsEvent
import com.dortano.feature.actionsmenu.analytics.SourceScreen
import com.dortano.feature.browse.BrowsePendingImpression
import com.dortano.feature.browse.CooldownState
import com.dortano.feature.browse.analytics.group.BrowseAnalyticsEvent
import com.dortano.feature.browse.defaultCooldown
import com.dortano.feature.browse.ui.BrowseRoute
import com.dortano.feature.browse.ui.NumberedCollectionTracker
import com.dortano.feature.browse.ui.PullToRefreshTracker
import com.dortano.feature.browse.ui.RefreshLocation
import com.dortano.feature.browse.ui.TileFactory
import com.dortano.feature.browse.ui.TileInteractionHandler
import com.dortano.feature.browse.ui.mystuff.MyStuffCtaRepository
import com.dortano.feature.browse.ui.toVelletixParams
import com.dortano.feature.browse.usecase.BrandLogoTimestampUseCase2
import com.dortano.feature.browse.usecase.ClearPageCacheUseCase
import com.dortano.feature.browse.usecase.GetTileUseCase2
import com.dortano.feature.browse.usecase.RefreshRailUseCase
import com.dortano.feature.ctasets.CtaSetErrorListener
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaUseCase
import com.dortano.ui.arch.BaseViewModel
import com.dortano.ui.arch.DataState
import com.dortano.ui.arch.JobPolicy
import com.dortano.ui.labels.LabelStringIds
import common.result.Result
import configs.Configs
import events.BrowseTileClicked
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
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
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import rail.indexOfRailLink
import live.details.DrareLiaPosition
import logging.Log2
import navigation.LocationEvent
import tracking2.TrackingController
import ui.common.ViewportPosition

/**
 * Only isRefreshing is reset. The group, top bar and flags are left as they are, so a cancelled or
 * finished pull keeps the current page on screen.
 */
private fun GroupDetailUiState.clearPageState() =
    copy(isRefreshing = false)

/**
 * Narrows the full state stream to its group DataState by delegating Flow to a mapped copy of the
 * source. The page-load metric in handleTracking reads it through VisibleStateFlow.
 */
private class ContentStateFlow(
    val source: Flow<GroupDetailUiState>
) : Flow<DataState<GroupDetailUiState.Group>> by source
        .map({ it.group })

/**
 * Emits the loaded group's ui model and skips states whose group has no current value, such as the
 * states before the first load. handleTracking then removes repeats by group id.
 */
private class MappedItemFlow(private val source: Flow<GroupDetailUiState>) :
    Flow<GroupUiModel> by source
        .mapNotNull({ it.group.current?.uiModel })

/**
 * Passes on only group states whose isComplete is true, so Loading states are dropped.
 * handleTracking takes the first state that passes to stop the page-load metric.
 */
private class VisibleStateFlow(
    val source: Flow<DataState<GroupDetailUiState.Group>>
) : Flow<DataState<GroupDetailUiState.Group>> by source
        .filter({ it.isComplete })

/**
 * Receives one value per distinct group id from handleTracking and reports that group as both a
 * breadcrumb and a location.
 */
private class ItemTrackingCollector(
    private val viewModel: GroupDetailViewModel
) : FlowCollector<GroupUiModel> {
    override suspend fun emit(value: GroupUiModel) {
        // A null title is reported as the empty string rather than skipped, in both the breadcrumb
        // and the location event.
        viewModel.userTracking.leaveBreadcrumb(AnalyticsEvent.BrowseSection(value.title.orEmpty()))
        viewModel.analyticsLocationTracker.onLocation(LocationEvent(value.title.orEmpty()))
    }
}

/**
 * Receives the Boolean stream that handleTracking collects from isLoading. Only false values cause
 * any action; true values are ignored.
 */
private class EnabledStateCollector(
    private val viewModel: GroupDetailViewModel
) : FlowCollector<Boolean> {
    override suspend fun emit(enabled: Boolean) {
        onEnabledChanged(enabled)
    }

    private fun onEnabledChanged(enabled: Boolean) {
        // The reset runs on every false value, including repeated ones, because this collector
        // does not filter out repeats itself.
        if (!enabled) {
            viewModel.sponsorTrackingHandler.reset()
        }
    }
}

/**
 * Key selector for distinctUntilChangedBy. Two ui models with the same id count as the same group
 * even if their rails or title differ, so a reloaded page with an unchanged id is not tracked
 * again.
 */
private object ItemIdSelector : (GroupUiModel) -> GroupUiModel.GroupId {
    override fun invoke(item: GroupUiModel) = getId(item)

    fun getId(item: GroupUiModel) = item.id
}

/**
 * Converts the cast library's connection state into the chromecast ConnectionState kept in
 * GroupDetailUiState, one output per upstream value.
 */
private class CastStateFlow(
    val source: Flow<app.cast.model.ConnectionState>
) : Flow<ConnectionState> by source
        .map({ it.toConnectionState() })

/**
 * Extends BaseViewModel, starting from GroupDetailUiState.DEFAULT. userTracking,
 * analyticsLocationTracker and sponsorTrackingHandler are public so the collector classes above
 * can reach them through the view model reference.
 */
internal class GroupDetailViewModel(
    private val args: GroupDetailHeader,
    private val featureFlags: FeatureFlags,
    private val configs: Configs,
    private val getCurrentPersonaUseCase: GetCurrentPersonaUseCase,
    private val getPageUseCase: GetTileUseCase2,
    private val getCastButtonStateUseCase: RequestHandler,
    private val tileClickHandler: TileInteractionHandler,
    private val ctaClickHandler: TileFactory,
    private val myStuffCtaHandler: MyStuffCtaRepository,
    private val analytics: AnalyticsListener,
    val userTracking: AnalyticsTracker,
    private val metricTracker: TrackingController,
    val analyticsLocationTracker: LocationListener<LocationEvent>,
    private val numberedCollectionTracker: NumberedCollectionTracker,
    private val retryPageUseCase: ClearPageCacheUseCase,
    private val ctaSetReportManager: CtaSetErrorListener,
    private val pullToRefreshPage: RefreshRailUseCase,
    private val pullToRefreshTelemetryTracker: PullToRefreshTracker,
    private val eventHub: EventHub,
    private val impressionTracker: ImpressionSubmitter,
    val sponsorTrackingHandler: SponsorTrackingHandler,
    val setBrandLogoTimestamp: BrandLogoTimestampUseCase2,
) : BaseViewModel<GroupDetailUiState, GroupDetailEvent, GroupDetailAction>(
    initialState = GroupDetailUiState.DEFAULT,
) {

    // Copied from the CollectionHubSponsorship flag in observeFeatureFlags and read in
    // selectGroup. It is a plain field rather than part of the state, so it only affects a top bar
    // when a group is selected.
    private var isSponsorshipEnabled: Boolean = false

    // Holds the running pull-to-refresh job so loadCancelPull can cancel it. It is set in
    // onPullToRefresh and cleared only on cancel, not when a pull finishes.
    private var pullToRefreshJob: Job? = null

    /** The group page's id, from the route. */
    private val groupId: ContentItem.Id = ContentItem.Id(args.subtitle.orEmpty())

    /** The page the group was opened from, from the route; null when absent. */
    private val parentPageId: ContentItem.Id? = args.groupId?.let { ContentItem.Id(it) }

    // These run in order inside one coroutine. observeFeatureFlags runs before observeGroup, so
    // isSponsorshipEnabled is already set when selectGroup first builds a header.
    init {
        launch {
            handleTracking()
            observeFeatureFlags()
            // loadCurrentPersona suspends until the persona use case returns, so the cast observer
            // and the group load below do not start until the persona is known.
            loadCurrentPersona()
            observeCastButtonState()
            observeGroup(groupId)
            observeMyStuff()
            handleLandingPageAnalytics()
            // args.isLoading is written into showConnectedIcon as it stands, after every observer
            // above has been started.
            setConnectedIconState(args.isLoading)
        }
    }

    /** The built arch's state read: the block runs once with the current state. */
    private fun withState(block: (GroupDetailUiState) -> Unit) {
        // Runs the block in a new coroutine. The caller returns before the block runs, and the
        // block sees the state at that later moment; any setState inside it is a separate update.
        launch { block(awaitState()) }
    }

    // Cancelling clears isRefreshing directly; a pull that finishes clears it in its finally.
    private fun loadCancelPull() {
        pullToRefreshJob?.cancel()
        pullToRefreshJob = null
        setState { clearPageState() }
    }

    // When a group is already shown (Success), the error is only logged as a warning and the
    // cached group stays. Otherwise the error is logged as an error, and the group becomes a
    // Failure that wraps the cause under a fixed message.
    private fun reportObserveGroupError(error: Throwable) {
        withState { state ->
            if (state.group is DataState.Success) {
                Log2.warn(ErrorReport(), throwable = error, tag = "Browse") { "GroupDetailViewModel: Group not found, showing cached group" }
                return@withState
            }
            Log2.error(ErrorReport(), throwable = error, tag = "Browse") { "GroupDetailViewModel: Group not found" }
            setState { copy(group = DataState.Failure(RuntimeException("Error retrieving Group", error))) }
        }
    }

    // targetRailIndex is stored with the group, so the screen can place the rail that the route
    // named. The top bar is rebuilt on every selection from the group's id, title and campaign.
    private fun selectGroup(group: GroupUiModel, targetRailIndex: Int) {
        setState {
            val content = DataState.Success(GroupDetailUiState.Group(group, targetRailIndex))
            val sponsor = group.assetCampaign
            // The sponsor is only shown when collection hub sponsorship is enabled
            val header = GroupDetailUiState.TopBar(
                group.id,
                group.title,
                if (sponsor == null || !isSponsorshipEnabled) null else sponsor,
            )
            copy(
                group = content,
                topBar = header,
            )
        }
    }

    // Sends a LandingPage event for each distinct non-null value from MappedTitleFlow, paired with
    // the latest value of the isLoading-based flow. combine waits until both flows have emitted
    // before the first event. A later value from the Boolean flow sends the event again for the
    // current group.
    private fun handleLandingPageAnalytics() {
        launch {
            FilteredBooleanFlow(isLoading)
                .combine(
                    MappedTitleFlow(states)
                        .filterNotNull()
                        .distinctUntilChanged(),
                ) { _, group -> group }
                .collect { group -> analytics.onEvent(BrowseAnalyticsEvent.LandingPage(group, parentPageId)) }
        }
    }

    // Performed sends a PullToRefresh analytics event. InCooldown sends none and waits
    // defaultCooldown instead, which keeps the refreshing indicator up for that time, because
    // onPullToRefresh clears it only after this returns.
    private suspend fun handlePullToRefreshForPage(pageId: ContentItem.Id) {
        val result = pullToRefreshPage(pageId.value)
        when (result) {
            is CooldownState.Performed -> analytics.onEvent(BrowseAnalyticsEvent.PullToRefresh(parentPageId, pageId))
            is CooldownState.InCooldown -> delay(defaultCooldown)
        }
        // Telemetry is recorded for both outcomes, with a flag that tells whether the refresh was
        // held back by the cooldown.
        pullToRefreshTelemetryTracker.trackPullToRefresh(result is CooldownState.InCooldown, RefreshLocation.Page)
    }

    private fun setConnectedIconState(showConnectedIcon: Boolean) {
        setState { copy(showConnectedIcon = showConnectedIcon) }
    }

    // Sprite loads and failures go to the numbered-collection tracker. OverrideImageErrorEvent is
    // accepted and ignored.
    private fun handleTelemetryEvent(event: GroupDetailEvent.NumberedCollectionSpriteEvent) {
        when (event) {
            is GroupDetailEvent.NumberedCollectionSpriteEvent.NumberedCollectionSpriteLoaded -> numberedCollectionTracker.onRailSpriteLoaded(event.numberedCollectionUiModel)
            is GroupDetailEvent.NumberedCollectionSpriteEvent.NumberedCollectionSpriteFailed -> numberedCollectionTracker.onRailSpriteFailed(event.numberedCollectionUiModel)
            is GroupDetailEvent.NumberedCollectionSpriteEvent.OverrideImageErrorEvent -> Unit
        }
    }

    // Starts three independent jobs: section tracking while the screen is visible, the one-off
    // page-load metric, and the sponsor reset watcher.
    private fun handleTracking() {
        // The section and location are reported once for each distinct group, and only while the
        // screen is visible.
        launchWhileVisible {
            MappedItemFlow(states)
                .distinctUntilChangedBy(ItemIdSelector)
                .collect(ItemTrackingCollector(this@GroupDetailViewModel))
        }
        // The page-load metric stops at the first non-Loading group state. Success counts as
        // Finished, and Failure counts as Failed. If the state flow completes without reaching that
        // point, stop is never called.
        launch {
            // The metric starts before the state is read, so the measured time includes the wait
            // for the group to load.
            metricTracker.startTracking(StartupEvent.SectionLoad(groupId.value, StartupEvent.SectionLoad.SectionType.MENU))
            // ContentStateFlow narrows the state to the group, VisibleStateFlow drops states that
            // are not complete, and firstOrNull stops collecting after the first match.
            val group = VisibleStateFlow(ContentStateFlow(states))
                .firstOrNull()
            if (group != null) {
                val result = if (group is DataState.Success) TrackingController.TrackingStatus.Finished else TrackingController.TrackingStatus.Failed
                metricTracker.stopTracking(StartupEvent.SectionLoad(groupId.value, StartupEvent.SectionLoad.SectionType.MENU), result)
            }
        }
        launch {
            // Sponsor tracking starts over each time the screen is hidden.
            isLoading.collect(EnabledStateCollector(this@GroupDetailViewModel))
        }
    }

    // A null persona counts as not a kid profile, because the ?. call yields null, which is not
    // equal to Kid.
    private suspend fun loadCurrentPersona() {
        val persona = getCurrentPersonaUseCase()
        val isKidProfile = persona?.type == Persona.PersonaType.Kid
        setState { copy(isKidProfile = isKidProfile) }
    }

    // Reads each flag once, at the moment it is called; the flags are not observed for changes.
    // toGroup reads these state fields, so this must run before the first page is mapped, as the
    // init order ensures.
    private fun observeFeatureFlags() {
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

    // collectLatest writes only the newest cast state when several arrive close together.
    // Collection runs only while the screen is visible.
    private fun observeCastButtonState() {
        launchWhileVisible {
            CastStateFlow(getCastButtonStateUseCase()).collectLatest { castButtonState ->
                setState { copy(chromecastButtonConnectionState = castButtonState) }
            }
        }
    }

    // Loads the page once, because the inner flow emits a single use-case result and completes. A
    // refresh or retry calls this again to load the page again.
    private fun observeGroup(groupId: ContentItem.Id) {
        // Local to each call. It is set only when no group is shown yet, so a reload of a group
        // that is already loaded passes null to indexOfRailLink.
        var targetRailLinkId: String? = null
        val pages = flow<Result<ContentItem, Throwable>> { emit(getPageUseCase.execute(GetTileUseCase2.Params(groupId))) }
            .onStart {
                // On a reload with a group already present, Loading is not set, so the old group
                // stays on screen until the new one arrives. Example: onRetryClick sets Loading
                // first, so this branch runs and the rail link target is read again.
                val state = awaitState()
                if (state.group !is DataState.Success) {
                    targetRailLinkId = args.title
                    setState { copy(group = DataState.Loading()) }
                }
            }
        // Failures are reported in two ways. A Result.Failure is handled in onEach, and a thrown
        // error is handled in catch. Both go through reportObserveGroupError, so a group that is
        // already cached stays on screen.
        pages
            .map<Result<ContentItem, Throwable>, Result<GroupUiModel, Throwable>> { result ->
                when (result) {
                    is Result.Success -> Result.Success(result.value.toGroup(awaitState()))
                    is Result.Failure -> Result.Failure(result.error)
                }
            }
            .onEach { result ->
                when (result) {
                    is Result.Success -> selectGroup(
                        result.value,
                        result.value.indexOfRailLink(targetRailLinkId),
                    )
                    is Result.Failure -> reportObserveGroupError(result.error)
                }
            }
            .catch { error -> reportObserveGroupError(error) }
            .launch()
    }

    /** The page as the group the screen shows, mapped with the flags current in the state. */
    private fun ContentItem.toGroup(state: GroupDetailUiState): GroupUiModel = toPageModel(
        isCtaSetRenderHintReportEnabled = state.isCtaSetRenderHintReportEnabled,
        isPortraitTileRatioEnabled = state.isPortraitTileRatioEnabled,
        showMoreOptions = state.showMoreOptions,
        showMoreOptionsOnShowcaseCarousel = state.showMoreOptionsOnShowcaseCarousel,
        showMoreOptionsOnContinueWatching = state.showMoreOptions,
        isRemoveFromContinueWatchingEnabled = state.isRemoveFromContinueWatchingEnabled,
        isTop10RailEnabled = state.isTop10RailEnabled,
        isShowcaseRailEnabled = state.isShowcaseRailEnabled,
        portraitTileFallbackBackgroundImageUrl = "",
        landscapeTileFallbackBackgroundImageUrl = "",
        isOverrideTileImageEnabled = state.isOverrideTileImageEnabled,
        isGamesRailEnabled = state.isGamesRailEnabled,
        onReportCtaSetError = { id, error, context -> ctaSetReportManager.onCtaSetError(id.orEmpty(), error, context) },
    )

    // flatMapLatest is marked experimental in kotlinx.coroutines, so an opt-in is required.
    @OptIn(ExperimentalCoroutinesApi::class)
    private fun observeMyStuff() {
        // The My Stuff CTA states follow the tiles of the group shown; flatMapLatest drops the
        // watcher for the previous group.
        launchWhileVisible {
            // distinctUntilChanged keeps the current watcher across state updates that leave the
            // group value equal; only a changed value starts a new watcher. Each CTA update is
            // merged into myStuff through withStates.
            MyStuffFlow(states)
                .distinctUntilChanged()
                .flatMapLatest { group -> myStuffCtaHandler.observeCtaStates(group) }
                .collectLatest { ctaStates -> setState { copy(myStuff = myStuff.withStates(ctaStates)) } }
        }
    }

    private fun emitNavigateBack() {
        navigate(GroupDetailAction.NavigateBack)
    }

    // Analytics is sent only when a group is loaded and the CTA type maps to an analytics action.
    // The My Stuff handling and navigation below do not depend on either condition.
    private fun onCtaClick(
        tile: TrackableItem,
        rail: CollectionItemUiModel,
        ctaType: CollectionsCtaSetUiModel.Type,
        viewportPosition: ViewportPosition,
        drareLiaPosition: DrareLiaPosition?,
    ) {
        withState { state ->
            val pageId = state.group.current?.uiModel?.id?.value?.let { ContentItem.Id(it) }
            if (pageId != null) {
                val tileAction = ctaType.toAnalyticsAction()
                if (tileAction != null) {
                    analytics.onEvent(
                        BrowseAnalyticsEvent.CtaClick(
                            pageId,
                            parentPageId,
                            rail.id.value.toDomainId(),
                            Content.Id(tile.id.value),
                            (tile as? ServiceKeyHolder)?.serviceKey,
                            viewportPosition.horizontal.position,
                            viewportPosition.vertical.position,
                            drareLiaPosition?.visibleIndex,
                            tileAction,
                            tile.trackingMetadata.typesUsed,
                            tile.trackingMetadata.styleMap,
                        ),
                    )
                }
            }
            // My Stuff CTAs never navigate. After any analytics they go to onCtaSetMyStuff and
            // return.
            if (ctaType is CollectionsCtaSetUiModel.Type.MyStuff) {
                onCtaSetMyStuff(tile)
                return@withState
            }
            // Building a route for the CTA may fail and give null, in which case nothing is
            // opened. pageId is passed as null when no group is loaded.
            val route = ctaClickHandler.createTile(
                ctaType,
                tile.id.value,
                rail.id.value,
                pageId?.value,
                rail.sponsor,
                (tile as? ServiceKeyHolder)?.serviceKey,
                tile.toVelletixParams(configs),
            )
            if (route != null) {
                navigate(GroupDetailAction.OpenTile(route))
            }
        }
    }

    private fun onCtaSetMyStuff(tile: TrackableItem) {
        // The job key includes the tile id, so tiles never share a key; the not-added and
        // not-removed label ids are passed on for that tile.
        launch(jobPolicy = JobPolicy.Unique("mystuff_${tile.id.value}")) {
            myStuffCtaHandler.updateErrorLabels(tile.id.value, LabelStringIds.myStuffNotAdded, LabelStringIds.myStuffNotRemoved)
        }
    }

    // Uses groupId from the route, not the loaded group's id, for both the event and the picker
    // route, so it works before the group has loaded.
    private fun navigateToRail(
        collection: CollectionItemUiModel,
        viewportPosition: ViewportPosition,
    ) {
        analytics.onEvent(
            BrowseAnalyticsEvent.ViewAllClick(
                collection.id.value.toDomainId(),
                groupId,
                parentPageId,
                viewportPosition.horizontal.position,
                viewportPosition.vertical.position,
            ),
        )
        // groupId fills two of the picker route's id arguments, and the last argument is null.
        navigate(
            GroupDetailAction.OpenViewAllPicker(
                BrowseRoute.PickerViewAllDetail(collection.id.value.toDomainId(), groupId, groupId, null),
            ),
        )
    }

    private fun onImpressionEvent(
        tileId: String,
        railId: String,
        gridRowIndex: Int,
        gridColumnIndex: Int,
        tileIndex: Int,
        typesUsed: List<String>?,
        styleMap: String?,
    ) {
        // Each impression is queued in its own job, which runs only while the screen is visible.
        // Row, column and tile indexes are passed through with no range checks here.
        launchWhileVisible {
            impressionTracker.enqueuePendingImpression(
                BrowsePendingImpression(tileId, railId, gridRowIndex, gridColumnIndex, tileIndex, typesUsed, styleMap),
            )
        }
    }

    private fun onMoreOptionsClick(tile: TrackableItem, rail: CollectionItemUiModel, viewportPosition: ViewportPosition) {
        // Returns without analytics or navigation when no group is loaded. The page id in the
        // event and the group id in the menu both come from the loaded group.
        withState { state ->
            val group = state.group.current?.uiModel ?: return@withState
            val pageId = ContentItem.Id(group.id.value)
            val sourceScreen = SourceScreen.Group
            analytics.onEvent(
                ActionsMenuAnalyticsEvent.MoreOptionsClick(
                    Content.Id(tile.id.value),
                    rail.id.value.toDomainId(),
                    pageId,
                    viewportPosition.horizontal.position,
                    viewportPosition.vertical.position,
                    sourceScreen,
                ),
            )
            // The sponsor name and campaign tracking id are null when the rail has no sponsor; the
            // service key is null when the tile is not a ServiceKeyHolder.
            navigate(
                GroupDetailAction.ActionsMenu(
                    Tile.Id(tile.id.value),
                    rail.id.value.toDomainId(),
                    group.id.value.toDomainId(),
                    viewportPosition.horizontal.position,
                    viewportPosition.vertical.position,
                    sourceScreen,
                    (tile as? ServiceKeyHolder)?.serviceKey,
                    rail.sponsor?.name,
                    rail.sponsor?.campaignTrackingId,
                    tile.trackingMetadata.typesUsed,
                    tile.trackingMetadata.styleMap,
                ),
            )
        }
    }

    private fun onPullToRefresh() {
        // A pull with no loaded group is ignored, and the refreshing flag is not set.
        withState { state ->
            val group = state.group.current?.uiModel ?: return@withState
            val pageId = ContentItem.Id(group.id.value)
            // isRefreshing is set before the job starts, so the indicator shows for the whole
            // pull, including any cooldown delay.
            setState { copy(isRefreshing = true) }
            // Replace restarts any pull that is still running. The job is kept so that Cancel can
            // stop it.
            pullToRefreshJob = launch(jobPolicy = JobPolicy.Replace("pull_to_refresh")) {
                try {
                    handlePullToRefreshForPage(pageId)
                    // The page is a one-shot load, so it is loaded again to show the refreshed page.
                    observeGroup(groupId)
                } finally {
                    // The finally block also runs on cancellation, so isRefreshing is cleared
                    // however the job ends. observeGroup only launches the reload and returns, so
                    // the flag can clear before the new page arrives.
                    setState { clearPageState() }
                }
            }
        }
    }

    private fun onRetryClick() {
        // Sets Loading first so a failure screen is replaced at once, then clears the cached page
        // and reloads. Because the state is then Loading, onStart in observeGroup reads the
        // route's rail link target again.
        launchWhileVisible(jobPolicy = JobPolicy.Unique("retry")) {
            setState { copy(group = DataState.Loading()) }
            retryPageUseCase.execute(ClearPageCacheUseCase.Params(groupId))
            observeGroup(groupId)
        }
    }

    private fun onTileClick(
        tile: TrackableItem,
        collection: CollectionItemUiModel,
        viewportPosition: ViewportPosition,
        drareLiaPosition: DrareLiaPosition?,
    ) {
        // The tile-clicked event and the analytics are sent synchronously, before the route lookup
        // starts.
        eventHub.publish(BrowseTileClicked)
        trackTileClick(tile, collection, viewportPosition, drareLiaPosition)
        // Group lookup and routing run after the click is tracked. awaitState gives the latest
        // state; with no group loaded the click does not navigate.
        launch {
            val group = awaitState().group.current?.uiModel ?: return@launch
            val route = tileClickHandler.handleTileSelection(tile, collection, group, viewportPosition)
            // A null route from the handler means the tile opens nothing from this screen.
            if (route != null) {
                navigate(GroupDetailAction.OpenTile(route))
            }
        }
    }

    // Uses groupId from the route as the page id, unlike onCtaClick, which uses the loaded group's
    // id.
    private fun trackTileClick(
        tile: TrackableItem,
        collection: CollectionItemUiModel,
        viewportPosition: ViewportPosition,
        drareLiaPosition: DrareLiaPosition?,
    ) {
        analytics.onEvent(
            BrowseAnalyticsEvent.TileClick(
                groupId,
                parentPageId,
                Content.Id(tile.id.value),
                collection.id.value.toDomainId(),
                (tile as? ServiceKeyHolder)?.serviceKey,
                viewportPosition.horizontal.position,
                viewportPosition.vertical.position,
                drareLiaPosition?.visibleIndex,
                tile.trackingMetadata.typesUsed,
                tile.trackingMetadata.styleMap,
            ),
        )
    }

    // currentState is passed as it stands to BrandLogoEventHandler; the other handlers read fresh
    // state through withState or awaitState when they need it.
    override fun handleEvent(event: GroupDetailEvent, currentState: GroupDetailUiState) {
        // handleEvent does not suspend. Work that needs a coroutine is launched inside the
        // handlers, so each branch returns at once.
        when (event) {
            is GroupDetailEvent.BackClick -> emitNavigateBack()
            is GroupDetailEvent.RetryClick -> onRetryClick()
            is GroupDetailEvent.TileClick ->
                onTileClick(event.tile, event.collection, event.viewportPosition, event.drareLiaPosition)
            is GroupDetailEvent.CtaClick ->
                onCtaClick(event.tile, event.rail, event.ctaType, event.viewportPosition, event.drareLiaPosition)
            is GroupDetailEvent.ViewAllClick -> navigateToRail(event.collection, event.viewportPosition)
            is GroupDetailEvent.MoreOptionsClick -> onMoreOptionsClick(event.tile, event.rail, event.viewportPosition)
            is GroupDetailEvent.ChromecastButtonClick -> navigate(GroupDetailAction.OpenChromecastDrawer)
            is GroupDetailEvent.ConnectedViewAllClick -> navigate(GroupDetailAction.OpenChannels)
            is GroupDetailEvent.NumberedCollectionSpriteEvent -> handleTelemetryEvent(event)
            is GroupDetailEvent.OnBrandAnimationStart -> launch { BrandLogoEventHandler(this@GroupDetailViewModel, currentState)() }
            // The live-tile and fast-refresh rail visibility (DrareLia, FastRefreshRail) have no
            // viewport managers in this build, as on the browse page; they fall to the else branch.
            is Perform -> onPullToRefresh()
            is Cancel -> loadCancelPull()
            is Impression -> onImpressionEvent(
                event.tileId,
                event.railId,
                event.gridRowIndex,
                event.gridColumnIndex,
                event.tileIndex,
                event.typesUsed,
                event.styleMap,
            )
            else -> Unit
        }
    }
}
