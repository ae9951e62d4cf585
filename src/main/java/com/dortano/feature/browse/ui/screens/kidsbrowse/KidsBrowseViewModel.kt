package com.dortano.feature.browse.ui.screens.kidsbrowse

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.applogo.mapping.toAppLogo
import app.catalog.model.ContentItem
import app.collections.group.GroupUiModel
import app.collections.ui.CollectionItemUiModel
import app.features.FeatureFlag
import app.features.FeatureFlags
import app.core.RequestHandler
import app.tiles3.ServiceKeyHolder
import app.tiles3.TrackableItem
import collections.cta.CollectionsCtaSetUiModel
import com.dortano.analytics.api.LocationListener
import com.dortano.analytics.usertracking.AnalyticsEvent as UserTrackingEvent
import com.dortano.analytics.usertracking.AnalyticsTracker
import com.dortano.feature.applogo.usecase.GetAppLogoUseCase
import com.dortano.feature.browse.CooldownState
import com.dortano.feature.browse.defaultCooldown
import com.dortano.feature.browse.ui.PullToRefreshTracker
import com.dortano.feature.browse.ui.RefreshLocation
import com.dortano.feature.browse.ui.TileFactory
import com.dortano.feature.browse.ui.TileInteractionHandler
import com.dortano.feature.browse.ui.mystuff.MyStuffCtaRepository
import com.dortano.feature.browse.ui.screens.browse.CastStateFlow
import com.dortano.feature.browse.ui.toVelletixParams
import com.dortano.feature.browse.usecase.ClearPageCacheUseCase
import com.dortano.feature.browse.usecase.GetKidsBrowseNodeIdUseCase
import com.dortano.feature.browse.usecase.GetKidsPageUseCase
import com.dortano.feature.browse.usecase.RefreshRailUseCase
import com.dortano.feature.ctasets.CtaSetErrorListener
import com.dortano.ui.arch.BaseViewModel
import com.dortano.ui.arch.DataState
import common.result.Result
import configs.Configs
import javax.inject.Provider
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch
import logos.LogoScreen
import navigation.LocationEvent
import rail.indexOfRailLink

/**
 * ViewModel of the kids home screen: the kids page (the kids menu item's node), its tiles, CTAs
 * and pull to refresh; written from its callers (the kids browse fragment and the collectors of
 * this package), as the browse screen's view model does for the main profile's pages.
 */
internal class KidsBrowseViewModel(
    savedStateHandle: SavedStateHandle,
    private val configs: Provider<Configs>,
    private val featureFlags: FeatureFlags,
    private val getKidsPage: GetKidsPageUseCase,
    private val getKidsBrowseNodeId: GetKidsBrowseNodeIdUseCase,
    private val getRetryPageUseCase: ClearPageCacheUseCase,
    private val pullToRefreshPage: RefreshRailUseCase,
    private val pullToRefreshTelemetryTracker: PullToRefreshTracker,
    private val ctaClickHandler: TileFactory,
    val tileClickHandler: TileInteractionHandler,
    val ctaSetReportManager: CtaSetErrorListener,
    val myStuffCtaHandler: MyStuffCtaRepository,
    private val userTracking: AnalyticsTracker,
    private val analyticsLocationTracker: LocationListener<LocationEvent>,
    private val getCastButtonStateUseCase: RequestHandler,
    private val getAppLogo: GetAppLogoUseCase,
) : BaseViewModel<KidsBrowseUiState, CtaSet, KidsBrowseAction>(KidsBrowseUiState.Empty) {

    /**
     * Fallback tile images passed to the group mapper; no configuration supplies them, so both
     * are empty.
     */
    data class TileFallbackBackgroundImageUrl(
        val backgroundImageUrl: String = "",
        val imageUrl: String = "",
    )

    val tileFallbackBackgroundImageUrl = TileFallbackBackgroundImageUrl()

    /** The rail the kids home opens on (KidsHomeRoute's targetRailLinkId), used once. */
    private var targetRailLinkId: String? = savedStateHandle.get<String>("targetRailLinkId")

    private var pageJob: Job? = null

    init {
        updateFeatureFlags()
        observePage()
        observeMyStuff()
        observeCastButtonState()
        handleTracking()
        loadAppLogo()
    }

    /** [navigate] for the collectors in this package. */
    fun emitAction(action: KidsBrowseAction) {
        navigate(action)
    }

    /** [reduce] for the collectors in this package, which pass the state as the argument. */
    fun applyStateUpdate(reducer: (KidsBrowseUiState) -> KidsBrowseUiState) {
        reduce { reducer(this) }
    }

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

    /**
     * Loads the kids page and maps it to the group the screen shows; a failure keeps any group
     * already shown. The target rail is applied to the first page only.
     */
    private fun observePage() {
        pageJob?.cancel()
        pageJob = viewModelScope.launch {
            PageMappedFlow(getKidsPage(), this@KidsBrowseViewModel).collect { result ->
                when (result) {
                    is Result.Success -> {
                        val group = result.value
                        val index = group.indexOfRailLink(targetRailLinkId)
                        targetRailLinkId = null
                        reduce { copy(group = DataState.Success(KidsBrowseUiState.Group(group, index))) }
                    }

                    is Result.Failure -> reduce { copy(group = DataState.Failure(result.error, group.current)) }
                }
            }
        }
    }

    /** The My Stuff CTA states follow the tiles of the group shown. */
    private fun observeMyStuff() {
        viewModelScope.launch {
            val update = MyStuffUpdateAction(this@KidsBrowseViewModel)
            val flatMap = MyStuffFlatMapLatest(this@KidsBrowseViewModel)
            states
                .mapNotNull { it.group.current }
                .distinctUntilChanged()
                .flatMapLatest { group -> flow { flatMap(this, group) } }
                .collect { @Suppress("UNCHECKED_CAST") update(it as Map<TrackableItem.Id, Boolean>) }
        }
    }

    /** The top bar's app logo: the kids screen's. */
    private fun loadAppLogo() {
        viewModelScope.launch {
            val logo = getAppLogo.execute(GetAppLogoUseCase.AppLogoRequest(LogoScreen.Kids)).toAppLogo()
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

    /** The group title goes to the breadcrumbs and the analytics location. */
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
    }

    override fun handleEvent(event: CtaSet, currentState: KidsBrowseUiState) {
        when (event) {
            CtaSet.ClickEvent.ChromecastButtonClick -> navigate(KidsBrowseAction.OpenChromecastDrawer)
            CtaSet.ClickEvent.RetryClick -> viewModelScope.launch {
                reduce { copy(group = DataState.Loading()) }
                getKidsBrowseNodeId().first()?.let {
                    getRetryPageUseCase.execute(ClearPageCacheUseCase.Params(ContentItem.Id(it)))
                }
                observePage()
            }
            is CtaSet.ClickEvent.CtaClick -> currentState.group.current?.uiModel?.let { group ->
                onCtaClick(event.tile, event.ctaType, event.rail, group.id.value)
            }
            is CtaSet.ClickEvent.TileClick -> currentState.group.current?.uiModel?.let { group ->
                viewModelScope.launch {
                    OnTileClickAction(this@KidsBrowseViewModel, event.tile, event.collection, group, event.viewportPosition).run()
                }
            }
            Perform -> currentState.group.current?.uiModel?.let { group ->
                reduce { copy(isRefreshing = true) }
                viewModelScope.launch {
                    OnPullToRefreshAction(this@KidsBrowseViewModel, group.id.value).run()
                    observePage()
                }
            }
            else -> Unit
        }
    }

    /** A CTA opens the route the CTA handler makes for it; no route, no navigation. */
    private fun onCtaClick(
        tile: TrackableItem,
        ctaType: CollectionsCtaSetUiModel.Type,
        rail: CollectionItemUiModel,
        pageId: String,
    ) {
        viewModelScope.launch {
            val route = ctaClickHandler.createTile(
                ctaType,
                tile.id.value,
                rail.id.value,
                pageId,
                rail.sponsor,
                (tile as? ServiceKeyHolder)?.serviceKey,
                tile.toVelletixParams(configs.get()),
            )
            if (route != null) {
                emitAction(KidsBrowseAction.OpenTile(route))
            }
        }
    }

    /**
     * Refreshes the page unless it is in its cooldown; a refresh in cooldown waits
     * [defaultCooldown] before its telemetry is sent, which is sent for both outcomes.
     */
    suspend fun handlePullToRefresh(pageId: String) {
        val result = pullToRefreshPage(pageId)
        if (result is CooldownState.InCooldown) {
            delay(defaultCooldown)
        }
        pullToRefreshTelemetryTracker.trackPullToRefresh(
            result is CooldownState.InCooldown,
            RefreshLocation.Page,
        )
    }
}
