/*
 * Drives the actions menu opened from a search tile. On creation it watches for network loss and
 * loads the tile's menu model, then turns CTA clicks into navigation events, analytics events and
 * MyStuff toggles. getActionsMenu builds a TilesActionsMenuUiModel from a search result when
 * args.serviceKey is null, or from a live channel lookup otherwise. observeTile stores that model
 * as DataState.Success, or navigates back when nothing was found. handleEvent sends clicks through
 * handleActionType to the action helpers, which navigate and then set shouldHide through
 * refreshState.
 */
package com.dortano.feature.search.ui.screens.actionsmenu

import app.catalog2.ContentMarker
import app.catalog.tile.RatingsData
import app.features.FeatureFlag
import app.features.FeatureFlags
import app.provider.AppConfigProvider
import app.rails.mapRail
import tiles.tileIdOf
import tiles.uuidOf
import app.tiles3.TilesActionsMenuUiModel
import app.tiles3.withWatchlistState
import collections.cta.CollectionsCtaSetUiModel
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.analytics.usertracking.AnalyticsTracker
import com.dortano.core.network.usecase.NetworkDisconnectedDebounceUseCase
import com.dortano.feature.actionsmenu.MyStuffCtaHandler
import com.dortano.feature.actionsmenu.analytics.ActionsMenuAnalyticsEvent
import com.dortano.feature.actionsmenu.analytics.CtaType
import com.dortano.feature.browse.usecase.FetchServiceUseCase
import com.dortano.feature.ctasets.CtaSetErrorListener
import com.dortano.feature.bellero.usecase.GetBelleRoUseCase
import com.dortano.feature.search.ui.mappers.toCardModel
import com.dortano.feature.search.usecase.SearchResultUseCase
import com.dortano.feature.search.usecase.TileContextMenuUseCase
import com.dortano.ui.arch.BaseViewModel
import com.dortano.ui.arch.DataState
import com.dortano.ui.arch.JobPolicy
import com.dortano.ui.labels.LabelStringIds
import common.result.Result
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.isActive
import app.cta.CtaSetContext

/**
 * args supplies the tile id, the optional service key, the context-menu CTA set key, and the tile
 * and collection positions reported with every CTA click; state starts as
 * SearchTileActionsMenuUiState.Empty.
 */
internal class SearchTileActionsMenuViewModel(
    private val featureFlags: FeatureFlags,
    private val args: ActionsMenuItem,
    private val analytics: AnalyticsListener,
    private val myStuffCtaHandler: MyStuffCtaHandler,
    private val getNetworkDisconnectedDebounceUseCase: NetworkDisconnectedDebounceUseCase,
    private val getSearchTileUseCase: SearchResultUseCase,
    private val getBelleRoUseCase: GetBelleRoUseCase,
    private val configs: AppConfigProvider,
    private val getMoreOptionsSearchUseCase: TileContextMenuUseCase,
    private val getLiveChannelTile: FetchServiceUseCase,
    private val userTracking: AnalyticsTracker,
    private val ctaSetReportManager: CtaSetErrorListener,
) : BaseViewModel<SearchTileActionsMenuUiState, SearchUiEvent, SearchNavigationEvent>(
    SearchTileActionsMenuUiState.Empty
) {

    init {
        // Network observation starts before the tile loads, so a disconnect can navigate back even
        // while observeTile is still waiting for data.
        observeNetworkState()
        launch { observeTile() }
    }

    /**
     * Returns null when the chosen lookup finds nothing, and observeTile treats that as an
     * unavailable tile.
     */
    @Suppress("ReturnCount")
    private suspend fun getActionsMenu(tileId: String, serviceKey: String?): TilesActionsMenuUiModel? {
        // Flags are read once per call, so flag changes after loading don't alter the model
        // already built.
        val withMetadata = featureFlags.isEnabled(FeatureFlag.ActionsMenuWithMetadata)
        val withSynopsis = featureFlags.isEnabled(FeatureFlag.ActionsMenuWithSynopsis)
        val withAgeRatingTiles = featureFlags.isEnabled(FeatureFlag.AgeRatingBadgeBrowseTiles)
        val reportCtaSetRenderHint = featureFlags.isEnabled(FeatureFlag.CtaSetRenderHintReport)
        val isRemoveFromContinueWatchingEnabled = featureFlags.isEnabled(FeatureFlag.RemoveFromContinueWatching)
        val config = configs.get()
        // first() takes only the first value the BelleRo flow emits and suspends until one
        // arrives; later emissions are not observed.
        val belleRo = getBelleRoUseCase().first()
        // Rating thresholds come from the app config snapshot read just above, paired with the
        // BelleRo value.
        val ratingsData = RatingsData(
            belleRo = belleRo,
            minRatingPercentageValue = config.ratingOpinionThresholdValue,
            rottenTomatoesFreshMinimumValue = config.freshRatingThresholdValue,
        )
        // A null service key means an ordinary search result; a non-null key means the tile is a
        // live channel fetched by that key.
        return if (serviceKey == null) {
            // If the search lookup returns null, the let is skipped and the whole method returns
            // null.
            getSearchTileUseCase(SearchResultUseCase.Params(tileId))?.let { marker ->
                val contextMenuItems = getMoreOptionsSearchUseCase(
                    TileContextMenuUseCase.Params(
                        tile = marker,
                        contextMenuCtaSetKey = args.contextMenuCtaSetKey,
                    )
                )
                // The context-menu items are passed as the card's CTA set, which hasMyStuffAction
                // inspects right after mapping.
                marker.toCardModel(
                    shouldDisplayMetadata = withMetadata,
                    shouldDisplaySynopsis = withSynopsis,
                    shouldDisplayAgeRating = withAgeRatingTiles,
                    isSampleContentEnabled = featureFlags.isEnabled(FeatureFlag.SampleContent),
                    ratingsData = ratingsData,
                    ctaSet = contextMenuItems,
                ).let {
                    // The watchlist state is applied only when the CTA set holds a MyStuff action.
                    if (it.hasMyStuffAction()) {
                        it.withWatchlistState()
                    } else {
                        it
                    }
                }
            }
        } else {
            // The channel branch maps with no rail id or rail CTA set key and never applies
            // watchlist state. CTA set errors are reported under this menu's tileId with the
            // ActionsMenuSearch context, and the callback's first argument is ignored.
            getLiveChannelTile.fetch(FetchServiceUseCase.FetchKey.ServiceKey(serviceKey))?.let { tile ->
                mapRail(
                    content = tile,
                    railId = null,
                    isCtaSetRenderHintReportEnabled = reportCtaSetRenderHint,
                    isRemoveFromContinueWatchingEnabled = isRemoveFromContinueWatchingEnabled,
                    shouldDisplaySynopsis = withSynopsis,
                    shouldDisplayMetadata = withMetadata,
                    shouldDisplayAgeRating = withAgeRatingTiles,
                    pageContextMenuCtaSetKey = args.contextMenuCtaSetKey,
                    railContextMenuCtaSetKey = null,
                    onReportCtaSetError = { _, ctaSetError ->
                        ctaSetReportManager.onCtaSetError(
                            tileId,
                            ctaSetError,
                            CtaSetContext.ActionsMenuSearch,
                        )
                    },
                )
            }
        }
    }

    /**
     * A null model or a null CTA set counts as having no MyStuff action.
     */
    private fun TilesActionsMenuUiModel?.hasMyStuffAction() =
        this?.ctaSet?.any { it.type is CollectionsCtaSetUiModel.Type.MyStuff } ?: false

    /**
     * Only sets shouldHide and leaves the tile untouched; each action helper calls it after
     * navigate, so the hide follows the navigation event.
     */
    private fun refreshState() {
        reduce { copy(shouldHide = true) }
    }

    /**
     * Opens the channel without a tile lookup or click analytics.
     */
    private fun emitDefaultAction() {
        navigate(SearchNavigationEvent.OpenChannel)
        refreshState()
    }

    /**
     * Opens the channel and player for the service key carried by the CTA type itself, not the
     * model's key.
     */
    private fun emitServiceAction(serviceKey: String) {
        navigate(SearchNavigationEvent.OpenChannelAndPlayer(serviceKey))
        refreshState()
    }

    private fun emitPaywallAction(
        model: TilesActionsMenuUiModel,
        requiredContentSegments: List<String>?,
        requiredAccountSegments: List<String>?,
    ) {
        // When the model has a service key, the channel paywall opens without analytics, and the
        // return skips the search-tile path.
        model.serviceKey?.let {
            navigate(
                SearchNavigationEvent.OpenChannelPaywall(
                    serviceKey = it,
                    requiredContentSegments = requiredContentSegments,
                    requiredAccountSegments = requiredAccountSegments,
                )
            )
            refreshState()
            return
        }
        // Without a service key the search tile is looked up by id. If it is missing, nothing is
        // tracked or navigated and the menu stays open.
        getSearchTileUseCase(SearchResultUseCase.Params(model.id.value))?.let {
            trackCtaClick(tile = it, ctaType = CtaType.Paywall)
            navigate(
                SearchNavigationEvent.OpenPaywall(
                    tile = it,
                    requiredContentSegments = requiredContentSegments,
                    requiredAccountSegments = requiredAccountSegments,
                )
            )
            refreshState()
        }
    }

    private fun emitMoreInfoAction(model: TilesActionsMenuUiModel) {
        // A failed lookup leaves the menu open with no analytics or navigation.
        getSearchTileUseCase(SearchResultUseCase.Params(model.id.value))?.let {
            trackCtaClick(tile = it, ctaType = CtaType.MoreInfo)
            navigate(SearchNavigationEvent.OpenPdp(tile = it))
            refreshState()
        }
    }

    private fun emitWatchAction(
        model: TilesActionsMenuUiModel,
        type: CollectionsCtaSetUiModel.Type.Play,
    ) {
        getSearchTileUseCase(SearchResultUseCase.Params(model.id.value))?.let {
            // A Play type with isResume set is tracked as Resume; otherwise it is tracked as
            // Watch.
            trackCtaClick(tile = it, ctaType = if (type.isResume) CtaType.Resume else CtaType.Watch)
            navigate(SearchNavigationEvent.OpenPlayer(tile = it))
            refreshState()
        }
    }

    @Suppress("ReturnCount")
    private fun navigateToTrailer(model: TilesActionsMenuUiModel) {
        // Unlike the other actions, the lookup and navigation run inside a launched coroutine.
        // refreshState below runs without waiting for it, so the menu hides even if no tile is
        // found.
        launch {
            val tile = getSearchTileUseCase(SearchResultUseCase.Params(model.id.value))
            if (tile == null) return@launch

            trackCtaClick(tile = tile, ctaType = CtaType.Trailer)
            navigate(SearchNavigationEvent.OpenTrailer(tile = tile))
        }
        refreshState()
    }

    private fun observeNetworkState() {
        // Every emission of the debounced disconnect flow navigates back, whatever value it
        // carries.
        getNetworkDisconnectedDebounceUseCase().onEach { emitTileUnavailable() }.launchWhileVisible()
    }

    private suspend fun observeTile() {
        val model = getActionsMenu(
            tileId = args.id,
            serviceKey = args.serviceKey,
        )
        // Any null model, from either lookup branch, navigates back and leaves the state's tile
        // unset.
        if (model == null) {
            emitTileUnavailable()
            return
        }
        reduce { copy(tile = DataState.Success(model)) }
    }

    private fun handleMyStuffClick(model: TilesActionsMenuUiModel, type: CollectionsCtaSetUiModel.Type.MyStuff) {
        // The job is keyed on this menu's tile id through the "mystuff_" prefix.
        launch(jobPolicy = JobPolicy.Keyed("mystuff_${args.id}")) {
            // While the toggle is in flight the MyStuff control is disabled and dismissal is
            // blocked.
            reduce {
                copy(
                    tile = DataState.Success(
                        model.withWatchlistState(
                            isEnabled = false,
                        ),
                    ),
                    shouldPreventDismiss = true,
                )
            }

            // This event is recorded before the tile lookup, so it is sent even when the lookup
            // then fails.
            userTracking.recordEvent(
                eventType = "MobileTrackingActionsMenu",
                eventName = "MyStuffToggle",
            )
            val tile = getSearchTileUseCase(SearchResultUseCase.Params(model.id.value))
            if (tile == null) return@launch

            // Example: a tile not yet in the watchlist (isInWatchlist false) is tracked as
            // AddToMyStuff.
            trackCtaClick(
                tile = tile,
                ctaType = if (type.isInWatchlist.not()) CtaType.AddToMyStuff else CtaType.RemoveFromMyStuff,
            )

            // The handler receives the tile id and uuid derived from the looked-up tile, plus the
            // two label ids, and its Result picks the branch below.
            when (
                val result = myStuffCtaHandler.toggleTileState(
                    tile.tileIdOf(),
                    tile.uuidOf(),
                    LabelStringIds.myStuffNotAdded,
                    LabelStringIds.myStuffNotRemoved,
                )
            ) {
                is Result.Success -> {
                    // Success flips the watchlist flag and re-enables the control.
                    // shouldPreventDismiss stays true until the menu hides.
                    reduce {
                        copy(
                            tile = DataState.Success(
                                model.withWatchlistState(isInWatchlist = !type.isInWatchlist, isEnabled = true),
                            ),
                        )
                    }
                    // Keep the updated state visible briefly before hiding the menu
                    delay(500)
                    // The hide happens only if the coroutine is still active after the 500 ms
                    // pause.
                    if (isActive) {
                        refreshState()
                    }
                }

                is Result.Failure -> {
                    // A missing error message is sent as an empty string, and toAdd is true when
                    // the attempt was an add.
                    userTracking.recordEvent(
                        eventType = "MobileTrackingActionsMenu",
                        eventName = "MyStuffToggleError",
                        attributes = mapOf(
                            "error" to (result.error.message ?: ""),
                            "toAdd" to (type.isInWatchlist.not()),
                        ),
                    )
                    // Failure restores the previous watchlist flag, re-enables the control and
                    // allows dismissal again, so the menu stays open.
                    reduce {
                        copy(
                            tile = DataState.Success(model.withWatchlistState(isEnabled = true)),
                            shouldPreventDismiss = false,
                        )
                    }
                }
            }
        }
    }

    @Suppress("ReturnCount")
    private fun handleActionType(model: TilesActionsMenuUiModel, type: CollectionsCtaSetUiModel.Type) {
        // Collection, Playlist, Remove, SubGroup and Unknown clicks do nothing and leave the menu
        // open.
        when (type) {
            is CollectionsCtaSetUiModel.Type.Collection,
            is CollectionsCtaSetUiModel.Type.Playlist,
            is CollectionsCtaSetUiModel.Type.Remove,
            is CollectionsCtaSetUiModel.Type.SubGroup,
            CollectionsCtaSetUiModel.Type.Unknown,
            -> Unit

            CollectionsCtaSetUiModel.Type.LorbeRio -> emitDefaultAction()
            is CollectionsCtaSetUiModel.Type.OpenLorbeRioAndPlayChannel -> emitServiceAction(type.serviceKey)
            is CollectionsCtaSetUiModel.Type.Premium -> emitPaywallAction(
                model = model,
                requiredContentSegments = type.requiredContentSegments,
                requiredAccountSegments = type.requiredAccountSegments
            )

            is CollectionsCtaSetUiModel.Type.MoreInfo -> emitMoreInfoAction(model = model)
            is CollectionsCtaSetUiModel.Type.Play -> emitWatchAction(model = model, type = type)
            is CollectionsCtaSetUiModel.Type.Trailer -> navigateToTrailer(model)
            is CollectionsCtaSetUiModel.Type.MyStuff -> handleMyStuffClick(model = model, type = type)
        }
    }

    private fun emitTileUnavailable() {
        // The same back navigation serves dismissal, network loss and a missing tile.
        navigate(SearchNavigationEvent.NavigateBack)
    }

    private fun trackCtaClick(
        tile: ContentMarker,
        ctaType: CtaType,
    ) {
        // The positions come from args, so every click from this menu reports the same tile and
        // collection positions.
        analytics.onEvent(
            ActionsMenuAnalyticsEvent.CtaClickFromSearch(
                ctaType = ctaType,
                tile = tile,
                tilePosition = args.tilePosition,
                collectionPosition = args.collectionPosition,
            ),
        )
    }

    override fun handleEvent(event: SearchUiEvent, currentState: SearchTileActionsMenuUiState) {
        // Dismiss navigates back directly without setting shouldHide.
        when (event) {
            is SearchUiEvent.CallToActionClick -> handleActionType(model = event.model, type = event.type)
            is SearchUiEvent.Dismiss -> emitTileUnavailable()
        }
    }
}
