package com.dortano.feature.browse.ui.screens.browse

import app.analytics.AnalyticsEvent
import androidx.lifecycle.viewModelScope
import navigation.MainBottomNavigationEvent
import com.dortano.analytics.usertracking.AnalyticsEvent as UserTrackingEvent
import com.dortano.analytics.usertracking.AnalyticsTracker
import com.dortano.feature.browse.ui.BrowseRoute
import com.dortano.ui.arch.BaseViewModel
import com.dortano.ui.labels.LabelStringIds
import configs.Configs
import com.dortano.feature.browse.ui.TileFactory
import com.dortano.feature.browse.ui.toVelletixParams
import collections.cta.CollectionsCtaSetUiModel
import app.features.FeatureFlag
import app.features.FeatureFlags
import javax.inject.Provider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch
import tracking2.TrackingController
import navigation.LocationEvent
import com.dortano.analytics.api.LocationListener
import com.dortano.feature.browse.CooldownState
import com.dortano.feature.browse.defaultCooldown
import com.dortano.feature.browse.ui.PullToRefreshTracker
import com.dortano.feature.browse.ui.RefreshLocation
import com.dortano.feature.browse.usecase.RefreshRailUseCase
import kotlinx.coroutines.delay
import app.collections.ui.CollectionItemUiModel
import common.result.Result
import app.profile2.SubscriptionStatus
import app.tiles3.ServiceKeyHolder
import app.catalog.model.Content
import catalog.Page
import com.dortano.feature.actionsmenu.analytics.SourceScreen
import app.rail.mapping.toDomainId
import app.collections.ui.CollectionUiModel
import app.tiles3.TrackableItem
import com.dortano.feature.account.usecase.GetUserSubscriptionUseCase
import core.usecase.SuspendUseCase
import app.catalog.model.ContentItem
import app.collections.group.GroupUiModel
import app.rail.toDomain
import com.dortano.feature.browse.ui.screens.browse.components.menu.BrowseMenuItemUiModel
import com.dortano.feature.browse.usecase.ClearPageCacheUseCase
import com.dortano.feature.browse.usecase.GetPlaylistsUseCase
import com.dortano.feature.browse.usecase.GetSelectedPageIdFlow
import com.dortano.feature.browse.usecase.GetTileUseCase2
import com.dortano.feature.ctasets.CtaSetErrorListener
import com.dortano.ui.arch.DataState
import kotlinx.coroutines.Job
import app.core.RequestHandler
import com.dortano.feature.mystuff.usecase.FetchMyStuffUseCase
import com.dortano.feature.browse.ui.TileInteractionHandler
import com.dortano.feature.browse.ui.mystuff.MyStuffCtaRepository
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import com.dortano.feature.applogo.usecase.GetAppLogoUseCase
import app.applogo.mapping.toAppLogo
import logos.LogoScreen

/**
 * ViewModel of the Browse screen.
 */
class BrowseViewModel internal constructor(
    private val configs: Provider<Configs>,
    private val featureFlags: FeatureFlags,
    private val collectionsCtaActionHandler: TileFactory,
    private val getProfileId: SuspendUseCase<String>,
    private val getSubscription: GetUserSubscriptionUseCase,
    private val isOnHoldWebRedirectEnabled: SuspendUseCase<Boolean>,
    private val userTracking: AnalyticsTracker,
    private val analyticsLocationTracker: LocationListener<LocationEvent>,
    val metricTracker: TrackingController,
    private val bottomNavigationEvents: Flow<MainBottomNavigationEvent>,
    private val pullToRefreshPage: RefreshRailUseCase,
    private val pullToRefreshTelemetryTracker: PullToRefreshTracker,
    private val getBrowseMenu: GetPlaylistsUseCase,
    private val getSelectedMenuItemId: GetSelectedPageIdFlow,
    private val getPage: GetTileUseCase2,
    val getRetryPageUseCase: ClearPageCacheUseCase,
    private val ctaSetReportManager: CtaSetErrorListener,
    private val myStuffCtaHandler: MyStuffCtaRepository,
    val tileClickHandler: TileInteractionHandler,
    private val getMyStuffEmptyWidgetUseCase: FetchMyStuffUseCase,
    private val getCastButtonStateUseCase: RequestHandler,
    private val getAppLogo: GetAppLogoUseCase,
) : BaseViewModel<BrowseUiState, BrowseEvent, BrowseAction>(BrowseUiState.Empty) {

    /**
     * Both collectors start at construction and live as long as the view model scope.
     */
    init {
        handleTracking()
        handleTabReselectedEvents()
        updateFeatureFlags()
        observeMenu()
        observeCastButtonState()
        loadAppLogo()
    }

    /**
     * Fallback tile images passed to the group mapper; no configuration supplies them, so both
     * are empty and tiles without images show no fallback.
     */
    data class TileFallbackBackgroundImageUrl(
        val backgroundImageUrl: String = "",
        val imageUrl: String = "",
    )

    val tileFallbackBackgroundImageUrl = TileFallbackBackgroundImageUrl()

    /**
     * The job observing the selected menu item's group; replaced, and the old one cancelled, on
     * each selection or refresh.
     */
    var getGroupJob: Job? = null
        private set

    /** The state flow, for the collectors in this package that read it. */
    val state: Flow<BrowseUiState>
        get() = states

    fun getCtaSetReportManager(): CtaSetErrorListener = ctaSetReportManager

    fun getMyStuffCtaHandler(): MyStuffCtaRepository = myStuffCtaHandler

    /** [navigate] for the collectors in this package. */
    fun dispatchEffect(action: BrowseAction) {
        navigate(action)
    }

    /** [reduce] for the collectors in this package, which pass the state as the argument. */
    fun applyStateUpdate(reducer: (BrowseUiState) -> BrowseUiState) {
        reduce { reducer(this) }
    }

    /**
     * Menu items come from the menu use case; the first list selects the first item, and later
     * selections come from the selected item store (the browse menu dialog) or from clicks.
     */
    private fun observeMenu() {
        viewModelScope.launch {
            val updater = BrowseMenuUpdater(this@BrowseViewModel)
            BrowseMenuFlow(getBrowseMenu()).collect { updater(it) }
        }
        viewModelScope.launch {
            getSelectedMenuItemId().collect { triggerSelectMenuItemById(it) }
        }
        // The My Stuff CTA states follow the tiles of the group shown.
        viewModelScope.launch {
            val updater = MyStuffStateUpdater(this@BrowseViewModel)
            MyStuffNotNullFlow(states)
                .distinctUntilChanged()
                .flatMapLatest { getMyStuffCtaHandler().observeCtaStates(it) }
                .collect { updater(it) }
        }
        viewModelScope.launch {
            MappedMenuFlow(states)
                .distinctUntilChangedBy { it.id }
                .collect(MenuTrackingCollector(this@BrowseViewModel))
        }
    }

    /**
     * The flags the group mapper reads from the state (ObserveGroupMapCollector), set before the
     * first group is mapped, as the collection screen sets its own.
     */
    private fun updateFeatureFlags() {
        reduce {
            copy(
                isPortraitTileRatioEnabled = featureFlags.isEnabled(FeatureFlag.PortraitTileRatio),
                showMoreOptions = featureFlags.isEnabled(FeatureFlag.ActionsMenu),
                showMoreOptionsOnContinueWatching = featureFlags.isEnabled(FeatureFlag.ActionsMenuCW),
                isRemoveFromContinueWatchingEnabled = featureFlags.isEnabled(FeatureFlag.RemoveFromContinueWatching),
                isOverrideTileImageEnabled = featureFlags.isEnabled(FeatureFlag.OverrideTileImage),
                isTop10RailEnabled = featureFlags.isEnabled(FeatureFlag.Top10Rail),
                isTop10RailImageEnabled = featureFlags.isEnabled(FeatureFlag.Top10RailImage),
                isShowcaseRailEnabled = featureFlags.isEnabled(FeatureFlag.ShowcaseRail),
                isCtaSetRenderHintReportEnabled = featureFlags.isEnabled(FeatureFlag.CtaSetRenderHintReport),
                isGamesRailEnabled = featureFlags.isEnabled(FeatureFlag.Games),
                isCollectionLiveBadgeEnabled = featureFlags.isEnabled(FeatureFlag.CollectionLiveBadge),
            )
        }
    }

    /** The top bar's app logo: the browse (navigation 2.0) screen's. */
    private fun loadAppLogo() {
        viewModelScope.launch {
            val logo = getAppLogo.execute(GetAppLogoUseCase.AppLogoRequest(LogoScreen.BrowseNav2dot0)).toAppLogo()
            reduce { copy(appLogo = logo) }
        }
    }

    /** The top bar's cast button follows the cast connection while the screen is visible. */
    private fun observeCastButtonState() {
        launchWhileVisible {
            CastStateFlow(getCastButtonStateUseCase()).collect {
                reduce { copy(chromecastButtonConnectionState = it) }
            }
        }
    }

    /**
     * Called from inside a state update (BrowseMenuUpdater), so it runs after that update: the
     * first menu item is selected if nothing is selected by then.
     */
    fun selectInitialMenuItem() {
        viewModelScope.launch {
            val menu = awaitState().menu
            if (menu.selectedMenuItemPosition == null && menu.menuItems.isNotEmpty()) {
                selectMenuItemAt(0)
            }
        }
    }

    /** Selects the menu item with this id; an id not in the menu is ignored. */
    suspend fun triggerSelectMenuItemById(id: String) {
        val position = awaitState().menu.menuItems.indexOfFirst { it.id == id }
        if (position >= 0) {
            selectMenuItemAt(position)
        }
    }

    /** Loads the selected menu item's group again, e.g. after its cache was cleared. */
    suspend fun triggerRefreshMenuState() {
        awaitState().menu.selectedMenuItem?.let { observeGroup(it) }
    }

    private suspend fun selectMenuItemAt(position: Int) {
        val item = awaitState().menu.menuItems.getOrNull(position) ?: return
        reduce { copy(menu = menu.copy(selectedMenuItemPosition = position), group = DataState.Loading()) }
        observeGroup(item)
    }

    /**
     * Loads the item's page by its node id and maps it to the group shown by the screen; the
     * previous group load is cancelled first.
     */
    private fun observeGroup(item: BrowseMenuItemUiModel, targetRailLinkId: String? = null) {
        getGroupJob?.cancel()
        getGroupJob = viewModelScope.launch {
            val handler = ObserveGroupErrorHandler(this@BrowseViewModel, item.isMyStuff, item.id, targetRailLinkId)
            ObserveGroupFlow(
                flow { emit(getPage.execute(GetTileUseCase2.Params(item.nodeId.toDomain()))) },
                this@BrowseViewModel,
            ).collect { handler(it) }
        }
    }

    suspend fun triggerShowGroup(uiModel: GroupUiModel, isMyStuff: Boolean, indexOfRailLink: Int) {
        reduce {
            copy(
                group = DataState.Success(
                    BrowseUiState.Group(uiModel = uiModel, targetRailIndex = indexOfRailLink, isMyStuff = isMyStuff)
                )
            )
        }
        HandlePageSuccessLambda(uiModel, isMyStuff, this)()
    }

    /**
     * The empty My Stuff screen's background, from the My Stuff empty widget, as the collection
     * screen sets it; a failed lookup leaves the screen without one.
     */
    suspend fun setEmptyBackgroundImageStatic() {
        val result = getMyStuffEmptyWidgetUseCase.execute()
        if (result is Result.Success) {
            val widget = result.value
            reduce {
                copy(
                    emptyMyStuffBackgroundImage = BrowseUiState.EmptyMyStuffBackgroundImage(
                        portraitBackgroundImage = widget.imageUrlPortrait,
                        landscapeBackgroundImage = widget.imageUrlLandscape,
                    )
                )
            }
        }
    }

    /** The group fails, keeping any group already shown; the menu section load is tracked as failed. */
    suspend fun handleGroupError(error: Throwable, id: String) {
        reduce { copy(group = DataState.Failure(error, group.current)) }
        FailedTrackingCollector(this).trackFailure(awaitState().menu.selectedMenuItem?.alias ?: id)
    }

    override fun handleEvent(event: BrowseEvent, currentState: BrowseUiState) {
        when (event) {
            is TopBarClick -> viewModelScope.launch { triggerSelectMenuItemById(event.menuItem.id) }
            // Back and the empty My Stuff screen both return to the first menu item.
            BrowseEvent.BrowseClickEvent.BackClick,
            BrowseEvent.BrowseClickEvent.MyStuffBackToBrowseClick -> viewModelScope.launch { selectMenuItemAt(0) }
            BrowseEvent.BrowseClickEvent.MenuMoreClick -> navigate(BrowseAction.OpenBrowseMenu)
            BrowseEvent.BrowseClickEvent.ChromecastButtonClick -> navigate(BrowseAction.OpenChromecastDrawer)
            BrowseEvent.BrowseClickEvent.RetryClick -> currentState.menu.selectedMenuItem?.let { item ->
                viewModelScope.launch {
                    RetryClickLambda(this@BrowseViewModel, item.nodeId.value)(this)
                    triggerRefreshMenuState()
                }
            }
            // A My Stuff CTA adds the tile's asset to My Stuff, or removes it, in place (as the
            // group and schedule screens do); it never navigates.
            is BrowseEvent.BrowseClickEvent.CtaClick -> if (event.ctaType is CollectionsCtaSetUiModel.Type.MyStuff) {
                viewModelScope.launch {
                    myStuffCtaHandler.updateErrorLabels(event.tile.id.value, LabelStringIds.myStuffNotAdded, LabelStringIds.myStuffNotRemoved)
                }
            } else currentState.group.current?.uiModel?.let { group ->
                onCtaClick(event.tile, event.ctaType, event.rail, group.id.value)
            }
            is BrowseEvent.BrowseClickEvent.TileClick -> currentState.group.current?.uiModel?.let { group ->
                viewModelScope.launch {
                    TileClickContinuation(this@BrowseViewModel, event.tile, event.collection, group, event.viewportPosition)()
                }
            }
            // More options opens the tile's actions menu (the browse navigator's ActionsMenu), as the
            // collection page does.
            is BrowseEvent.BrowseClickEvent.MoreOptionsClick -> currentState.group.current?.uiModel?.let { group ->
                navigate(
                    BrowseAction.ActionsMenu(
                        Content.Id(event.tile.id.value),
                        event.rail.id.value.toDomainId(),
                        Page.Id(group.id.value),
                        event.viewportPosition.vertical.position,
                        event.viewportPosition.horizontal.position,
                        SourceScreen.Browse,
                        (event.tile as? ServiceKeyHolder)?.serviceKey,
                        (event.rail as? CollectionUiModel)?.assetCampaign?.name,
                        (event.rail as? CollectionUiModel)?.assetCampaign?.campaignTrackingId,
                        event.tile.trackingMetadata.typesUsed,
                        event.tile.trackingMetadata.styleMap,
                    )
                )
            }
            PerformAction -> currentState.group.current?.uiModel?.let { group ->
                reduce { copy(isRefreshing = true) }
                onPullToRefresh(group.id.value)
            }
            else -> Unit
        }
    }

    /**
     * Runs asynchronously in the view model scope, so the navigation effect arrives after the
     * subscription checks, or not at all if the scope is cleared first.
     */
    fun onCtaClick(
        tile: TrackableItem,
        ctaType: CollectionsCtaSetUiModel.Type,
        rail: CollectionItemUiModel,
        pageId: String,
    ) {
        viewModelScope.launch {
            // Built before the flag check because both resolution paths pass it to the handler.
            val ctaContext = tile.toVelletixParams(configs.get())
            // Without the lightweight portfolio the CTA is resolved straight away.
            if (!featureFlags.isEnabled(FeatureFlag.LightweightPortfolio)) {
                val route = collectionsCtaActionHandler.createTile(
                    ctaType,
                    tile.id.value,
                    rail.id.value,
                    pageId,
                    rail.sponsor,
                    (tile as? ServiceKeyHolder)?.serviceKey,
                    ctaContext,
                )
                // A null route means the CTA has no destination, so no navigation effect is sent.
                if (route != null) {
                    navigate(BrowseAction.OpenTile(route))
                }
                return@launch
            }
            val profileId = getProfileId()
            // A failed subscription lookup becomes null, so the CTA then runs through the normal
            // handler rather than being blocked.
            val subscription = when (val result = getSubscription.execute(profileId)) {
                is Result.Success -> result.value
                is Result.Failure -> null
            }
            // Only OnHold is diverted; any other status, including none, resolves the CTA as
            // usual.
            when (subscription?.status) {
                SubscriptionStatus.OnHold -> {
                    // Accounts on hold are sent to the web page or to the on-hold screen instead.
                    if (isOnHoldWebRedirectEnabled()) {
                        navigate(BrowseAction.OpenTile(BrowseRoute.Web(configs.get().get().account.onHold.manageUrl)))
                        // Returning here keeps the on-hold screen from also being dispatched after
                        // the web redirect.
                        return@launch
                    }
                    navigate(BrowseAction.OpenTile(BrowseRoute.OnHold))
                }

                else -> {
                    val route = collectionsCtaActionHandler.createTile(
                        ctaType,
                        tile.id.value,
                        rail.id.value,
                        pageId,
                        rail.sponsor,
                        (tile as? ServiceKeyHolder)?.serviceKey,
                        ctaContext,
                    )
                    if (route != null) {
                        navigate(BrowseAction.OpenTile(route))
                    }
                }
            }
        }
    }

    private fun handleTracking() {
        viewModelScope.launch {
            states
                .mapNotNull { it.group.current?.uiModel }
                .distinctUntilChangedBy { it.id }
                .collect { group ->
                    userTracking.leaveBreadcrumb(UserTrackingEvent.BrowseSection(group.title ?: ""))
                    analyticsLocationTracker.onLocation(LocationEvent(group.title ?: ""))
                }
        }
        viewModelScope.launch {
            states
                .mapNotNull { it.menu.selectedMenuItem?.alias }
                .distinctUntilChanged()
                .collect { alias ->
                    metricTracker.startTracking(
                        AnalyticsEvent.SectionLoad(alias, AnalyticsEvent.SectionLoad.SectionType.MENU)
                    )
                }
        }
    }

    private fun handleTabReselectedEvents() {
        viewModelScope.launch {
            // Only a reselection of the tab triggers a refresh; other bottom navigation events are
            // ignored.
            bottomNavigationEvents.filterIsInstance<MainBottomNavigationEvent.TabReselected>().collect {
                navigate(BrowseAction.DispatchRefresh)
            }
        }
    }

    fun onPullToRefresh(pageId: String) {
        viewModelScope.launch {
            try {
                handlePullToRefreshForPage(pageId)
                // The group is a one-shot load, so it is loaded again to show the refreshed page.
                triggerRefreshMenuState()
            } finally {
                // Runs in finally so the refresh indicator is cleared even when the refresh throws
                // or the coroutine is cancelled.
                reduce { copy(isRefreshing = false) }
            }
        }
    }

    /**
     * Refreshes the page unless it is in its cooldown; as the collection screen does, a refresh in
     * cooldown waits [defaultCooldown] before its telemetry is sent, which is sent for both outcomes.
     */
    private suspend fun handlePullToRefreshForPage(pageId: String) {
        val result = pullToRefreshPage(pageId)
        if (result is CooldownState.InCooldown) {
            delay(defaultCooldown)
        }
        pullToRefreshTelemetryTracker.trackPullToRefresh(
            result is CooldownState.InCooldown,
            RefreshLocation.Page
        )
    }
}
