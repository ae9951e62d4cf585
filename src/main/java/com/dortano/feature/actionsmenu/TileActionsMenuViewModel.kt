/*
 * Drives the actions menu for one tile. On creation it starts watching the network and the tile's
 * enriched page data, and stores each mapped tile as the Success tile state. handleEvent routes
 * each CTA type to a handler that records analytics, emits a navigation action and then flags the
 * menu to hide. The My Stuff and remove-from-Continue-Watching handlers run as keyed coroutines
 * that call use cases and update the stored model around the result. A network-disconnect signal
 * or a Dismiss event navigates back.
 */
package com.dortano.feature.actionsmenu

import app.catalog.model.ActionsMenuTileWithRenderHint
import app.catalog.model.Content
import app.catalog.model.ContentItem
import app.catalog.model.RailDefinition
import app.features.FeatureFlag
import app.features.FeatureFlags
import app.rail.mapping.toUiLabel
import app.rails.mapRail
import app.report.ErrorReport
import app.tiles3.TilesActionsMenuUiModel
import app.tiles3.withWatchlistState
import collections.cta.CollectionsCtaSetUiModel.Type
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.analytics.usertracking.AnalyticsTracker
import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.core.network.usecase.NetworkDisconnectedDebounceUseCase
import com.dortano.feature.actionsmenu.analytics.ActionsMenuAnalyticsEvent
import com.dortano.feature.actionsmenu.analytics.CtaType
import com.dortano.feature.browse.usecase.GetRailPageUseCase
import com.dortano.feature.browse.usecase.GetRailUseCase
import com.dortano.feature.browse.usecase.GetTileUseCase
import com.dortano.feature.ctasets.CtaSetErrorListener
import com.dortano.feature.inappnotifications.InAppNotification
import com.dortano.ui.arch.BaseViewModel
import com.dortano.ui.arch.DataState
import com.dortano.ui.arch.JobPolicy
import com.dortano.ui.labels.LabelStringIds
import common.result.Result
import app.cta.CtaSetContext
import inappnotifications.NotificationController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.isActive
import logging.Log2
import logging.create as attributesOf

@Instrumented
internal class TileActionsMenuViewModel(
    private val featureFlags: FeatureFlags,
    private val args: ActionsMenuContent,
    private val getTileEnrichedUseCase: GetRailPageUseCase,
    private val getTileUseCase: GetTileUseCase,
    private val myStuffCtaHandler: MyStuffCtaHandler,
    private val getNetworkDisconnectedDebounceUseCase: NetworkDisconnectedDebounceUseCase,
    private val analytics: AnalyticsListener,
    private val userTracking: AnalyticsTracker,
    private val removeAssetFromContinueWatchingUseCase: GetRailUseCase,
    private val inAppNotificationEvents: NotificationController,
    private val ctaSetReportManager: CtaSetErrorListener,
    private val scope: CoroutineScope,
) : BaseViewModel<TileActionsMenuUiState, TileActionsMenuEvent, TileActionsMenuAction>(
    TileActionsMenuUiState.EMPTY,
) {

    /**
     * Both observers start as soon as the view model is built, so the menu can be dismissed by a
     * disconnect even before any tile data arrives.
     */
    init {
        observeNetworkState()
        observeTile()
    }

    /**
     * Guards trackRemoveFromCwShown so the "rfcwShown" check runs for only the first tile model
     * this view model receives.
     */
    private var removeFromCwTracked = false

    private fun hasRemoveFromCwAction(model: TilesActionsMenuUiModel?): Boolean =
        model?.ctaSet?.any { it.type is Type.Remove } == true

    private fun hasMyStuffAction(model: TilesActionsMenuUiModel?): Boolean =
        model?.ctaSet?.any { it.type is Type.MyStuff } == true

    /**
     * Despite the name, this reloads nothing: it sets shouldHide to true and shouldPreventDismiss
     * to false so the menu closes. Most click handlers call it right after navigate.
     */
    private fun requestStateRefresh() {
        reduce {
            markStateLoaded(this)
        }
    }

    private fun markStateLoaded(state: TileActionsMenuUiState) = state.copy(
        shouldHide = true,
        shouldPreventDismiss = false,
    )

    /**
     * Channel-level watch: records a Watch CTA with no service key, then navigates to Channels.
     */
    private fun onWatchClick() {
        trackCtaAnalytics(CtaType.Watch)
        navigate(TileActionsMenuAction.Channels)
        requestStateRefresh()
    }

    /**
     * Like onWatchClick, but opens a specific channel by serviceKey, within the page and rail
     * taken from args.
     */
    private fun onWatchServiceClick(serviceKey: String) {
        trackCtaAnalytics(CtaType.Watch)
        navigate(
            TileActionsMenuAction.PlayChannel(
                serviceKey = serviceKey,
                pageId = ContentItem.Id(args.unboundId),
                railId = args.status,
            ),
        )
        requestStateRefresh()
    }

    /**
     * A null id does nothing: no navigation and the menu stays open. The two trailing nulls fill
     * the remaining OpenCollections parameters positionally. No CTA analytics are recorded here.
     */
    private fun navigateToTile(id: String?) {
        id?.let {
            val collectionId = RailDefinition.ContentId.of(it)
            navigate(
                TileActionsMenuAction.OpenCollections(
                    collectionId = collectionId,
                    pageId = ContentItem.Id(args.unboundId),
                    null,
                    null,
                ),
            )
            requestStateRefresh()
        }
    }

    /**
     * Runs in a coroutine because awaitState suspends. The service key comes from the current tile
     * only when that state is Success; while loading or failed it is null.
     */
    private fun navigateToPaywall(type: Type.Premium) {
        launch {
            trackCtaAnalytics(CtaType.Paywall)
            navigate(
                TileActionsMenuAction.OpenPaywall(
                    tileId = Content.Id(args.label),
                    requiredContentSegments = type.requiredContentSegments,
                    requiredAccountSegments = type.requiredAccountSegments,
                    serviceKey = (awaitState().tile as? DataState.Success)?.current?.serviceKey,
                ),
            )
            requestStateRefresh()
        }
    }

    private fun onMoreInfoClick() {
        trackCtaAnalytics(CtaType.MoreInfo)
        navigate(
            TileActionsMenuAction.OpenPdp(
                tileId = Content.Id(args.label),
                railId = args.status,
                pageId = ContentItem.Id(args.unboundId),
            ),
        )
        requestStateRefresh()
    }

    /**
     * One handler serves both play modes: isResume chooses a Resume or Watch analytics type. The
     * player opens with showTrailer false and the CTA's provider variant.
     */
    private fun onResumeOrWatchClick(type: Type.Play) {
        trackCtaAnalytics(if (type.isResume) CtaType.Resume else CtaType.Watch)
        navigate(
            TileActionsMenuAction.OpenPlayer(
                tileId = Content.Id(args.label),
                railId = args.status,
                pageId = ContentItem.Id(args.unboundId),
                providerVariantId = type.providerVariantId,
                showTrailer = false,
            ),
        )
        requestStateRefresh()
    }

    /**
     * With a null playlist id nothing happens, not even analytics, and the menu stays open.
     */
    private fun onWatchVariantClick(type: Type.Playlist) {
        type.id?.let { id ->
            trackCtaAnalytics(CtaType.Watch)
            navigate(
                TileActionsMenuAction.OpenPlaylist(
                    atomId = RailDefinition.AtomId(id),
                    tileId = Content.Id(args.label),
                    railId = args.status,
                    pageId = ContentItem.Id(args.unboundId),
                ),
            )
            requestStateRefresh()
        }
    }

    /**
     * Opens a sub-group, passing this tile's page and rail as the parent. A null id is ignored.
     * Unlike most handlers it records no CTA analytics.
     */
    private fun onAssetClick(id: String?) {
        id?.let {
            navigate(
                TileActionsMenuAction.OpenGroup(
                    groupId = ContentItem.Id(it),
                    parentPageId = ContentItem.Id(args.unboundId),
                    tileId = Content.Id(args.label),
                    parentCollectionId = args.status,
                ),
            )
            requestStateRefresh()
        }
    }

    /**
     * Shares the OpenPlayer action with onResumeOrWatchClick, but sets showTrailer to true and
     * records a Trailer CTA.
     */
    private fun onTrailerClick(providerVariantId: String?) {
        trackCtaAnalytics(CtaType.Trailer)
        navigate(
            TileActionsMenuAction.OpenPlayer(
                tileId = Content.Id(args.label),
                railId = args.status,
                pageId = ContentItem.Id(args.unboundId),
                providerVariantId = providerVariantId,
                showTrailer = true,
            ),
        )
        requestStateRefresh()
    }

    /**
     * Every value the debounced disconnect use case emits triggers NavigateBack. The emitted value
     * itself is ignored.
     */
    private fun observeNetworkState() {
        getNetworkDisconnectedDebounceUseCase()
            .onEach { emitDismissEvent() }
            .launchIn()
    }

    /**
     * Feature flags are read once, when observation starts. Flag changes after that do not affect
     * tiles mapped by this view model. serviceKey is null in the params.
     */
    private fun observeTile() {
        val removeFromCwFlag = featureFlags.isEnabled(FeatureFlag.RemoveFromContinueWatching)
        val metadataEnabled = featureFlags.isEnabled(FeatureFlag.ActionsMenuWithMetadata)
        val synopsisEnabled = featureFlags.isEnabled(FeatureFlag.ActionsMenuWithSynopsis)
        val ageRatingBadgeEnabled = featureFlags.isEnabled(FeatureFlag.AgeRatingBadgeBrowseTiles)
        val ctaSetRenderHintReportEnabled = featureFlags.isEnabled(FeatureFlag.CtaSetRenderHintReport)
        GetRailPageUseCase.Params(
            id = Content.Id(args.label),
            railId = args.status,
            pageId = ContentItem.Id(args.unboundId),
            serviceKey = null,
        ).let {
            // The wrapper flow maps and stores each upstream tile while it is collected. launchIn
            // collects it only for those side effects.
            ObserveTileFlow(
                getTileEnrichedUseCase(it),
                this,
                ctaSetRenderHintReportEnabled,
                removeFromCwFlag,
                synopsisEnabled,
                metadataEnabled,
                ageRatingBadgeEnabled,
            )
        }.launchIn()
    }

    /**
     * A hand-written cold Flow. Each collect wraps the downstream collector in an
     * ObserveTileCollector, so mapping and state updates happen once per collection, per upstream
     * emission.
     */
    private class ObserveTileFlow(
        private val flow: Flow<ActionsMenuTileWithRenderHint>,
        private val viewModel: TileActionsMenuViewModel,
        private val ctaSetRenderHintReportEnabled: Boolean,
        private val removeFromCwFlag: Boolean,
        private val synopsisEnabled: Boolean,
        private val metadataEnabled: Boolean,
        private val ageRatingBadgeEnabled: Boolean,
    ) : Flow<TilesActionsMenuUiModel> {
        override suspend fun collect(collector: FlowCollector<TilesActionsMenuUiModel>) {
            flow.collect(
                ObserveTileCollector(
                    collector,
                    viewModel,
                    ctaSetRenderHintReportEnabled,
                    removeFromCwFlag,
                    synopsisEnabled,
                    metadataEnabled,
                    ageRatingBadgeEnabled,
                ),
            )
        }

        /**
         * Converts each ActionsMenuTileWithRenderHint into a TilesActionsMenuUiModel, writes it
         * into the view model's state, then forwards it downstream.
         */
        private class ObserveTileCollector(
            private val collector: FlowCollector<TilesActionsMenuUiModel>,
            private val viewModel: TileActionsMenuViewModel,
            private val ctaSetRenderHintReportEnabled: Boolean,
            private val removeFromCwFlag: Boolean,
            private val synopsisEnabled: Boolean,
            private val metadataEnabled: Boolean,
            private val ageRatingBadgeEnabled: Boolean,
        ) : FlowCollector<ActionsMenuTileWithRenderHint> {
            /**
             * When value.tile is null, nothing is tracked, stored or emitted, so the previous tile
             * state stays as it was.
             */
            override suspend fun emit(value: ActionsMenuTileWithRenderHint) {
                val tilesUiModel = value.tile?.let {
                    // The page and rail context-menu CTA set keys from the upstream value go to
                    // mapRail. Any CTA set error goes to ctaSetReportManager tagged ActionsMenu,
                    // with an empty tile id when none is given.
                    mapRail(
                        content = it,
                        railId = viewModel.args.status.toUiLabel().value,
                        isCtaSetRenderHintReportEnabled = ctaSetRenderHintReportEnabled,
                        isRemoveFromContinueWatchingEnabled = removeFromCwFlag,
                        shouldDisplaySynopsis = synopsisEnabled,
                        shouldDisplayMetadata = metadataEnabled,
                        shouldDisplayAgeRating = ageRatingBadgeEnabled,
                        pageContextMenuCtaSetKey = value.pageContextMenuCtaSetKey,
                        railContextMenuCtaSetKey = value.railContextMenuCtaSetKey,
                    ) { tileId, ctaSetError ->
                        viewModel.ctaSetReportManager.onCtaSetError(
                            tileId = tileId.orEmpty(),
                            ctaSetError = ctaSetError,
                            context = CtaSetContext.ActionsMenu,
                        )
                    }
                }
                // Watchlist state is layered on only when the model contains a My Stuff CTA. Other
                // models pass through unchanged.
                tilesUiModel?.let { model ->
                    if (viewModel.hasMyStuffAction(model)) {
                        model.withWatchlistState()
                    } else {
                        model
                    }
                }?.let {
                    // Order matters: the shown-event check sees the model first, then state is
                    // updated, and only then does the downstream collector get the value.
                    viewModel.trackRemoveFromCwShown(it)
                    viewModel.reduce {
                        copy(tile = DataState.Success(it))
                    }
                    collector.emit(it)
                }
            }
        }
    }

    /**
     * Optimistic toggle. The button is disabled and dismissal is blocked while the request runs.
     * Afterwards the button is re-enabled, flipped on success, and left as it was on failure.
     */
    private fun onActionMenuMyStuffClick(
        tilesActionsMenuUiModel: TilesActionsMenuUiModel,
        actionMenuCollectionsCtaSet: Type.MyStuff,
    ) {
        // Keyed by the tile label, so repeated toggles for the same tile share one job key.
        launch(jobPolicy = JobPolicy.Keyed("mystuff_${args.label}")) {
            reduce {
                copy(
                    tile = DataState.Success(
                        value = tilesActionsMenuUiModel.withWatchlistState(
                            isEnabled = false,
                        ),
                    ),
                    shouldPreventDismiss = true,
                )
            }

            // The analytics type follows the state before the toggle: a tile already in the
            // watchlist records RemoveFromMyStuff.
            trackCtaAnalytics(
                if (actionMenuCollectionsCtaSet.isInWatchlist) {
                    CtaType.RemoveFromMyStuff
                } else {
                    CtaType.AddToMyStuff
                },
            )

            userTracking.recordEvent(
                eventType = "MobileTrackingActionsMenu",
                eventName = "MyStuffToggle",
            )

            // Takes only the first emission of the tile use case. A missing tile or a failed
            // result leaves currentTileData null, and null ids are then passed to toggleTileState.
            val currentTileData = getTileUseCase(
                GetTileUseCase.Params(
                    id = Content.Id(args.label),
                ),
            ).firstOrNull()?.getOrNull()

            when (
                val counterState = myStuffCtaHandler.toggleTileState(
                    tileAtomId = currentTileData?.atomId?.value,
                    tileUnboundId = currentTileData?.trackingMetadata?.unboundId,
                    errorLabel = LabelStringIds.myStuffNotAdded,
                    errorLabelRemoved = LabelStringIds.myStuffNotRemoved,
                )
            ) {
                is Result.Success -> {
                    // On success isInWatchlist is flipped from its pre-click value. For example,
                    // true becomes false once a removal succeeds.
                    reduce {
                        copy(
                            tile = DataState.Success(
                                value = tilesActionsMenuUiModel.withWatchlistState(
                                    isInWatchlist = !actionMenuCollectionsCtaSet.isInWatchlist,
                                    isEnabled = true,
                                ),
                            ),
                        )
                    }
                    // The updated button stays visible for 500 ms before the menu hides.
                    // shouldPreventDismiss stays true until requestStateRefresh clears it.
                    delay(500)
                    if (isActive) { requestStateRefresh() }
                }

                is Result.Failure -> {
                    // "toAdd" records the intended direction, the inverse of isInWatchlist, and a
                    // null error message is sent as an empty string.
                    userTracking.recordEvent(
                        eventType = "MobileTrackingActionsMenu",
                        eventName = "MyStuffToggleError",
                        attributes = mapOf(
                            "error" to (counterState.error.message ?: ""),
                            "toAdd" to !actionMenuCollectionsCtaSet.isInWatchlist,
                        ),
                    )
                    // Re-enables the button without passing isInWatchlist and unblocks dismissal,
                    // so the menu stays open after a failed toggle.
                    reduce {
                        copy(
                            tile = DataState.Success(
                                value = tilesActionsMenuUiModel.withWatchlistState(
                                    isEnabled = true,
                                ),
                            ),
                            shouldPreventDismiss = false,
                        )
                    }
                }
            }
        }
    }

    /**
     * Runs in the context of the injected scope rather than the default launch context, keyed by
     * tile id.
     */
    private fun onActionsMenuRemoveClick(tileInfo: TilesActionsMenuUiModel, path: String?) {
        launch(scope.coroutineContext, JobPolicy.Keyed("rfcw-${tileInfo.id.value}")) {
            trackCtaAnalytics(CtaType.RemoveFromContinueWatching)
            userTracking.recordEvent(
                eventType = "MobileTracking",
                eventName = "RemoveFromCW",
                attributes = mapOf("status" to "rfcwClicked"),
            )

            // The menu is flagged to hide before the removal request is made, so the user never
            // waits on it.
            if (isActive) { requestStateRefresh() }
            // A null or empty path ends the job here, after analytics and hiding, with no removal
            // attempted.
            if (!path.isNotNullOrEmpty()) return@launch

            // Without a rail id no removal is attempted. The rail id and tile id from the UI model
            // are converted into the use case's id types.
            tileInfo.railId?.let { railId ->
                val result = removeAssetFromContinueWatchingUseCase(
                    GetRailUseCase.Params(
                        path = path,
                        tileId = Content.Id(tileInfo.id.value),
                        railId = RailDefinition.ContentId.of(railId.value),
                    ),
                )

                // Only failures are surfaced, as a touch-dismissable error notification plus an
                // error log tagged RemoveFromCwFailure. Success needs no further state change
                // because the menu is already hiding.
                if (result is Result.Failure) {
                    inAppNotificationEvents.showNotification(
                        InAppNotification(
                            icon = InAppNotification.Icon.Error,
                            message = InAppNotification.Label.StringResource(LabelStringIds.removeFromContinueWatchingError),
                            dismissOnTouch = true,
                        ),
                    )
                    Log2.e(
                        ErrorReport().withAttributes(attributesOf("errorCode" to "RemoveFromCwFailure")),
                        result.error,
                    ) { "Failed to remove tile id: ${tileInfo.id} from Continue Watching" }
                }
            }
        }
    }

    /**
     * Dispatches a clicked CTA type to its handler. The full UI model is passed only to the My
     * Stuff and Remove handlers, which need it for state or ids.
     */
    private fun handleActionType(
        tilesActionsMenuUiModel: TilesActionsMenuUiModel,
        type: Type,
    ) = when (type) {
        Type.MoreInfo -> onMoreInfoClick()
        is Type.Play -> onResumeOrWatchClick(type)
        is Type.Premium -> navigateToPaywall(type)
        is Type.SubGroup -> onAssetClick(type.id)
        is Type.Trailer -> onTrailerClick(type.providerVariantId)
        is Type.Collection -> navigateToTile(type.id)
        is Type.Playlist -> onWatchVariantClick(type)
        is Type.MyStuff -> onActionMenuMyStuffClick(
            tilesActionsMenuUiModel,
            type,
        )

        // Type.LorbeRio opens Channels, while OpenLorbeRioAndPlayChannel plays the channel given
        // by its service key.
        Type.LorbeRio -> onWatchClick()
        is Type.OpenLorbeRioAndPlayChannel -> onWatchServiceClick(
            type.serviceKey,
        )

        is Type.Remove -> onActionsMenuRemoveClick(
            tilesActionsMenuUiModel,
            type.path,
        )

        // Unknown CTA types are ignored: no analytics, navigation or state change.
        Type.Unknown -> Unit
    }

    /**
     * Shared by the disconnect observer and the Dismiss event. It only navigates back and does not
     * change state.
     */
    private fun emitDismissEvent() {
        navigate(TileActionsMenuAction.NavigateBack)
    }

    /**
     * The flag is set on the first call whether or not the model has a Remove CTA. If the first
     * model lacks one, a later model that gains it records nothing.
     */
    private fun trackRemoveFromCwShown(tilesActionsMenuUiModel: TilesActionsMenuUiModel) {
        if (!removeFromCwTracked) {
            removeFromCwTracked = true
            if (hasRemoveFromCwAction(tilesActionsMenuUiModel)) {
                userTracking.recordEvent(
                    eventType = "MobileTracking",
                    eventName = "RemoveFromCW",
                    attributes = mapOf("status" to "rfcwShown"),
                )
            }
        }
    }

    /**
     * Click analytics are sent only when args.analytics is non-null. That value becomes
     * sourceScreen, and the other fields are copied from args.
     */
    private fun trackCtaAnalytics(ctaType: CtaType) {
        args.analytics?.let {
            analytics.onEvent(
                ActionsMenuAnalyticsEvent.CtaClick(
                    ctaType = ctaType,
                    tileId = Content.Id(args.label),
                    railId = args.status,
                    pageId = ContentItem.Id(args.unboundId),
                    tilePosition = args.position,
                    railPosition = args.errorLabelCount,
                    sourceScreen = it,
                    typesUsed = args.collectionIds,
                    styleMap = args.pageId,
                ),
            )
        }
    }

    /**
     * Entry point for UI events. The CTA click carries its own UI model in event.mode, which is
     * passed on with the CTA type.
     */
    override fun handleEvent(event: TileActionsMenuEvent, currentState: TileActionsMenuUiState) =
        when (event) {
            is TileActionsMenuEvent.Dismiss -> emitDismissEvent()
            is TileActionsMenuEvent.CallToActionClick -> handleActionType(
                event.mode,
                event.type,
            )
        }
}
