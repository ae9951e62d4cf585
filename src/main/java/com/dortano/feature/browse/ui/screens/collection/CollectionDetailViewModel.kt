/*
 * Runs the collection detail screen: it loads one collection rail for the screen arguments, folds
 * the result into CollectionDetailUiState through reduce, and turns each CollectionAction into
 * analytics events, navigation effects or background jobs. handleEvent is the single entry for
 * user actions and sends each one to a private handler. The init block starts, in order,
 * section-load tracking, the feature flag snapshot, the cast button observer, the collection load,
 * landing-page analytics and the connected icon. Pull-to-refresh keeps its job in refreshJob, so a
 * later Cancel action can stop it and reset the refreshing flag.
 */
package com.dortano.feature.browse.ui.screens.collection

import app.core.RequestHandler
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
import com.dortano.feature.browse.analytics.collection.CollectionDetailEvent
import com.dortano.feature.browse.defaultCooldown
import com.dortano.feature.browse.ui.BrowseRoute
import com.dortano.feature.browse.ui.PullToRefreshTracker
import com.dortano.feature.browse.ui.RefreshLocation
import com.dortano.feature.browse.ui.TileInteractionHandler
import com.dortano.feature.browse.usecase.BrowseItemUseCase
import com.dortano.feature.browse.usecase.RailExpansionUseCase
import com.dortano.feature.browse.usecase.TileActionUseCase
import com.dortano.feature.mystuff.usecase.FetchMyStuffUseCase
import com.dortano.ui.arch.BaseViewModel
import com.dortano.ui.arch.DataState
import com.dortano.ui.arch.JobPolicy
import configs.Configs
import chromecast.toConnectionState
import app.report.ErrorReport
import events.BrowseTileClicked
import app.features.FeatureFlag
import app.features.FeatureFlags
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import analytics.navigation.GridAnalyticsLocation
import logging.Log2
import tracking2.TrackingController
import app.tiles3.ServiceKeyHolder
import app.catalog.model.RailDefinition
import app.catalog.model.ContentItem
import app.catalog.model.Tile
import app.errors3.MyStuffEmptyWidget
import com.dortano.feature.browse.CooldownState
import common.result.Result
import app.rail.mapping.toDomainId
import app.collections.ui.CollectionItemUiModel
import app.collections.ui.CollectionUiModel
import app.analytics.AnalyticsEvent as StartupEvent
import app.catalog.model.Content
import app.tiles3.TrackableItem
import ui.common.ViewportPosition

/**
 * args.id is the rail to load. title serves as the page id, description as the tile or selected
 * item id, reference as the origin rail for view-all, and isEnabled sets the connected icon.
 */
internal class CollectionDetailViewModel(
    val args: CollectionItem,
    private val featureFlags: FeatureFlags,
    val configs: Configs,
    private val getRailUseCase: RailExpansionUseCase,
    private val getCastButtonStateUseCase: RequestHandler,
    private val getMyStuffEmptyWidgetUseCase: FetchMyStuffUseCase,
    private val tileClickHandler: TileInteractionHandler,
    val analytics: AnalyticsListener,
    private val userTracking: AnalyticsTracker,
    private val metricTracker: TrackingController,
    val analyticsLocationTracker: LocationListener<GridAnalyticsLocation>,
    private val retryRailUseCase: TileActionUseCase,
    private val eventHub: EventHub,
    private val pullToRefreshCollection: BrowseItemUseCase,
    private val pullToRefreshTelemetryTracker: PullToRefreshTracker,
    private val impressionTracker: ImpressionSubmitter,
    val sponsorTrackingHandler: SponsorTrackingHandler
) : BaseViewModel<CollectionDetailUiState, CollectionAction, CollectionDetailAction>(
    initialState = CollectionDetailUiState.Default
) {
    /**
     * Set by refreshRail and cancelled and nulled by clearCollection. A refresh that finishes
     * normally leaves the finished job here until the next refresh replaces it.
     */
    private var refreshJob: Job? = null

    /**
     * Each called method starts its own jobs or does a single reduce and then returns. So a
     * long-running observer does not hold back the steps after it.
     */
    init {
        launch {
            handleTracking()
            updateFeatureFlags()
            observeCastButtonState()
            observeCollection(args.id)
            handleLandingPageAnalytics()
            setConnectedIcon(showConnectedIcon = args.isEnabled)
        }
    }

    private fun handleTracking() {
        // The breadcrumb job runs in the visibility-scoped launcher, not in the plain view model
        // scope used by the timing job below.
        launchWhileVisible {
            userTracking.leaveBreadcrumb(AnalyticsEvent.GridEvent)
        }

        // The section-load timer starts before the first settled state is awaited, so the measured
        // span covers the whole first load. For example, Loading then Success stops it as
        // Finished, and Loading then Failure stops it as Failed.
        launch {
            metricTracker.startTracking(
                StartupEvent.SectionLoad(
                    sectionName = args.id.value,
                    sectionType = StartupEvent.SectionLoad.SectionType.COLLECTIONS
                )
            )

            // First settled (loaded or failed) collection state, if any
            val status = states
                .map { it.collection }
                .filter { it is DataState.Success || it is DataState.Failure }
                .firstOrNull()

            // firstOrNull returns null only if states completes without ever settling. In that
            // case the timer is left running and no stop is sent.
            if (status != null) {
                metricTracker.stopTracking(
                    StartupEvent.SectionLoad(
                        sectionName = args.id.value,
                        sectionType = StartupEvent.SectionLoad.SectionType.COLLECTIONS
                    ),
                    if (status is DataState.Success) {
                        TrackingController.TrackingStatus.Finished
                    } else {
                        TrackingController.TrackingStatus.Failed
                    }
                )
            }
        }

        launch {
            isLoading
                .collect {
                    // The built flow carries only a Boolean: MappedCollector reports the rail's location on each load.
                }
        }
    }

    /**
     * The flags are read once, when the view model is built. A flag that changes later has no
     * effect on this screen's state until a new view model is created.
     */
    private fun updateFeatureFlags() {
        val isPortraitTileRatioEnabled = featureFlags.isEnabled(FeatureFlag.PortraitTileRatio)
        val isWelraRoEnabled = featureFlags.isEnabled(FeatureFlag.WelraRo)
        val isShowMoreOptions = featureFlags.isEnabled(FeatureFlag.ActionsMenu)
        val isShowMoreOptionsCW = featureFlags.isEnabled(FeatureFlag.ActionsMenuCW)
        val isRemoveFromContinueWatchingEnabled = featureFlags.isEnabled(FeatureFlag.RemoveFromContinueWatching)
        val isOverrideTileImageEnabled = featureFlags.isEnabled(FeatureFlag.OverrideTileImage)
        // All six flags are applied in one reduce, so the UI never sees a state where only some of
        // them are set.
        reduce {
            withFeatureFlags(
                isPortraitTileRatioEnabled = isPortraitTileRatioEnabled,
                isWelraRoEnabled = isWelraRoEnabled,
                isRemoveFromContinueWatchingEnabled = isRemoveFromContinueWatchingEnabled,
                isShowMoreOptions = isShowMoreOptions,
                isShowMoreOptionsCW = isShowMoreOptionsCW,
                isOverrideTileImageEnabled = isOverrideTileImageEnabled
            )
        }
    }

    /**
     * collectLatest drops any unfinished handling of an older cast state once a newer one arrives.
     * Each state is mapped through toConnectionState into the cast button field.
     */
    private fun observeCastButtonState() {
        launchWhileVisible {
            getCastButtonStateUseCase().collectLatest {
                reduce { copy(chromecastButtonConnectionState = it.toConnectionState()) }
            }
        }
    }

    /**
     * A null title or description leaves pageId or tileId null in the request. Otherwise each is
     * wrapped in its own id type.
     */
    private fun observeCollection(railId: RailDefinition.ContentId) {
        val result = getRailUseCase(
            RailExpansionUseCase.Params(
                id = railId,
                pageId = args.title?.let { ContentItem.Id(it) },
                tileId = args.description?.let { Content.Id(it) }
            )
        )
            .onStart {
                // Only show the loading state when no collection is cached yet
                subscribe { state ->
                    if (state.collection !is DataState.Success) {
                        // The Loading state and blank top bar are set only when no Success is
                        // held. A reload over a shown collection therefore keeps the old content
                        // on screen.
                        reduce {
                            copy(
                                collection = DataState.Loading(),
                                topBar = TopBar(title = "", sponsor = null)
                            )
                        }
                    }
                }
            }

        (
            MappedFlow(result, this)
                .onEach { railResult ->
                    when (railResult) {
                        is Result.Success -> {
                            // A Success carries a rail, but only a CollectionUiModel can be shown
                            // here. Any other rail type is treated as not found.
                            val rail = railResult.value
                            if (rail is CollectionUiModel) {
                                setCollection(collection = rail)
                                // An empty collection also fetches the empty-state background,
                                // which is applied after the collection is already set.
                                if (rail.tiles.isEmpty()) {
                                    setEmptyBackgroundImage()
                                }
                            } else {
                                // Both Result.Failure values and exceptions thrown by the flow
                                // (through catch) end up in showError. After catch the flow stops,
                                // so later updates need a retry.
                                showError(error = NoSuchElementException("Rail $railId not found"))
                            }
                        }

                        is Result.Failure -> showError(error = railResult.error)
                    }
                }
                .catch { showError(error = it) }
        ).launch()
    }

    /**
     * Cancel stops any running refresh. Without the reduce, a cancelled refresh would leave
     * isRefreshing true, because its own reset step never runs.
     */
    private fun clearCollection() {
        refreshJob?.cancel()
        refreshJob = null
        reduce { clearState() }
    }

    /**
     * If a collection is already shown, the error is only logged as a warning and the cached
     * content stays. Otherwise it is logged as an error and the state moves to Failure.
     */
    private fun showError(error: Throwable) = subscribe {
        if (it.collection is DataState.Success) {
            Log2.warn(ErrorReport(), throwable = error, tag = "Browse") {
                "CollectionDetailViewModel: Rail not found, showing cached collection"
            }
        } else {
            Log2.error(ErrorReport(), throwable = error, tag = "Browse") {
                "CollectionDetailViewModel: Rail not found"
            }
            reduce { withError(error) }
        }
    }

    private fun setCollection(collection: CollectionUiModel) = reduce {
        withCollection(collection)
    }

    private fun CollectionDetailUiState.withCollection(collection: CollectionUiModel): CollectionDetailUiState {
        // The hub sponsor wins only when CollectionHubSponsorship is on and sponsor is non-null.
        // Otherwise assetCampaign, if present, becomes an on-platform promotion keyed by the
        // collection id. For example, with the flag off and both fields set, the result is
        // OnPlatformPromotion.
        val hubSponsor = collection.sponsor
        val staticSponsor = collection.assetCampaign
        val sponsorUi = if (featureFlags.isEnabled(FeatureFlag.CollectionHubSponsorship) && hubSponsor != null) {
            TopBar.Sponsor.Curated(hubSponsor)
        } else {
            staticSponsor?.let {
                TopBar.Sponsor.OnPlatformPromotion(collection.id.value, sponsor = it)
            }
        }
        // A null collection title is shown as an empty string.
        return copy(
            collection = DataState.Success(value = collection),
            topBar = TopBar(title = collection.title ?: "", sponsor = sponsorUi)
        )
    }

    private fun onTileClick(
        tile: TrackableItem,
        collection: CollectionItemUiModel,
        viewportPosition: ViewportPosition
    ) {
        // The tile-clicked event and the analytics event are sent at once, before the tile handler
        // is called. Both are recorded even if the handler finds no destination.
        eventHub.publish(BrowseTileClicked)
        analytics.onEvent(
            CollectionDetailEvent.TileClick(
                args.title?.let { catalog.Page.Id(it) },
                Content.Id(tile.id.value),
                collection.id.value.toDomainId(),
                (tile as? ServiceKeyHolder)?.serviceKey,
                viewportPosition.vertical.position,
                viewportPosition.horizontal.position,
                tile.trackingMetadata.typesUsed,
                tile.trackingMetadata.styleMap
            )
        )
        launch {
            // A null result from the handler means there is no destination, so no navigation
            // happens.
            tileClickHandler.handleTileContextAction(
                tileModel = tile,
                collectionModel = collection,
                pageId = null,
                pageRenderHintCtaKey = null,
                pageRenderHintContextMenuKey = null,
                viewportPosition = viewportPosition
            )?.let {
                // parentPageId comes from the title only when description is null. For example,
                // title "p" with no description gives ContentId.create("p"), and any non-null
                // description gives null.
                CollectionDetailAction.OpenTile(
                    destination = it,
                    parentPageId = args.title
                        ?.let { pageId -> RailDefinition.ContentId.create(pageId) }
                        .takeIf { args.description == null }
                )
                    .also { effect -> navigate(effect) }
            }
        }
    }

    private fun onTileImpression(
        tile: TrackableItem,
        rail: CollectionItemUiModel,
        viewportPosition: ViewportPosition
    ) {
        // Sends the more-options analytics event and opens the actions menu for the tile. Both use
        // the same tile id, rail id and grid position.
        subscribe {
            analytics
                .onEvent(
                    ActionsMenuAnalyticsEvent.MoreOptionsClick(
                        Content.Id(tile.id.value),
                        rail.id.value.toDomainId(),
                        args.title?.let { ContentItem.Id(it) },
                        viewportPosition.vertical.position,
                        viewportPosition.horizontal.position,
                        SourceScreen.Collection
                    )
                )
            // The campaign name and tracking id are filled in only when the rail is a
            // CollectionUiModel with an assetCampaign. Otherwise both are null.
            navigate(
                CollectionDetailAction.ActionsMenu(
                    Tile.Id(tile.id.value),
                    rail.id.value.toDomainId(),
                    null,
                    viewportPosition.vertical.position,
                    viewportPosition.horizontal.position,
                    SourceScreen.Collection,
                    (tile as? ServiceKeyHolder)?.serviceKey,
                    (rail as? CollectionUiModel)?.assetCampaign?.name,
                    (rail as? CollectionUiModel)?.assetCampaign?.campaignTrackingId,
                    tile.trackingMetadata.typesUsed,
                    tile.trackingMetadata.styleMap
                )
            )
        }
    }

    private fun onRetryClick() {
        // The job is launched under the key "retry" with a Unique policy. Loading is set before
        // the retry use case runs. The use case's return value is not read here, so fresh data
        // must arrive through the flow started in observeCollection.
        launchWhileVisible(jobPolicy = JobPolicy.Unique("retry")) {
            reduce {
                copy(
                    collection = DataState.Loading()
                )
            }
            retryRailUseCase(
                TileActionUseCase.Params(
                    id = args.id,
                    pageId = args.title?.let { catalog.Page.Id(it) },
                    tileId = args.description?.let { Tile.Id(it) }
                )
            )
        }
    }

    /**
     * Only a Success changes state. A failed widget fetch leaves the empty collection without a
     * background image and logs nothing.
     */
    private suspend fun setEmptyBackgroundImage() {
        val result = getMyStuffEmptyWidgetUseCase.execute()
        if (result is Result.Success) {
            val widget = result.value
            reduce { withBackgroundImage(widget) }
        }
    }

    /**
     * Both orientations come from the same widget, so portrait and landscape images always update
     * together.
     */
    private fun CollectionDetailUiState.withBackgroundImage(
        widget: MyStuffEmptyWidget
    ) = copy(
        emptyCollectionBackgroundImage = CollectionDetailUiState.EmptyCollectionBackgroundImage(
            portraitBackgroundImage = widget.imageUrlPortrait,
            landscapeBackgroundImage = widget.imageUrlLandscape
        )
    )

    /** The block runs once with the current state, unlike subscribe, which runs it on every state. */
    private fun withState(block: (CollectionDetailUiState) -> Unit) {
        // awaitState is suspending, so the block runs inside a launched coroutine rather than on
        // the caller's thread.
        launch { block(awaitState()) }
    }

    private fun refreshRail() {
        // Read once: a subscription would run again on the refreshing state and on its reset,
        // starting the refresh over and over.
        withState { state ->
            val railId = state.collection.current?.id?.value?.toDomainId()
            // With no current collection there is no rail id, so the refresh is skipped and
            // isRefreshing stays unchanged.
            if (railId != null) {
                reduce { withLoading() }
                // The Replace policy keyed "pull_to_refresh" is used for every refresh. The job is
                // kept in refreshJob so that Cancel can stop it.
                refreshJob = launch(jobPolicy = JobPolicy.Replace("pull_to_refresh")) {
                    handlePullToRefreshForCollection(
                        railId = railId
                    )
                    // isRefreshing is reset only after the refresh handler returns, which includes
                    // any cooldown delay.
                    reduce { clearState() }
                }
            }
        }
    }

    private fun onBackClick() {
        navigate(CollectionDetailAction.NavigateBack)
    }

    /**
     * This handler is reached from ChromecastButtonClick and opens the Chromecast drawer.
     */
    private fun onCloseClick() {
        navigate(CollectionDetailAction.OpenChromecastDrawer)
    }

    private fun CollectionDetailUiState.clearState() = copy(
        isRefreshing = false
    )

    /**
     * The original error is kept as the cause of a RuntimeException, so its stack stays available
     * to whoever reads the Failure.
     */
    private fun CollectionDetailUiState.withError(error: Throwable) = copy(
        collection = DataState.Failure(
            error = RuntimeException(
                "Error retrieving Collection",
                error
            )
        )
    )

    private fun CollectionDetailUiState.withLoading() = copy(
        isRefreshing = true
    )

    /**
     * The handler gets the state, this view model and the event, and runs in its own launched
     * coroutine.
     */
    private fun dispatchEvent(event: CollectionAction.CollectionDetailEvent) = subscribe { state ->
        launch {
            SponsorEventHandler(state, this@CollectionDetailViewModel, event)
        }
    }

    /**
     * The isShowMoreOptions and isShowMoreOptionsCW arguments fill the fields showMoreOptions and
     * showMoreOptionsCW.
     */
    private fun CollectionDetailUiState.withFeatureFlags(
        isPortraitTileRatioEnabled: Boolean,
        isWelraRoEnabled: Boolean,
        isRemoveFromContinueWatchingEnabled: Boolean,
        isShowMoreOptions: Boolean,
        isShowMoreOptionsCW: Boolean,
        isOverrideTileImageEnabled: Boolean
    ) = copy(
        isPortraitTileRatioEnabled = isPortraitTileRatioEnabled,
        isWelraRoEnabled = isWelraRoEnabled,
        isRemoveFromContinueWatchingEnabled = isRemoveFromContinueWatchingEnabled,
        showMoreOptions = isShowMoreOptions,
        showMoreOptionsCW = isShowMoreOptionsCW,
        isOverrideTileImageEnabled = isOverrideTileImageEnabled
    )

    private fun onCollectionNavigation(
        originRailId: RailDefinition.ContentId?,
        pageId: String?,
        selectedItemId: String?,
        railId: RailDefinition.ContentId
    ) {
        // When originRailId is null, railId is used as the origin. For example, with no reference
        // and id R, the event is GenreViewAll(R, R, page).
        analytics.onEvent(
            CollectionDetailEvent.GenreViewAll(
                originRailId ?: railId,
                railId,
                pageId?.let { catalog.Page.Id(it) }
            )
        )

        // The same page id fills both ContentItem.Id arguments of the picker route, and
        // selectedItemId is passed as given.
        navigate(
            CollectionDetailAction.OpenViewAllPicker(
                destination = BrowseRoute.PickerViewAllDetail(
                    originRailId ?: railId,
                    pageId?.let { ContentItem.Id(it) },
                    pageId?.let { ContentItem.Id(it) },
                    selectedItemId
                )
            )
        )
    }

    private fun onImpressionEvent(
        tileId: String,
        railId: String,
        gridRowIndex: Int,
        gridColumnIndex: Int,
        tileIndex: Int,
        typesUsed: List<String>?,
        styleMap: String?
    ) {
        // Each impression is queued with its grid row, column and tile index, plus the tile's
        // tracking types and style map, for the impression submitter to send.
        launchWhileVisible {
            impressionTracker.enqueuePendingImpression(
                BrowsePendingImpression(
                    tileId,
                    railId,
                    gridRowIndex,
                    gridColumnIndex,
                    tileIndex,
                    typesUsed,
                    styleMap
                )
            )
        }
    }

    private fun handleLandingPageAnalytics() {
        launch {
            // combine emits only after both inputs have produced a value, and then again on any
            // new value from either. Because isLoading is filtered to true and collections are
            // distinct, a first true followed by collection C sends one event, and a later
            // different collection C2 sends another.
            combine(
                isLoading.filter { it },
                states
                    .map { it.collection.current }
                    .filterNotNull()
                    .distinctUntilChanged()
            ) { event, collection -> event to collection }
                .collect { (_, collection) ->
                    analytics.onEvent(CollectionDetailEvent.LandingPage(args.title?.let { catalog.Page.Id(it) }, collection.id.value.toDomainId()))
                }
        }
    }

    /**
     * Each CollectionAction maps to exactly one handler. The view-all case draws all its ids from
     * args rather than from the event.
     */
    override fun handleEvent(event: CollectionAction, currentState: CollectionDetailUiState) {
        when (event) {
            is CollectionAction.TileClick -> onTileClick(
                tile = event.tile,
                collection = event.rail,
                viewportPosition = event.viewportPosition
            )

            is CollectionAction.MoreOptionsClick -> onTileImpression(
                tile = event.tile,
                rail = event.rail,
                viewportPosition = event.viewportPosition
            )

            CollectionAction.ViewAllClick -> onCollectionNavigation(
                originRailId = args.reference,
                pageId = args.title,
                selectedItemId = args.description,
                railId = args.id
            )

            CollectionAction.RetryClick -> onRetryClick()
            CollectionAction.BackClick -> onBackClick()
            Cancel -> clearCollection()
            Perform -> refreshRail()
            CollectionAction.ChromecastButtonClick -> onCloseClick()
            is PendingImpression -> onImpressionEvent(
                tileId = event.tileId,
                railId = event.railId,
                gridRowIndex = event.gridRowIndex,
                gridColumnIndex = event.gridColumnIndex,
                tileIndex = event.tileIndex,
                typesUsed = event.typesUsed,
                styleMap = event.styleMap
            )

            is CollectionAction.CollectionDetailEvent -> dispatchEvent(event)
        }
    }

    private suspend fun handlePullToRefreshForCollection(
        railId: RailDefinition.ContentId
    ) {
        // The result is handled with also, so the telemetry call below runs for every outcome
        // after the when branch has finished.
        pullToRefreshCollection.execute(
            id = railId
        ).also { result ->
            when (result) {
                is CooldownState.Performed -> {
                    analytics.onEvent(CollectionDetailEvent.PullToRefresh(railId))
                }

                is CooldownState.InCooldown -> {
                    // While the refresh is in cooldown, this waits defaultCooldown before
                    // returning. That keeps the refresh indicator visible, since refreshRail
                    // resets it only after this function ends.
                    delay(defaultCooldown)
                }
            }
            // The first argument is true only for an in-cooldown result. A performed refresh
            // reports false.
            pullToRefreshTelemetryTracker.trackPullToRefresh(
                result is CooldownState.InCooldown,
                RefreshLocation.Collection
            )
        }
    }

    /**
     * Called last in init, with args.isEnabled as the value.
     */
    private fun setConnectedIcon(
        showConnectedIcon: Boolean
    ) = reduce {
        withShowConnectedIcon(showConnectedIcon = showConnectedIcon)
    }

    private fun CollectionDetailUiState.withShowConnectedIcon(
        showConnectedIcon: Boolean
    ) = copy(
        showConnectedIcon = showConnectedIcon
    )
}
