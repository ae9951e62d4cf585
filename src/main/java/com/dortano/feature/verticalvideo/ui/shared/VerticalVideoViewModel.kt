/*
 * Drives the vertical video feed screen by turning UI events into state changes, player engine
 * actions, analytics events and navigation. handleEvent is the entry point and routes each event
 * by type to a handler. Most handlers run in a launched coroutine and read the state snapshot
 * passed with the event rather than the live state. Long-lived flows started in init fill separate
 * slices of the state: the playlist collections merged with seen marks, the PlayerEngineStore
 * engine map, the mute state, and the per-player content rating overlays. The in-focus object
 * written by focus reports is the shared pivot that long-press, sharing, mute toggling, the track
 * menu and rating display all read.
 */
package com.dortano.feature.verticalvideo.ui.shared

import app.catalog.model.Content
import app.catalog.model.RailDefinition
import com.galratec.eventhub.EventHub
import com.galratec.feature.verticalvideo.analytics.TrackingIds
import com.galratec.feature.verticalvideo.analytics.VideoAction
import com.fenrario.feature.contentratings.ui.PlayerContentRatingState
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.analytics.usertracking.AnalyticsEvent
import com.dortano.analytics.usertracking.AnalyticsTracker
import com.dortano.core.coroutines.debounceIf
import com.dortano.core.lazyload.LazyItem
import com.dortano.core.lazyload.mapItems
import com.dortano.feature.browse.usecase.RailsFlowUseCase
import com.dortano.feature.browse.usecase.SaveVerticalVideoSeenMark
import com.dortano.feature.mystuff.usecase.AddToMyStuffUseCase
import com.dortano.feature.mystuff.usecase.IsInMyStuffUseCase
import com.dortano.feature.mystuff.usecase.RemoveFromMyStuffUseCase
import com.dortano.feature.verticalvideo.ui.helper.PlayerEngineStore
import com.dortano.player.engine.QueueState
import com.dortano.player.ui.ViewId
import com.dortano.ui.arch.BaseViewModel
import com.dortano.ui.arch.JobPolicy
import config.Configs
import collections.cta.CollectionsCtaSetUiModel
import app.verticalvideo.VerticalVideoCtaClick
import inappnotifications.NotificationController
import java.util.LinkedList
import java.util.Queue
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import app.playback.MuteState
import app.playback.SessionState
import playback.isMuted
import collection3.CollectionSource
import app.error2.AppError
import com.galratec.feature.verticalvideo.analytics.VideoAction.ReactionAction
import com.dortano.feature.verticalvideo.ui.shared.VerticalVideoState.MediaTracksState
import common.result.Result

/**
 * ViewModel for the vertical video feed.
 */
@OptIn(ExperimentalCoroutinesApi::class)
internal class VerticalVideoViewModel(
    private val getVerticalPlaylistCollection: CollectionSource,
    private val playerEnginesController: PlayerEngineStore,
    private val verticalVideoAudioController: AudioController,
    private val saveVerticalVideoSeenMark: SaveVerticalVideoSeenMark,
    private val getAllVerticalVideoPlaylistSeenMark: RailsFlowUseCase,
    private val analytics: AnalyticsListener,
    private val currentVerticalVideoItemHolder: TrackingIds,
    private val configs: Configs,
    private val eventHub: EventHub,
    private val addToMyStuffUseCase: AddToMyStuffUseCase,
    private val removeFromMyStuffUseCase: RemoveFromMyStuffUseCase,
    private val isAssetInMyStuffUseCase: IsInMyStuffUseCase,
    private val inAppNotificationEvents: NotificationController,
    private val verticalPlaylistNavArgs: PlaylistItem,
    userTracking: AnalyticsTracker,
) : BaseViewModel<VerticalVideoState, VerticalVideoEvent, VerticalVideoNavigation>(
    initialState = VerticalVideoState(
        collectionStartIndex = verticalPlaylistNavArgs.nextIndex ?: verticalPlaylistNavArgs.position,
        isMuted = verticalVideoAudioController.state.value == MuteState.Muted,
        infiniteHorizontalScroll = configs.get().verticalVideo().infiniteHorizontalScroll(),
    ),
) {

    /**
     * FIFO queue that onPlaybackSeekEvent appends each seek event to from a background coroutine;
     * no player action is dispatched for these events when they are queued.
     */
    private val pendingEvents: Queue<VerticalVideoEvent.PlaybackSeekEvent> = LinkedList()

    /**
     * Each observer started here writes its own slice of the state: collections,
     * playerContentRatingStates, isMuted and playerEngineStates. Their start order therefore
     * affects only which slice lands first, not the final values.
     */
    init {
        observeMarkersAndCollections()
        observePlayerContentRatings()
        observeSoundState()

        // Keep the player engine states in sync with the view state
        subscribe(
            playerEnginesController.playerEngines.onEach { playerStates ->
                setState {
                    copy(
                        playerEngineStates = playerStates,
                    )
                }
            },
        )
        // The breadcrumb is recorded once per ViewModel instance, at construction time.
        userTracking.leaveBreadcrumb(AnalyticsEvent.VerticalVideo.Opened)
    }

    /**
     * Opens the full player after a delay. It shares the job key VerticalVideoViewModel::class
     * with tryOpenPaywall and tryOpenPdp, so all three CTA navigations fall under one JobPolicy
     * key.
     */
    private fun tryOpenPlayer(
        contentId: String,
        providerVariantId: String?,
    ) = launch(jobPolicy = JobPolicy.Keyed(VerticalVideoViewModel::class)) {
        // Waits VIEW_DELAY_LOGIC (500 ms) before navigating. The product details navigation has no
        // such wait.
        delay(VIEW_DELAY_LOGIC)
        navigate(
            VerticalVideoNavigation.Player(
                contentId = Content.Id(contentId),
                providerVariantId = providerVariantId,
            ),
        )
    }

    /**
     * Returns null when nothing has focus, when the engine map has no entry for the focused
     * player, or when that entry is not active. Called on the event's captured state, it sees the
     * engines as they were when the event was handled.
     */
    private fun VerticalVideoState.resolveActivePlayerEngine(): QueueState.Active? {
        val playerId = inFocusObject.playerId ?: return null
        return playerEngineStates[playerId]?.asActive()
    }

    /**
     * Watches focus changes and reports a SwipeAction carrying the new innerItemIndex to block.
     * The project operator debounceIf receives each distinct in-focus object and runs the block
     * from its lambda. The "SwipeDetection" key groups every swipe-tracking job started by
     * repeated horizontal swipes.
     */
    private fun awaitForFinishedSwipe(block: suspend (VideoAction.SwipeAction) -> Unit) =
        launchInBackground(jobPolicy = JobPolicy.Keyed("SwipeDetection")) {
            // distinctUntilChanged keeps an unchanged focus from being reported twice. The empty
            // collect() only drives the chain, and the reporting happens inside debounceIf.
            state
                .map { it.inFocusObject }
                .distinctUntilChanged()
                .debounceIf { inFocusObject ->
                    block(VideoAction.SwipeAction(inFocusObject.innerItemIndex))
                }
                .collect()
        }

    /**
     * Waits for the first playing state of the player with the given [viewId].
     * States of other players are ignored.
     */
    private fun awaitForPlayingItem(viewId: ViewId, onFirstPlayingEvent: suspend () -> Unit) {
        // The job runs under the "SaveBookmark" key. first() suspends until the engine for viewId
        // reports Playing and then stops collecting, so the callback runs at most once per call.
        // If that engine never plays, the coroutine stays suspended until it is cancelled.
        launchInBackground(jobPolicy = JobPolicy.Keyed("SaveBookmark")) {
            // Mapping down to this one engine before distinctUntilChanged drops the emissions
            // caused by other players changing. A missing or inactive engine is skipped by
            // mapNotNull, so it never satisfies the Playing check.
            playerEnginesController.playerEngines
                .map { engines ->
                    engines[viewId]
                }
                .distinctUntilChanged()
                .mapNotNull { it?.asActive() }
                .first { it.sessionState?.status == SessionState.Status.Playing }

            // Runs in the same background coroutine right after first() returns, so it sees the
            // moment playback first started.
            onFirstPlayingEvent()
        }
    }

    /**
     * Fetch the playlist collections and observe their seen marks.
     */
    private fun observeMarkersAndCollections() = launchInBackground {
        // previousIndex from the navigation arguments is handed to the mapper together with each
        // pair of collections and markers. Any mapper result of null is dropped by filterNotNull
        // before it reaches the state.
        val currentListIndex = verticalPlaylistNavArgs.previousIndex
        // The collection is fetched by the playlist title from the navigation arguments.
        val playlistCollectionFlow = getVerticalPlaylistCollection.fetchCollection(verticalPlaylistNavArgs.title)
        // distinctUntilChanged stops combine from re-running the mapper when the same marker set
        // is emitted again. combine emits only after both flows have produced a value, so no
        // collections reach the state before the first marker emission.
        val markersFlow = getAllVerticalVideoPlaylistSeenMark().distinctUntilChanged()
        subscribe(
            combine(playlistCollectionFlow, markersFlow) { collections, markers ->
                CollectionsMarkerMapper(
                    viewmodeScope = this@VerticalVideoViewModel,
                    currentListIndex,
                    collections,
                    markers,
                )
            }
                .filterNotNull()
                .distinctUntilChanged()
                .onEach { collections ->
                    setState { copy(collections = collections) }
                },
        )
    }

    /**
     * Shows the focused player's content rating and hides it after a timeout. Each move of focus
     * to a different item clears all ratings, resets that player's timeout and switches, via
     * flatMapLatest, to watching only that player's rating. Each new rating restarts the hide
     * timer and is stored in the state map, where scheduleHide later sets its visibleState to
     * Hidden.
     */
    private fun observePlayerContentRatings() = launch {
        // The config value is in milliseconds; for example, 5000 becomes a Duration of 5 s.
        val defaultTimeout = configs.get().contentRatings().autoHideDurationMs().milliseconds
        // Entries here are only ever set to defaultTimeout, both by getOrPut and by the reset on
        // each focus change. timeoutFor therefore yields the default for every viewId.
        val timeoutsByViewId = LinkedHashMap<ViewId, Duration>()
        // A single hide job is shared by all players, so only the most recently scheduled hide can
        // be cancelled.
        var hideJob: Job? = null

        // Remaining display time of the rating shown on the given player
        fun timeoutFor(viewId: ViewId): Duration = timeoutsByViewId.getOrPut(viewId) { defaultTimeout }

        // Sets only viewId's entry to Hidden and keeps the rating itself in the map. If a focus
        // change has already cleared the map, mapValues finds nothing to change.
        fun hideContentRating(viewId: ViewId) {
            setState {
                copy(
                    playerContentRatingStates = playerContentRatingStates.mapValues { (key, value) ->
                        if (key == viewId) {
                            value.copy(visibleState = PlayerContentRatingState.VisibleState.Hidden)
                        } else {
                            value
                        }
                    },
                )
            }
        }

        // Stores the new background job in hideJob. The caller cancels the previous job first, so
        // each new rating waits the full timeout rather than whatever time the old one had left.
        fun scheduleHide(viewId: ViewId) {
            hideJob = launchInBackground {
                delay(timeoutFor(viewId))
                hideContentRating(viewId)
            }
        }

        // Because distinctness is keyed on item, focus updates that keep the same item, for
        // example a changed playerId or index, do not clear or restart the ratings.
        state
            .map { it.inFocusObject }
            .distinctUntilChangedBy { it.item }
            .onEach {
                // Clearing before switching to the new player keeps the previous item's rating
                // from staying visible on the new one.
                setState { copy(playerContentRatingStates = emptyMap()) }
            }
            .map { it.playerId }
            .filterNotNull()
            .onEach { viewId ->
                timeoutsByViewId[viewId] = defaultTimeout
            }
            .flatMapLatest { viewId ->
                playerEnginesController.playerEngines
                    .map { engines -> engines[viewId]?.asActive()?.contentRating }
                    .filterNotNull()
                    .distinctUntilChanged()
                    .onEach {
                        // The cancel must come before scheduling; otherwise an older timer could
                        // still fire and hide the new rating early.
                        hideJob?.cancel()
                        scheduleHide(viewId)
                    }
                    .map { rating -> viewId to rating }
            }
            .distinctUntilChanged()
            .onEach { (viewId, rating) ->
                setState {
                    // Adds or replaces the entry for viewId and leaves the other players' entries
                    // unchanged.
                    copy(
                        playerContentRatingStates = playerContentRatingStates + (viewId to rating),
                    )
                }
            }
            .collect()
    }

    /**
     * The constructor read the mute state once for the initial state. This subscription keeps
     * isMuted current for every later change.
     */
    private fun observeSoundState() {
        subscribe(
            verticalVideoAudioController.state.onEach { muteState ->
                setState {
                    copy(isMuted = muteState.isMuted)
                }
            },
        )
    }

    /**
     * Vertical swipes only dismiss the in-app notification.
     */
    private fun dismissInAppNotifications() {
        inAppNotificationEvents.hideNotification()
    }

    /**
     * Posts VerticalVideoCtaClick for every CTA and then needs both a focused item and a focused
     * collection; without either, it returns after the post. Analytics events go out in their own
     * launched coroutines, so the navigation or toggle that follows is started without waiting on
     * them. CTA types other than the four handled here do nothing.
     */
    private fun onCallToActionEvent(
        cta: CollectionsCtaSetUiModel,
        currentState: VerticalVideoState,
    ) {
        eventHub.post(VerticalVideoCtaClick)
        val inFocus = currentState.inFocusObject
        val item = inFocus.item ?: return
        val collection = inFocus.collection ?: return
        when (val type = cta.type) {
            is CollectionsCtaSetUiModel.Type.MoreInfo -> {
                launch {
                    analytics.onEvent(VideoAction.OverlayAction.MoreInfoAction)
                }
                // Unlike the player and paywall, product details is opened without the 500 ms
                // delay.
                tryOpenPdp(collection = collection, item = item)
            }

            is CollectionsCtaSetUiModel.Type.Premium -> {
                launch {
                    analytics.onEvent(VideoAction.OverlayAction.PremiumAction)
                }
                tryOpenPaywall(
                    itemId = item.id,
                    requiredContentSegments = type.requiredContentSegments,
                    requiredAccountSegments = type.requiredAccountSegments,
                )
            }

            is CollectionsCtaSetUiModel.Type.Play -> {
                launch {
                    // For Default and None collections, return@launch leaves only this analytics
                    // coroutine, so no event is sent but the player is still opened below. Live
                    // sends WatchLiveAction and Replay sends WatchReplayAction.
                    analytics.onEvent(
                        when (collection.type) {
                            VerticalCollectionUiModel.CollectionType.Default,
                            VerticalCollectionUiModel.CollectionType.PlaybackMode.None,
                            -> return@launch

                            VerticalCollectionUiModel.CollectionType.PlaybackMode.Live ->
                                VideoAction.OverlayAction.WatchLiveAction

                            VerticalCollectionUiModel.CollectionType.PlaybackMode.Replay ->
                                VideoAction.OverlayAction.WatchReplayAction
                        },
                    )
                }
                tryOpenPlayer(item.id, type.providerVariantId)
            }

            is CollectionsCtaSetUiModel.Type.MyStuff -> {
                // Optimistic update: with value null, the matching CTA's isInWatchlist flips at
                // once, before the use case runs. onMyStuffToggled then writes the confirmed
                // value.
                updateMyStuffOverride(myStuff = type)
                // The key includes the uuid, so toggles on different assets get separate job keys.
                launch(jobPolicy = JobPolicy.Keyed("MyStuffToggle_${type.uuid}")) {
                    onMyStuffToggled(ctaItem = type)
                }
            }

            else -> Unit
        }
    }

    /**
     * Wraps the CTA handling in a coroutine. onCallToActionEvent starts its own jobs, so this
     * outer job finishes as soon as it has started them.
     */
    private fun onDialogEvent(
        event: VerticalVideoEvent.DialogEvent,
        currentState: VerticalVideoState,
    ) = launch {
        onCallToActionEvent(event.cta, currentState)
    }

    /**
     * Stores the new in-focus object, updates the tracking ids, may re-initialise the player, and
     * arranges for the seen mark to be saved once playback starts. The job key is the event class,
     * so every focus report shares one key.
     */
    private fun onInFocusItemReportEvent(
        event: VerticalVideoEvent.InFocusItemReportEvent,
        currentState: VerticalVideoState,
    ) = launchInBackground(jobPolicy = JobPolicy.Keyed(event::class)) {
        setState {
            copy(
                inFocusObject = VerticalVideoState.InFocusObject(
                    playerId = event.viewId,
                    collection = event.collection,
                    item = event.item,
                    collectionIndex = event.collectionIndex,
                    innerItemIndex = event.innerItemIndex,
                ),
            )
        }

        // The tracking holder receives the collection title and item id, so later analytics refer
        // to the item now in focus.
        currentVerticalVideoItemHolder.setIds(event.collection.title, event.item.id)

        // Re-initialise the player when the focus moves inside the already focused collection
        if (currentState.inFocusObject.collection?.id == event.collection.id) {
            // currentState is the snapshot from before the setState above, so the check compares
            // the previous focus with the new one. playWhenReady mirrors the engine: a Playing
            // session gives true, while a Paused, inactive or missing engine gives false.
            val isPlaying = currentState.playerEngineStates[event.viewId]
                ?.asActive()
                ?.sessionState
                ?.status == SessionState.Status.Playing
            playerEnginesController.dispatch(
                PlayerEngineStore.Action.Playback.Initialize(
                    viewId = event.viewId,
                    playWhenReady = isPlaying,
                    activeIndex = event.innerItemIndex,
                ),
            )
        }

        // The seen mark is saved only after this viewId actually reaches Playing, so scrolling
        // past an item without it playing does not mark it seen.
        awaitForPlayingItem(
            viewId = event.viewId,
            onFirstPlayingEvent = {
                saveVerticalVideoSeenMark(event.item.id)
            },
        )
    }

    /**
     * Forwards player events to mediaTracksContinuation. The job is keyed by the event's class, so
     * each PlayerEvent subtype has its own key.
     */
    private fun onViewEvent(event: VerticalVideoEvent.PlayerEvent, currentState: VerticalVideoState) {
        launchInBackground(jobPolicy = JobPolicy.Keyed(event::class)) {
            mediaTracksContinuation(event, currentState)
        }
    }

    /**
     * Translates surface attach, detach and focus events into PlayerEngineStore actions. Attach
     * queues the collection's ids starting at activeIndex, using the current selected tracks, and
     * then seeks to that index.
     */
    private fun onPlayerSurfaceEvent(event: VerticalVideoEvent.PlayerAttachEvent, currentState: VerticalVideoState) = launchInBackground {
        when (event) {
            is VerticalVideoEvent.PlayerAttachEvent.Attach -> {
                // The three actions go in a single dispatch in this order: the engine is created
                // first, then Queue and Seek target its viewId.
                playerEnginesController.dispatch(
                    PlayerEngineStore.Action.CreatePlayerEngine(
                        playerControllerHolder = event.playerControllerHolder,
                    ),
                    PlayerEngineStore.Action.Queue(
                        viewId = event.playerControllerHolder.viewId,
                        contentItems = event.ids,
                        collectionTitle = event.collection.title,
                        startIndex = event.activeIndex,
                        mediaTracksState = currentState.mediaTracksState.selectedTracks,
                    ),
                    PlayerEngineStore.Action.Playback.Seek(
                        viewId = event.playerControllerHolder.viewId,
                        index = event.activeIndex,
                    ),
                )
            }

            is VerticalVideoEvent.PlayerAttachEvent.Detach -> {
                // Stop is dispatched before Release, so playback ends before the engine is
                // released.
                playerEnginesController.dispatch(
                    PlayerEngineStore.Action.Playback.Stop(event.viewId),
                    PlayerEngineStore.Action.Release(event.viewId),
                )
            }

            is VerticalVideoEvent.PlayerAttachEvent.FocusChange.ItemFocused -> when (event.focusType) {
                // Coming back from the background seeks to activeIndex before selecting it. A new
                // focus only selects.
                VerticalVideoEvent.PlayerAttachEvent.FocusChange.FocusType.FromBackground -> {
                    playerEnginesController.dispatch(
                        PlayerEngineStore.Action.Playback.Seek(viewId = event.viewId, index = event.activeIndex),
                        PlayerEngineStore.Action.Playback.Select(viewId = event.viewId, index = event.activeIndex),
                    )
                }

                VerticalVideoEvent.PlayerAttachEvent.FocusChange.FocusType.NewFocus -> {
                    playerEnginesController.dispatch(
                        PlayerEngineStore.Action.Playback.Select(viewId = event.viewId, index = event.activeIndex),
                    )
                }
            }

            is VerticalVideoEvent.PlayerAttachEvent.FocusChange.Restored -> {
                // The status is read from the focused player's engine, which may differ from
                // event.viewId. isPlaying is true only when that engine is active and its session
                // is Playing.
                val isPlaying = currentState.playerEngineStates[currentState.inFocusObject.playerId]
                    ?.asActive()
                    ?.sessionState
                    ?.status == SessionState.Status.Playing
                when (event.focusType) {
                    is VerticalVideoEvent.PlayerAttachEvent.FocusChange.FocusType.NewFocus -> {
                        playerEnginesController.dispatch(
                            PlayerEngineStore.Action.Playback.Initialize(
                                viewId = event.viewId,
                                playWhenReady = isPlaying,
                            ),
                        )
                    }

                    is VerticalVideoEvent.PlayerAttachEvent.FocusChange.FocusType.FromBackground -> {
                        // A restore from the background seeks without an index and then resets the
                        // engine.
                        playerEnginesController.dispatch(
                            PlayerEngineStore.Action.Playback.Seek(viewId = event.viewId),
                            PlayerEngineStore.Action.Reset(event.viewId),
                        )
                    }
                }
            }

            is VerticalVideoEvent.PlayerAttachEvent.FocusChange.Resumed -> {
                playerEnginesController.dispatch(PlayerEngineStore.Action.Playback.Play(event.viewId))
            }

            is VerticalVideoEvent.PlayerAttachEvent.FocusChange.Paused -> {
                playerEnginesController.dispatch(PlayerEngineStore.Action.Playback.Stop(event.viewId))
            }

            is VerticalVideoEvent.PlayerAttachEvent.FocusChange.LongPressStarted -> {
                // isLongPressActive is set to true even when no session is playing and nothing
                // gets paused.
                setState { copy(isLongPressActive = true) }
                // The long-press pause uses the engine of the focused item, read from the state
                // captured with the event, and pauses only a session that is playing; the release
                // resumes only a paused one.
                val isStarted = currentState.resolveActivePlayerEngine()
                    ?.sessionState
                    ?.status == SessionState.Status.Playing
                if (isStarted) {
                    playerEnginesController.dispatch(PlayerEngineStore.Action.Pause(event.viewId))
                }
            }

            is VerticalVideoEvent.PlayerAttachEvent.FocusChange.LongPressEnded -> {
                // The flag is cleared whether or not a resume is dispatched.
                setState { copy(isLongPressActive = false) }
                val isPaused = currentState.resolveActivePlayerEngine()
                    ?.sessionState
                    ?.status == SessionState.Status.Paused
                if (isPaused) {
                    playerEnginesController.dispatch(PlayerEngineStore.Action.Resume(event.viewId))
                }
            }
        }
    }

    /**
     * Any horizontal swipe hides the swipe hint in the state, then starts swipe tracking under its
     * shared key.
     */
    private fun onPlaylistSwipe() {
        setState { copy(isHorizontalSwipeHintVisible = false) }
        awaitForFinishedSwipe {
            analytics.onEvent(it)
        }
    }

    /**
     * Only appends the event to pendingEvents.
     */
    private fun onPlaybackSeekEvent(
        event: VerticalVideoEvent.PlaybackSeekEvent,
        currentState: VerticalVideoState,
    ) = launchInBackground {
        pendingEvents.add(event)
    }

    private fun onNextItemReached(currentState: VerticalVideoState) {
        // The modulo wraps the focused collection index into the loaded list, so with 4
        // collections an index of 9 reads collection 1. An empty collections list returns early,
        // since the modulo would be integer division by zero.
        if (currentState.collections.isEmpty()) return
        val collectionIndex = currentState.inFocusObject.collectionIndex % currentState.collections.size
        // innerItemIndex below is not wrapped the way the collection index is, so an out-of-range
        // index makes getOrNull return null and nothing is shared.
        val collection = currentState.collections.getOrNull(collectionIndex)
        if (collection !is LazyItem.Loaded) return
        val item = collection.value.items.getOrNull(currentState.inFocusObject.innerItemIndex)
        if (item !is LazyItem.Loaded) return
        // ShareAction is sent only when both the collection and the item are loaded, immediately
        // before navigation.
        analytics.onEvent(VideoAction.OverlayAction.ShareAction)
        // The image is taken from the collection's first item, not the shared one, and is null
        // when that first item is not loaded.
        navigate(
            VerticalVideoNavigation.Share(
                item.value.shareLink,
                verticalPlaylistNavArgs.title,
                collection.value.title,
                item.key,
                (collection.value.items.firstOrNull() as? LazyItem.Loaded)?.value?.metadata?.imageUrl,
            ),
        )
    }

    /**
     * The sound button always toggles mute on the focused player. Volume up toggles only when the
     * captured state was muted, so it can unmute but never mute.
     */
    private fun onAppLifecycleEvent(event: VerticalVideoEvent.SoundEvent, currentState: VerticalVideoState) {
        when (event) {
            VerticalVideoEvent.SoundEvent.SoundButtonClick -> launchInBackground {
                suspendDetachPlayer(currentState)
            }

            VerticalVideoEvent.SoundEvent.VolumeUpClick -> launchInBackground {
                if (currentState.isMuted) {
                    suspendDetachPlayer(currentState)
                }
            }
        }
    }

    /**
     * Sends the panel event's action straight to analytics.
     */
    private fun onPlaylistItemEvent(
        event: VerticalVideoEvent.PanelEvent,
        currentState: VerticalVideoState,
    ) = launchInBackground {
        analytics.onEvent(event.action)
    }

    private suspend fun suspendDetachPlayer(
        currentState: VerticalVideoState,
    ) {
        // With no focused player there is no target, so nothing is dispatched.
        val currentInFocusId = currentState.inFocusObject.playerId ?: return

        playerEnginesController.dispatch(PlayerEngineStore.Action.ToggleMute(currentInFocusId))
    }

    /**
     * A null value flips the matching CTA; a non-null value sets it directly.
     */
    private fun updateMyStuffOverride(myStuff: CollectionsCtaSetUiModel.Type.MyStuff, value: Boolean? = null) {
        setState {
            applyMyStuffOverride(value, myStuff, this)
        }
    }

    /**
     * The direction comes from isInWatchlist at tap time. On remove, success writes false and
     * failure writes true back. On add, success writes true and failure writes false. Either way,
     * a failed call undoes the optimistic flip.
     */
    private suspend fun onMyStuffToggled(ctaItem: CollectionsCtaSetUiModel.Type.MyStuff) {
        if (ctaItem.isInWatchlist) {
            val removed = removeFromMyStuffUseCase(Content.Id(ctaItem.uuid)).isSuccess
            updateMyStuffOverride(myStuff = ctaItem, value = !removed)
        } else {
            val added = addToMyStuffUseCase(Content.Id(ctaItem.uuid)).isSuccess
            updateMyStuffOverride(myStuff = ctaItem, value = added)
        }
    }

    /**
     * Rewrites every MyStuff CTA with the same uuid in every collection and item reached by
     * mapItems, so an asset that appears in several collections updates in all of them.
     */
    private fun applyMyStuffOverride(
        value: Boolean?,
        myStuff: CollectionsCtaSetUiModel.Type.MyStuff,
        state: VerticalVideoState,
    ): VerticalVideoState = state.copy(
        collections = state.collections.mapItems { collection ->
            collection.updateCollectionMyStuff(value = value, myStuff = myStuff)
        },
    )

    private fun VerticalCollectionUiModel.updateCollectionMyStuff(
        value: Boolean?,
        myStuff: CollectionsCtaSetUiModel.Type.MyStuff,
    ): VerticalCollectionUiModel = copy(
        items = items.mapItems { item ->
            item.updateItemMyStuff(value = value, myStuff = myStuff)
        },
    )

    private fun VerticalCollectionUiModel.Item.updateItemMyStuff(
        value: Boolean?,
        myStuff: CollectionsCtaSetUiModel.Type.MyStuff,
    ): VerticalCollectionUiModel.Item = copy(
        ctas = ctas.map { cta ->
            val type = (cta.type as? CollectionsCtaSetUiModel.Type.MyStuff)
                ?.takeIf { it.uuid == myStuff.uuid }
            if (type != null) {
                cta.copy(
                    type = type.copy(
                        isInWatchlist = value ?: !type.isInWatchlist,
                    ),
                )
            } else {
                cta
            }
        },
    )

    /**
     * Passes both segment lists through unchanged, after the same 500 ms delay as the player.
     */
    private fun tryOpenPaywall(
        itemId: String,
        requiredContentSegments: List<String>,
        requiredAccountSegments: List<String>,
    ) = launch(jobPolicy = JobPolicy.Keyed(VerticalVideoViewModel::class)) {
        delay(VIEW_DELAY_LOGIC)
        navigate(
            VerticalVideoNavigation.Paywall(
                contentId = Content.Id(itemId),
                requiredContentSegments = requiredContentSegments,
                requiredAccountSegments = requiredAccountSegments,
            ),
        )
    }

    /**
     * The rail id is converted only when the collection has one; otherwise railId is null.
     */
    private fun tryOpenPdp(collection: VerticalCollectionUiModel, item: VerticalCollectionUiModel.Item) =
        launch(jobPolicy = JobPolicy.Keyed(VerticalVideoViewModel::class)) {
            navigate(
                VerticalVideoNavigation.ProductDetails(
                    itemTileId = Content.Id(item.id),
                    collectionTileId = Content.Id(collection.id.value),
                    railId = collection.railId?.let { RailDefinition.ContentId.of(it) },
                ),
            )
        }

    /**
     * currentState is the snapshot taken when the event is handled. Handlers that launch
     * coroutines keep using that snapshot even after the live state moves on.
     */
    override fun handleEvent(event: VerticalVideoEvent, currentState: VerticalVideoState) {
        when (event) {
            VerticalVideoEvent.Close -> {
                // The exit is tracked before the back navigation.
                analytics.onEvent(VideoAction.ExitClickAction)
                navigate(VerticalVideoNavigation.Back)
            }

            VerticalVideoEvent.VerticalSwipe -> dismissInAppNotifications()

            VerticalVideoEvent.HorizontalSwipe -> onPlaylistSwipe()

            is VerticalVideoEvent.PlaybackSeekEvent -> onPlaybackSeekEvent(event, currentState)

            is VerticalVideoEvent.PlayerEvent -> onViewEvent(event, currentState)

            is VerticalVideoEvent.PlayerAttachEvent -> onPlayerSurfaceEvent(event, currentState)

            is VerticalVideoEvent.InFocusItemReportEvent -> onInFocusItemReportEvent(event, currentState)

            is VerticalVideoEvent.DialogEvent -> onDialogEvent(event, currentState)

            is VerticalVideoEvent.SoundEvent -> onAppLifecycleEvent(event, currentState)

            is VerticalVideoEvent.PanelEvent -> onPlaylistItemEvent(event, currentState)

            // Share is handled by onNextItemReached.
            VerticalVideoEvent.Share -> onNextItemReached(currentState)
        }
    }

    override fun onViewModelCleared() {
        // Clears the engines held by the store when the ViewModel is cleared.
        playerEnginesController.clear()
    }

    companion object {
        /**
         * The delay used before the player and paywall navigations.
         */
        private val VIEW_DELAY_LOGIC = 500.milliseconds
    }

    /**
     * After 500 ms, adds the asset when it is not in the watchlist and removes it otherwise,
     * identified by uuid. A null uuid returns before any call is made.
     */
    private suspend fun callToActionContinuation(callToActionType: CollectionsCtaSetUiModel.Type.MyStuff) {
        delay(500.milliseconds)

        val assetId = callToActionType.uuid ?: return

        val result = if (!callToActionType.isInWatchlist) {
            addToMyStuffUseCase.execute(AddToMyStuffUseCase.AddToMyStuffParams(assetId))
        } else {
            removeFromMyStuffUseCase.execute(RemoveFromMyStuffUseCase.RemoveFromMyStuffParams(assetId))
        }

        // On failure, re-read the actual My Stuff state so the UI reflects it
        if (result is Result.Failure) {
            // first() takes the current value of the use case's flow and stops collecting.
            val isInMyStuff: Boolean = isAssetInMyStuffUseCase(IsInMyStuffUseCase.IsInMyStuffParams.IsInMyStuffUuidParams(assetId)).first()
            updateMyStuffOverride(myStuff = callToActionType, value = isInMyStuff)
        }
    }

    /**
     * OK on a data warning acknowledges it for the focused view and stays on the screen. OK on any
     * other error, and Cancel, go back. A data warning with no focused view does nothing.
     */
    private suspend fun errorEventContinuation(event: VerticalVideoEvent.DialogEvent, currentState: VerticalVideoState) {
        when (event) {
            is VerticalVideoEvent.DialogEvent.OkClick -> {
                if (event.playbackError is AppError.DataWarningError) {
                    val viewId = currentState.inFocusObject.viewId ?: return@errorEventContinuation

                    playerEnginesController.dispatch(
                        PlayerEngineStore.Action.AcknowledgeDataWarning(viewId)
                    )
                } else {
                    postEffect(VerticalVideoNavigation.Back)
                }
            }
            VerticalVideoEvent.DialogEvent.CancelClick -> {
                postEffect(VerticalVideoNavigation.Back)
            }
        }
    }

    /**
     * The seen mark is keyed by collection id and normalized slug and stamped with the
     * collection's timestamp.
     */
    private suspend fun inFocusReportContinuation(event: VerticalVideoEvent.InFocusItemReportEvent) {
        saveVerticalVideoSeenMark(
            listId = event.collection.id,
            contentId = event.item.slug.normalize(),
            timestamp = event.collection.timestamp,
        )
    }

    /**
     * Dismiss closes the tracks menu. A track click sets the track on the engine and then closes
     * the menu. The offset and button events rewrite mediaTracksState.
     */
    private suspend fun mediaTracksContinuation(event: VerticalVideoEvent.PlayerEvent, currentState: VerticalVideoState) {
        when (event) {
            VerticalVideoEvent.PlayerEvent.DismissClick -> updateViewState(currentState)
            is VerticalVideoEvent.PlayerEvent.TrackClick -> {
                // A null mediaTrack returns before the dispatch and before the menu is closed.
                playerEnginesController.dispatch(
                    PlayerEngineStore.Action.SetMediaTrack(
                        viewId = event.viewId,
                        mediaTrack = event.mediaTrack ?: return@mediaTracksContinuation,
                    )
                )

                updateViewState(currentState)
            }
            is VerticalVideoEvent.PlayerEvent.SubtitlesVerticalOffset -> updateState { state ->
                withSelectedTrack(currentState, event, state)
            }
            is VerticalVideoEvent.PlayerEvent.ButtonClick -> updateState { state ->
                toggleSubtitleTrack(currentState, state)
            }
        }
    }

    /**
     * Panel open and close set isMoreActionsMenuOpen. Reaction clicks hide any notification, track
     * the reaction and show one. Dialog handler events set the track on the focused view and do
     * nothing when there is none.
     */
    private suspend fun moreActionsContinuation(event: VerticalVideoEvent.PanelEvent, currentState: VerticalVideoState) {
        when (event) {
            VerticalVideoEvent.PanelEvent.PanelOpen -> updateState { state -> withMoreActionsOpen(state) }
            VerticalVideoEvent.PanelEvent.PanelClose -> updateState { state -> withMoreActionsClosed(state) }
            is PanelClick -> dispatchCallToAction(event.callToActionType, currentState)
            is ReactionClickEvent -> {
                // Hides any shown notification before the new reaction notification is requested.
                inAppNotificationEvents.hideNotification()

                when (event) {
                    ReactionClickEvent.LikeClick -> {
                        analytics.track(ReactionAction.LikeAction)
                        inAppNotificationEvents.showNotification(createWarningNotification())
                    }
                    ReactionClickEvent.DislikeClick -> {
                        analytics.track(ReactionAction.DislikeAction)
                        inAppNotificationEvents.showNotification(createInfoNotification())
                    }
                }
            }
            is DialogHandlerEvent -> {
                playerEnginesController.dispatch(
                    PlayerEngineStore.Action.SetMediaTrack(
                        viewId = currentState.inFocusObject.viewId ?: return@moreActionsContinuation,
                        mediaTrack = event.mediaTrack,
                    )
                )
            }
        }
    }

    // region Transition methods
    private fun updateViewState(currentState: VerticalVideoState) {
        // Closes the tracks menu.
        updateState { state -> state.withSubtitlesDisabled(currentState) }
    }

    /**
     * Builds mediaTracksState from currentState's copy rather than the receiver's, so that field
     * takes its other values from the event snapshot.
     */
    private fun VerticalVideoState.withSubtitlesDisabled(currentState: VerticalVideoState): VerticalVideoState =
        this.copy(
            mediaTracksState = currentState.mediaTracksState.copy(
                tracksMenuVisibility = MediaTracksState.TracksMenuVisibility.NoneVisibility,
            ),
        )

    /**
     * NoneVisibility becomes VisibleAtIndex of the focused index, and any visible state becomes
     * NoneVisibility.
     */
    private fun toggleSubtitleTrack(currentState: VerticalVideoState, state: VerticalVideoState) =
        state.copy(
            mediaTracksState = currentState.mediaTracksState.copy(
                tracksMenuVisibility = when (currentState.mediaTracksState.tracksMenuVisibility) {
                    MediaTracksState.TracksMenuVisibility.NoneVisibility -> MediaTracksState.TracksMenuVisibility.VisibleAtIndex(currentState.inFocusObject.index)
                    else -> MediaTracksState.TracksMenuVisibility.NoneVisibility
                },
            ),
        )

    /**
     * Called only from the SubtitlesVerticalOffset branch, where the cast holds. Only
     * verticalOffset changes; the other track fields come from the snapshot.
     */
    private fun withSelectedTrack(
        currentState: VerticalVideoState,
        event: VerticalVideoEvent.PlayerEvent,
        state: VerticalVideoState,
    ): VerticalVideoState =
        state.copy(
            mediaTracksState = currentState.mediaTracksState.copy(
                verticalOffset = (event as VerticalVideoEvent.PlayerEvent.SubtitlesVerticalOffset).verticalOffset,
            ),
        )

    /**
     * Sets the more-actions menu flag; withMoreActionsClosed clears it.
     */
    private fun withMoreActionsOpen(state: VerticalVideoState): VerticalVideoState = state.copy(
        isMoreActionsMenuOpen = true,
    )

    private fun withMoreActionsClosed(state: VerticalVideoState): VerticalVideoState = state.copy(
        isMoreActionsMenuOpen = false,
    )
}
