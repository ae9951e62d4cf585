/*
 * Drives a paged screen of content tiles. It loads either one tile or a whole rail of tiles into
 * `items`, keeps the watchlist state of each tile current, and drives trailer players through
 * `DorveNiaPlayerEnginesController`. UI events pass through `handleEvent` and become state
 * changes, navigation effects and analytics or sponsor reports. The mutable fields `pageIndex` and
 * `isDismissed` and the `playerSessionsState` flow are shared across handlers. Most reporting
 * helpers read the current state through `withState` and do nothing unless the targeted item is
 * `LazyItem.Loaded`.
 */
package com.galratec.feature.dorvenia.ui

import calltoaction.CallToAction
import com.galratec.analytics.sponsortracking.SponsorTrackingHandler
import com.galratec.eventhub.EventHub
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.core.lazyload.LazyItem
import com.dortano.core.lazyload.LazyList
import com.dortano.core.lazyload.mapLoaded
import com.dortano.feature.browse.RenderHint
import com.dortano.feature.inappnotifications.InAppNotification
import com.dortano.feature.mystuff.usecase.AddToMyStuffUseCase
import com.dortano.feature.mystuff.usecase.IsAssetInMyStuffUseCase
import com.dortano.feature.mystuff.usecase.RemoveFromMyStuffUseCase
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaAutoplayPreviewsUseCase
import com.dortano.player.engine.QueueState
import com.dortano.player.ui.AssetViewId
import com.dortano.player.ui.StringViewId
import com.dortano.player.usecase.CanPlaybackOnMobileNetworkUseCase
import com.dortano.ui.arch.BaseViewModel
import com.dortano.ui.arch.JobKey
import com.dortano.ui.labels.LabelStringIds
import config.ConfigRepository
import domain.Channel
import featureflags.Feature
import app.features.FeatureFlags
import hubevents.BrandAnimationStarted
import hubevents.MoreInfoClicked
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import loadtracking.LoadTracker
import mappers.toContentId
import mappers.toSeriesId
import minipdpanalytics.DorveNiaAnalyticsEvent
import minipdptracking.DorveNiaStopTypeTrackerWithProvider
import minipdptracking.DorveNiaVstTracker
import notifications.InAppNotificationEvents
import playerstate.PlayerState
import trailer.TrailerAudioController

/**
 * Receives its navigation arguments and all collaborators through the constructor, and starts from
 * `DorveNiaUiState.DEFAULT` until the fetched tiles are written into `items`.
 */
internal class DorveNiaViewModel(
    private val navArgs: DorveNiaLabels,
    private val dispatcherProvider: DispatcherProvider,
    private val featureFlags: FeatureFlags,
    private val addToMyStuffUseCase: AddToMyStuffUseCase,
    private val removeFromMyStuffUseCase: RemoveFromMyStuffUseCase,
    private val stopTrackingDorveNiaLoad: DorveNiaStopTypeTrackerWithProvider,
    private val startVstTracker: DorveNiaVstTracker,
    private val analytics: AnalyticsListener,
    private val getCurrentPersonaAutoplayPreviewsUseCase: GetCurrentPersonaAutoplayPreviewsUseCase,
    private val playerEnginesController: DorveNiaPlayerEnginesController,
    private val trailerAudioController: TrailerAudioController,
    private val canPlaybackOnMobileNetworkUseCase: CanPlaybackOnMobileNetworkUseCase,
    private val eventHub: EventHub,
    private val watchlistEnricher: WatchlistEnricher,
    private val dorveNiaDataFetcher: DorveNiaDataFetcher,
    private val isAssetInMyStuffUseCase: IsAssetInMyStuffUseCase,
    private val inAppNotificationEvents: InAppNotificationEvents,
    private val configs: ConfigRepository,
    private val sponsorTrackingHandler: SponsorTrackingHandler,
) : BaseViewModel<DorveNiaUiState, DorveNiaEvent, DorveNiaNavEvent>(
    defaultState = DorveNiaUiState.DEFAULT,
) {

    /**
     * Index into `state.items` of the page on screen. Page changes update it, the rail fetch
     * resets it to the opening tile's position, and dismiss tracking and `onTilesLoaded` read it.
     */
    private var pageIndex = 0

    /**
     * Set only in `dismiss` and never cleared, so after a dismiss `handleEvent` ignores every
     * later event.
     */
    private var isDismissed = false

    /**
     * Holds the latest position and status per player view id, copied from the controller by
     * `observePlayerSession`; `handleTrailerEvent` reads `.value` directly to learn whether a
     * trailer already finished.
     */
    private val playerSessionsState = MutableStateFlow<Map<StringViewId, DorveNiaUiModel.PlaybackState>>(emptyMap())

    val playerSessions: Flow<Map<StringViewId, DorveNiaUiModel.PlaybackState>> = playerSessionsState

    /**
     * Starts the collectors and the data load when the view model is created; a null `railId` in
     * the nav args selects single-tile mode in `prepareData`.
     */
    init {
        handleTracking()
        observePlayableState()
        prepareData(
            tileId = navArgs.tileId,
            railId = navArgs.railId,
            pageId = navArgs.pageId,
        )
        observePlayerSession()
        observeGlobalMuteState()
    }

    override fun handleEvent(event: DorveNiaEvent, currentState: DorveNiaUiState) {
        if (isDismissed) return
        when (event) {
            is DorveNiaEvent.Dismiss -> dismiss(event.isSwipe)
            is DorveNiaEvent.PageChange -> handlePageChange(event.page)
            is DorveNiaEvent.CtaClick -> handleCtaClick(event, currentState)
            is DorveNiaEvent.CardEvent -> handleCardEvent(event, currentState)
            is DorveNiaEvent.TrailerEvent -> handleTrailerEvent(event, currentState)
            is DorveNiaEvent.OnBrandAnimationStart -> onBrandAnimationStart()
            is DorveNiaEvent.NavigationEvent -> handleNavigationEvent(event)
        }
    }

    /**
     * Reports sponsor display only when the page really changes. For example, with `pageIndex` 0 a
     * `PageChange(2)` calls `scrollToPage(2)` and stores 2, and a second `PageChange(2)` reports
     * nothing.
     */
    private fun handlePageChange(newPage: Int) {
        if (newPage != pageIndex) scrollToPage(newPage)
        pageIndex = newPage
    }

    private fun onBrandAnimationStart() {
        eventHub.post(BrandAnimationStarted)
    }

    /**
     * The flag is set first so events arriving during dismissal are dropped; dismiss and trailer
     * progress are reported before the dismiss effect is sent.
     */
    private fun dismiss(isSwipe: Boolean) {
        isDismissed = true
        trackDismiss(isSwipe)
        handleAssetUpdate()
        sendEffect(DorveNiaNavEvent.Dismiss)
    }

    /**
     * CTA types other than the four handled ones cause no action, but `trackCtaClick` below still
     * reports every click, including those.
     */
    private fun handleCtaClick(event: DorveNiaEvent.CtaClick, currentState: DorveNiaUiState) {
        when (val type = event.ctaType) {
            is CallToAction.Type.Play -> handlePlayClick(event.model, type.providerVariantId, currentState)
            is CallToAction.Type.MyStuff -> handleMyStuffClick(event.model)
            is CallToAction.Type.MoreInfo -> handleMoreInfoClick(event.model, currentState)
            is CallToAction.Type.Upsell -> handleUpsellClick(
                event.model,
                type.requiredContentSegments,
                type.requiredAccountSegments,
            )
            else -> Unit
        }
        trackCtaClick(event.model, event.ctaType, currentState)
    }

    /**
     * Posts the hub event and reports trailer progress before opening details; the channel id is
     * added only when the nav args carry one.
     */
    private fun handleMoreInfoClick(model: DorveNiaUiModel, state: DorveNiaUiState) {
        eventHub.post(MoreInfoClicked)
        handleAssetUpdate()
        sendEffect(
            DorveNiaNavEvent.OpenDetailsEvent(
                contentId = model.id.toContentId(),
                seriesId = model.seriesId?.toSeriesId(),
                pageType = state.headerText(),
                channelId = navArgs.channelId?.let { Channel.Id(it) },
            ),
        )
    }

    /**
     * Reports trailer progress, then opens the paywall with the segment lists taken unchanged from
     * the CTA type.
     */
    private fun handleUpsellClick(
        model: DorveNiaUiModel,
        requiredContentSegments: List<String>,
        requiredAccountSegments: List<String>,
    ) {
        handleAssetUpdate()
        sendEffect(
            DorveNiaNavEvent.OpenPaywallEvent(
                model.id.toContentId(),
                requiredContentSegments = requiredContentSegments,
                requiredAccountSegments = requiredAccountSegments,
            ),
        )
    }

    private fun handlePlayClick(
        model: DorveNiaUiModel,
        providerVariantId: String,
        state: DorveNiaUiState,
    ) {
        // Loading is shown before the asynchronous work that decides between velletix and the
        // legacy page.
        setState { copy(isLoading = true) }

        // Trailer progress is reported inside the coroutine, before the velletix-or-legacy
        // decision.
        launch {
            handleAssetUpdate()

            val velletixPlay = buildVelletixPlay(model = model, state = state)
            if (velletixPlay != null) {
                sendEffect(velletixPlay)
            } else {
                sendEffect(
                    DorveNiaNavEvent.OpenLegacyPdpEvent(
                        contentId = model.id.toContentId(),
                        seriesId = model.seriesId?.toSeriesId(),
                        pageType = state.headerText(),
                        channelId = navArgs.channelId?.let { Channel.Id(it) },
                        providerVariantId = providerVariantId,
                    ),
                )
                // Selection tracking runs only on the legacy path, not when velletix opens.
                startVstTracker.trackSelection(model, providerVariantId)
            }
            // Loading is cleared after either effect is sent, so both paths end with `isLoading`
            // false.
            setState { copy(isLoading = false) }
        }
    }

    /**
     * Toggles the watchlist using the first `MyStuff` CTA of the model. Nothing happens when
     * `unboundId` is null or empty, or when the model has no such CTA.
     */
    private fun handleMyStuffClick(model: DorveNiaUiModel) {
        val myStuffType = model.ctas
            .firstOrNull { it.type is CallToAction.Type.MyStuff }
            ?.type as? CallToAction.Type.MyStuff
        val unboundId = model.unboundId
        if (!unboundId.isNullOrEmpty()) {
            if (myStuffType == null) return
            // Optimistically flip the watchlist state before the request completes
            updateWatchlistState(model.id, !myStuffType.isInMyStuff)
            // The job key is built from the `unboundId`, so each asset gets its own named job.
            launch(key = JobKey.Named("MyStuffToggle_$unboundId")) {
                runCatching {
                    if (myStuffType.isInMyStuff) {
                        removeFromMyStuffUseCase(unboundId)
                    } else {
                        addToMyStuffUseCase(unboundId)
                    }
                }.onFailure {
                    // Passes the optimistic value, the opposite of the state before the click, so
                    // the error path can compare it with the real state.
                    onMyStuffError(unboundId, model.id, !myStuffType.isInMyStuff)
                }
            }
        }
    }

    /**
     * Reconciles state after a failed toggle by reading the real membership, falling back to the
     * optimistic value when the flow gives nothing. The error notification shows only when the two
     * differ. For example, removing an item sets it optimistically to false; if the removal fails
     * and the use case reports true, the state goes back to true and the error shows.
     */
    private suspend fun onMyStuffError(
        unboundId: String,
        id: DorveNiaUiModel.Id,
        isCurrentlyOnMyStuff: Boolean,
    ) {
        val isInMyStuff = isAssetInMyStuffUseCase(IsAssetInMyStuffUseCase.Params.Uuid(unboundId)).firstOrNull()
            ?: isCurrentlyOnMyStuff

        updateWatchlistState(id, isInMyStuff)

        if (isCurrentlyOnMyStuff != isInMyStuff) {
            inAppNotificationEvents.showNotification(
                InAppNotification(
                    icon = InAppNotification.Icon.Error,
                    label = InAppNotification.Label.StringResource(stringId = LabelStringIds.F5),
                ),
            )
        }
    }

    /**
     * Rewrites only the tile whose id matches, through `mapLoaded`; a null `items` stays null.
     */
    private fun updateWatchlistState(id: DorveNiaUiModel.Id, isInWatchlist: Boolean) {
        setState {
            copy(
                items = items?.mapLoaded { tile ->
                    if (tile.id == id) tile.withWatchlistState(isInWatchlist) else tile
                },
            )
        }
    }

    /**
     * Forwards every emission of the base `events` flow to the sponsor tracking handler.
     */
    private fun handleTracking() {
        launch {
            events.collect { event ->
                sponsorTrackingHandler.track(event)
            }
        }
    }

    /**
     * Mirrors the trailer mute state into UI state, collected on the IO dispatcher.
     */
    private fun observeGlobalMuteState() {
        trailerAudioController.state
            .onEach { muteState -> setState { copy(muteState = muteState) } }
            .launchCollection(dispatcherProvider.io())
    }

    /**
     * The autoplay preference is read once, then combined with each mobile-network playback value.
     * For example, preference true and `canPlayback` false gives `isAutoplayEnabled` false.
     */
    private fun observePlayableState() {
        launchJob {
            val isAutoplayEnabled = getCurrentPersonaAutoplayPreviewsUseCase()
            canPlaybackOnMobileNetworkUseCase().collectLatest { canPlayback ->
                setState { copy(isAutoplayEnabled = isAutoplayEnabled && canPlayback) }
            }
        }
    }

    /**
     * Converts each session's `QueueState` into a `PlaybackState`; the status is filled only for
     * `QueueState.Active`, and the position follows the rules of `positionInMillis`.
     */
    private fun observePlayerSession() {
        playerEnginesController.players()
            .map { sessions ->
                sessions.mapValues { (_, queueState) ->
                    DorveNiaUiModel.PlaybackState(
                        queueState.positionInMillis(),
                        (queueState as? QueueState.Active)?.playerState?.status,
                    )
                }
            }
            .onEach { sessions -> playerSessionsState.update { sessions } }
            .launchCollection()
    }

    /**
     * Card events are ignored when a current model exists without a trailer; a null model lets
     * them through.
     */
    private fun handleCardEvent(event: DorveNiaEvent.CardEvent, currentState: DorveNiaUiState) {
        val model = currentState.model
        if (model != null && !model.hasTrailer) return

        when (event) {
            is DorveNiaEvent.CardEvent.Detached -> playerEnginesController.pausePlayer(event.viewId)
            is DorveNiaEvent.CardEvent.Attached -> {
                // The player view is attached before media is loaded into it under the same view
                // id.
                playerEnginesController.apply {
                    attachPlayer(event.playerView)
                    loadMedia(event.playerView.viewId, event.model.id)
                }
            }
            is DorveNiaEvent.CardEvent.Released -> playerEnginesController.releasePlayer(event.viewId)
        }
    }

    /**
     * Uses the same trailer guard as `handleCardEvent`: a null model does not block the event.
     */
    private fun handleTrailerEvent(event: DorveNiaEvent.TrailerEvent, currentState: DorveNiaUiState) {
        val model = currentState.model
        if (model != null && !model.hasTrailer) return

        when (event) {
            is DorveNiaEvent.TrailerEvent.Hidden -> playerEnginesController.releasePlayer(event.viewId)
            is DorveNiaEvent.TrailerEvent.PlaybackAction -> {
                when (event.action) {
                    DorveNiaEvent.TrailerEvent.PlaybackAction.Action.Play -> {
                        // Passes whether this view's last recorded status is `Finished` on to
                        // `startPlayback`.
                        val hasFinished =
                            playerSessionsState.value[event.viewId]?.status == PlayerState.Status.Finished
                        playerEnginesController.startPlayback(event.viewId, hasFinished)
                        // Once the player reports playing, the view id value is used as the item
                        // key for a sponsor load report. Once it finishes, the second job sends
                        // the `TileShown` analytics.
                        launchJob(key = JobKey.Named("PlayingItem")) {
                            playerEnginesController.awaitPlaying(event.viewId)
                            loadTile(event.viewId.value)
                        }
                        launchJob(key = JobKey.Named("FinishedItem")) {
                            playerEnginesController.awaitFinished(event.viewId)
                            updateTileAnalytics(event.viewId.value)
                        }
                    }
                    DorveNiaEvent.TrailerEvent.PlaybackAction.Action.Stop ->
                        playerEnginesController.stopPlayback(event.viewId)
                }
                // A different trailer was playing before this one
                val playingViewId = currentState.playingItem.viewId
                // Reports progress for the earlier trailer only when its id is non-empty and
                // differs from the current one.
                if (playingViewId?.value.isNotNullOrEmpty() && playingViewId != event.viewId) {
                    handleAssetUpdate(currentState.playingItem.viewId?.value)
                }
                // Records the new playing item after both Play and Stop, so later
                // `handleAssetUpdate` calls without an id target this view.
                setState {
                    copy(playingItem = DorveNiaUiState.PlayingItem(event.viewId, event.position))
                }
            }
            is DorveNiaEvent.TrailerEvent.Disposed -> playerEnginesController.releasePlayer(event.viewId)
        }
    }

    /**
     * The effect is sent from a coroutine because `sendEffect` is also called from inside `launch`
     * elsewhere.
     */
    private fun handleNavigationEvent(event: DorveNiaEvent.NavigationEvent) {
        launch {
            sendEffect(event.navEvent)
        }
    }

    /**
     * Sends nothing when `items` is null or the item at `pageIndex` is not loaded.
     */
    private fun trackDismiss(isSwipe: Boolean) {
        withState { state ->
            val item = state.items?.get(pageIndex) ?: return@withState
            if (item !is LazyItem.Loaded) return@withState
            analytics.onEvent(
                DorveNiaAnalyticsEvent.Dismiss(
                    item.data.id.toContentId(),
                    item.data.seriesId?.toSeriesId(),
                    state.headerText(),
                    isSwipe,
                ),
            )
        }
    }

    /**
     * CTA analytics are sent on the IO dispatcher, using the state captured at click time for the
     * header text.
     */
    private fun trackCtaClick(tile: DorveNiaUiModel, ctaType: CallToAction.Type, state: DorveNiaUiState) {
        launchJob(dispatcherProvider.io()) {
            analytics.onEvent(DorveNiaAnalyticsEvent.CtaClick(tile.id.toContentId(), ctaType, state.headerText()))
        }
    }

    /**
     * Reports sponsor display for the item at `index` only when that item has loaded.
     */
    private fun scrollToPage(index: Int) {
        withState { state ->
            val item = state.items?.get(index) ?: return@withState
            if (item !is LazyItem.Loaded) return@withState
            launchJob(dispatcherProvider.io()) {
                sponsorTrackingHandler.onTileDisplayed(item.data, state.headerText())
            }
        }
    }

    /**
     * Looks the item up by key rather than by index, because trailer callbacks identify items by
     * view id value.
     */
    private fun loadTile(id: String) {
        withState { state ->
            val item = state.items?.firstOrNull { it.key == id } ?: return@withState
            if (item !is LazyItem.Loaded) return@withState
            launchJob {
                sponsorTrackingHandler.onTileLoaded(id, item.data, state.headerText())
            }
        }
    }

    /**
     * Resolves the asset from the given id, else from the playing item. When neither exists, or
     * the item is not loaded, nothing is sent. The position comes from `awaitQueueState`, which
     * suspends until that asset appears in the player sessions.
     */
    private fun handleAssetUpdate(assetId: String? = null) {
        withState { state ->
            val resolvedAssetId = assetId ?: state.playingItem.viewId?.value ?: return@withState
            val item = state.items?.firstOrNull { it.key == resolvedAssetId } ?: return@withState
            if (item !is LazyItem.Loaded) return@withState
            launchJob {
                analytics.onEvent(
                    DorveNiaAnalyticsEvent.TrailerProgress(
                        item.data.id.toContentId(),
                        state.headerText(),
                        awaitQueueState(resolvedAssetId).positionInMillis(),
                    ),
                )
            }
        }
    }

    /**
     * Sends `TileShown` for the loaded item whose key matches the finished trailer's id.
     */
    private fun updateTileAnalytics(id: String) {
        withState { state ->
            val item = state.items?.firstOrNull { it.key == id } ?: return@withState
            if (item !is LazyItem.Loaded) return@withState
            analytics.onEvent(
                DorveNiaAnalyticsEvent.Display.TileShown(
                    item.data.id.toContentId(),
                    item.data.seriesId?.toSeriesId(),
                    state.headerText(),
                ),
            )
        }
    }

    /**
     * Both fetch functions launch their own jobs and return at once, so this waits for the first
     * state with non-null `items`. It then finishes load tracking and reports display of the
     * current page.
     */
    private fun onTilesLoaded() {
        launch(dispatcherProvider.io()) {
            state.filter { it.items != null }.firstOrNull()
            stopTrackingDorveNiaLoad(LoadTracker.Status.Finished)
            scrollToPage(pageIndex)
        }
    }

    /**
     * The render-hint feature flag is read once here and passed to whichever fetch path runs.
     */
    private fun prepareData(tileId: String, railId: String?, pageId: String?) {
        launchJob(dispatcherProvider.io()) {
            val isCtaSetRenderHintReportEnabled = featureFlags.isEnabled(Feature.CtaSetRenderHintReport)
            if (railId != null) {
                fetchRailTiles(tileId, railId, pageId, isCtaSetRenderHintReportEnabled)
            } else {
                fetchTile(tileId, isCtaSetRenderHintReportEnabled)
            }
            onTilesLoaded()
        }
    }

    /**
     * `flatMapLatest` drops enrichment of an older rail emission when a new one arrives. Each
     * result replaces `items` and moves `pageIndex` to the opening tile. If that tile is missing,
     * `indexOfFirst` gives -1 and the index becomes 0.
     */
    private fun fetchRailTiles(
        tileId: String,
        railId: String,
        pageId: String?,
        isCtaSetRenderHintReportEnabled: Boolean,
    ) {
        launchJob(dispatcherProvider.io()) {
            dorveNiaDataFetcher.observeRail(railId, pageId, isCtaSetRenderHintReportEnabled)
                .flatMapLatest { tiles -> watchlistEnricher.observeTiles(tiles) }
                .collectLatest { tiles ->
                    setState { copy(items = tiles) }
                    pageIndex = tiles.indexOfFirst { it.key == tileId }.coerceAtLeast(0)
                    loadTile(tileId)
                }
        }
    }

    /**
     * Wraps the single enriched tile in a one-entry `LazyList` keyed by `tileId`, replacing
     * `items` on each enrichment emission.
     */
    private fun fetchTile(
        tileId: String,
        isCtaSetRenderHintReportEnabled: Boolean,
    ) {
        launchJob(dispatcherProvider.io()) {
            val tile = dorveNiaDataFetcher.getTile(tileId, isCtaSetRenderHintReportEnabled)
            watchlistEnricher.observeTile(tile)
                .onEach { enrichedTile ->
                    setState { copy(items = LazyList.of(tileId, enrichedTile)) }
                }
                .launchCollection(dispatcherProvider.io())
        }
    }

    private fun buildVelletixPlay(
        model: DorveNiaUiModel,
        state: DorveNiaUiState,
    ): DorveNiaNavEvent.OpenVelletixLiveEvent? {
        // Only a single live event with content permissions and a rail id can open the velletix
        // view; any other case returns null.
        val asset = model.asset as? DorveNiaUiModel.Asset.SingleLiveEvent ?: return null
        if (!asset.hasContentPermissions()) return null
        val railId = model.railId ?: return null
        val renderHintPriority = configs.get().renderHintPriority
        // Hints are ordered by their position in the configured priority list. A hint absent from
        // that list gets index -1 and sorts first; for example, priority [A, B] and hints [B, X]
        // sort to [X, B].
        val sortedRenderHints = asset.renderHints.sortedWith(compareBy { hint -> renderHintPriority.indexOf(hint) })
        // Velletix is chosen only when the highest-ranked hint resolves to Velletix; otherwise
        // play falls back to the legacy details page.
        if (RenderHint.from(sortedRenderHints.firstOrNull() ?: "") != RenderHint.Velletix) return null
        return DorveNiaNavEvent.OpenVelletixLiveEvent(
            contentId = model.id.toContentId(),
            seriesId = model.seriesId?.toSeriesId(),
            pageType = state.headerText(),
            railId = railId,
        )
    }

    /**
     * Gives a position only for an active player in a Playing, Paused, Buffering, Seeking or
     * Stalled status. Preparing and Failed give null, Ended gives 0, and an absent progress gives
     * null.
     */
    private fun QueueState?.positionInMillis(): Long? {
        if (this == null) return null
        return when (this) {
            is QueueState.Active -> {
                val status = playerState.status
                if (status != PlayerState.Status.Playing &&
                    status != PlayerState.Status.Paused &&
                    status != PlayerState.Status.Buffering &&
                    status != PlayerState.Status.Seeking &&
                    status != PlayerState.Status.Stalled
                ) {
                    return null
                }
                playerState.progress?.position?.inWholeMilliseconds
            }
            is QueueState.Preparing, is QueueState.Failed -> null
            is QueueState.Ended -> 0L
        }
    }

    /**
     * Suspends until a session map contains this asset's view id and returns its queue state, or
     * returns null if the flow completes without one.
     */
    private suspend fun awaitQueueState(assetId: String): QueueState? =
        playerEnginesController.players()
            .mapNotNull { sessions -> sessions[AssetViewId(assetId)] }
            .firstOrNull()
}
