/*
 * Drives a screen that shows one grid collection rail and handles its back and tile-click events.
 * On creation it stores the live-badge flag in state, then observes the rail expansion use case.
 * Each rail passes through asLoadedCollectionFlow, which keeps only collection rails rendered as a
 * grid and maps them to a UI model. The result is stored as a DataState in the collection field:
 * Loading, then Success or Failure. An error reported after a collection has loaded leaves the
 * loaded collection on screen. Tile clicks are tracked in analytics first, then resolved by the
 * interaction handler into a navigation route.
 */
package com.dortano.feature.browse.ui.screens.bralafen

import com.dortano.analytics.api.AnalyticsListener
import app.features.FeatureFlag2
import app.features.FeatureFlags
import app.report.ErrorReport
import common.result.Result
import com.dortano.feature.browse.analytics.bralafen.BralaFenEvent as BralaFenAnalyticsEvent
import com.dortano.feature.browse.ui.TileInteractionHandler
import com.dortano.feature.browse.usecase.RailExpansionUseCase
import logging.Log2
import com.dortano.ui.arch.BaseViewModel
import com.dortano.ui.arch.DataState
import app.tiles3.ServiceKeyHolder
import app.tiles3.TrackableItem
import app.collections.ui.GenreCollectionUiModel
import app.rail.mapping.toConnectRail
import app.rail.mapping.toDomainId
import app.catalog.model.Content
import app.catalog.model.ContentItem
import app.catalog.model.CollectionRail
import app.catalog.model.RailDefinition
import app.catalog.model.RenderHint
import ui.common.ViewportPosition
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

internal class BralaFenViewModel(
    private val featureFlags: FeatureFlags,
    private val args: BralaFenItem,
    private val getRailUseCase: RailExpansionUseCase,
    private val tileClickHandler: TileInteractionHandler,
    private val analytics: AnalyticsListener,
) : BaseViewModel<BralaFenUiState, BralaFenEvent, BralaFenNavigation>(
    initialState = BralaFenUiState.EMPTY,
) {
    /**
     * Both steps run in one coroutine, one after the other, so the live-badge flag is set in state
     * before the rail flow starts collecting.
     */
    init {
        launch {
            updateLiveBadge()
            observeRailCollection()
        }
    }

    /**
     * Picks a branch from the current state that subscribe provides. If a collection is already
     * loaded, the error is only logged as a warning and the screen keeps it. Otherwise the error
     * is logged and the state switches to Failure.
     */
    private fun onRailError(error: Throwable) = subscribe {
        if (it.collection is DataState.Success<*>) {
            // If we have a collection, we don't need to show an error, so we'll show the last-loaded collection
            Log2.warn(ErrorReport(), throwable = error, tag = "Browse") { "BralaFenViewModel: Rail not found, showing cached collection" }
        } else {
            Log2.error(ErrorReport(), throwable = error, tag = "Browse") { "BralaFenViewModel: Rail not found" }
            setState { buildErrorState(error, this) }
        }
    }
    /**
     * The original throwable is kept as the cause of the RuntimeException, so the real reason can
     * still be read from the failure state.
     */
    private fun buildErrorState(error: Throwable, state: BralaFenUiState): BralaFenUiState {
        return state.copy(
            collection = DataState.Failure(
                error = RuntimeException("Error retrieving Collection", error),
            ),
        )
    }

    private fun onCollectionLoaded(collection: GenreCollectionUiModel) {
        setState { buildLoadedState(collection, this) }
    }

    private fun buildLoadedState(
        collection: GenreCollectionUiModel,
        state: BralaFenUiState,
    ): BralaFenUiState {
        return state.copy(
            collection = DataState.Success(collection),
        )
    }

    private fun updateLiveBadge() {
        // The flag is read once, at init. Nothing here reads it again later.
        val featureEnabled = featureFlags.isEnabled(FeatureFlag2.CollectionLiveBadge)
        setState { buildLiveBadgeState(featureEnabled, this) }
    }

    private fun buildLiveBadgeState(
        featureEnabled: Boolean,
        state: BralaFenUiState,
    ): BralaFenUiState = state.copy(
        isCollectionLiveBadgeEnabled = featureEnabled,
    )

    /**
     * The third Params argument is passed as null. The catch at the end also traps exceptions
     * thrown inside onEach and asLoadedCollectionFlow, because they sit upstream of it. Those
     * exceptions go through the same onRailError rules as Result failures.
     */
    private fun observeRailCollection() =
        getRailUseCase(RailExpansionUseCase.Params(id = args.id, pageId = args.pageId, null))
            .onStart {
                // Show loading indicator while fetching the collection
                subscribe {
                    // Loading is shown only when no collection has loaded yet. If the flow starts
                    // again, the content already on screen stays instead of being replaced by a
                    // loading indicator.
                    if (it.collection !is DataState.Success<*>) {
                        setState {
                            copy(collection = DataState.Loading())
                        }
                    }
                }
            }
            .asLoadedCollectionFlow()
            .onEach { result ->
                when (result) {
                    is Result.Success -> {
                        onCollectionLoaded(result.value)
                        // Runs after each successful load and passes args.title as the id of the
                        // tile to focus.
                        setFocusedTile(args.title)
                    }

                    is Result.Failure -> onRailError(result.error)
                }
            }
            .catch { error -> onRailError(error) }
            .launchWhileVisible()

    /**
     * BackClick events arrive here and always emit NavigateBack.
     */
    private fun onRetryClick() = navigate(BralaFenNavigation.NavigateBack)

    private fun onTileClick(
        tile: TrackableItem,
        collection: GenreCollectionUiModel,
        viewportPosition: ViewportPosition,
    ) {
        val tileId = Content.Id(tile.id.value)
        // The service key is sent only for tiles that implement ServiceKeyHolder. Every other tile
        // reports null.
        val serviceKey = (tile as? ServiceKeyHolder)?.serviceKey
        // Tracking runs before the handler call, so a click is recorded even when the handler
        // returns no route.
        trackTileClick(
            tileId = tileId,
            serviceKey = serviceKey,
            collectionId = collection.id.value.toDomainId(),
            pageId = args.pageId,
            currentPageId = args.currentPageId,
            viewportPosition = viewportPosition,
        )

        launch {
            // If the handler returns null, nothing is navigated. A non-null route is opened
            // together with args.title.
            tileClickHandler.handleTileContextAction(
                tileModel = tile,
                collectionModel = collection,
                pageId = args.pageId?.value,
                pageRenderHintCtaKey = null,
                pageRenderHintContextMenuKey = null,
                viewportPosition = viewportPosition,
            )?.let { route ->
                navigate(BralaFenNavigation.OpenTile(route, args.title))
            }
        }
    }

    private fun trackTileClick(
        tileId: Content.Id,
        serviceKey: String?,
        collectionId: RailDefinition.ContentId,
        pageId: ContentItem.Id?,
        currentPageId: ContentItem.Id?,
        viewportPosition: ViewportPosition,
    ) {
        // The viewport's vertical position is reported as the tile position, and its horizontal
        // position as the rail position.
        analytics.onEvent(
            BralaFenAnalyticsEvent.TileClick(
                pageId = pageId,
                currentPageId = currentPageId,
                tileId = tileId,
                serviceKey = serviceKey,
                railId = collectionId,
                tilePosition = viewportPosition.vertical.position,
                railPosition = viewportPosition.horizontal.position,
            ),
        )
    }

    private fun setFocusedTile(tileId: String?) = subscribe { state ->
        if (tileId != state.selectedItemId) { // Not already selected
            setState { buildFocusedState(tileId, this) }
        }
    }

    private fun buildFocusedState(
        tileId: String?,
        state: BralaFenUiState,
    ) = state.copy(
        selectedItemId = tileId,
    )

    override fun handleEvent(
        event: BralaFenEvent,
        currentState: BralaFenUiState,
    ) = when (event) {
        is BralaFenEvent.BackClick ->
            onRetryClick()

        is BralaFenEvent.TileClick ->
            onTileClick(event.tile, event.collection, event.viewportPosition)
    }

    // Mapping flow that converts Flow<Result<RailDefinition>> to Flow<Result<GenreCollectionUiModel>>, skipping rails that can't be shown
    private fun Flow<Result<RailDefinition, Throwable>>.asLoadedCollectionFlow(): Flow<Result<GenreCollectionUiModel, Throwable>> {
        val sourceFlow = this
        return object : Flow<Result<GenreCollectionUiModel, Throwable>> {
            /**
             * A wrapper flow that can filter out values as well as convert them. Failures are
             * forwarded unchanged. A success is either emitted as a UI model, reported as an
             * error, or dropped.
             */
            override suspend fun collect(collector: FlowCollector<Result<GenreCollectionUiModel, Throwable>>) {
                sourceFlow.collect { result ->
                    when (result) {
                        is Result.Success -> {
                            val railDefinition = result.value
                            // This check rejects a CollectionRail with no render hint, because its
                            // template is then null and not Grid. Example: the first emission is a
                            // non-grid rail. onStart has already set Loading, nothing is emitted,
                            // and onRailError switches the state to Failure.
                            if (railDefinition !is CollectionRail || railDefinition.metadata.renderHint?.template != RenderHint.Template2.Grid) {
                                // Rail is missing or is not a grid collection
                                onRailError(error = NoSuchElementException("Rail ${args.id} not found"))
                            } else {
                                // If toConnectRail returns null, nothing is emitted and no error
                                // is raised. The state then stays as it was, which may be Loading.
                                railDefinition.toConnectRail()?.let {
                                    collector.emit(Result.Success(it))
                                }
                            }
                        }

                        is Result.Failure -> {
                            collector.emit(Result.Failure(result.error))
                        }
                    }
                }
            }
        }
    }
}
