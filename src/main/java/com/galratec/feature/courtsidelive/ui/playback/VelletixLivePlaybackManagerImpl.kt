/*
 * Drives the players of a multiview. Attaching a view creates its engine through
 * PlayerCommandDispatcher and records its NavigationItem in viewStates, which later calls read and
 * update. Single streams are queued at attach time; playlist clips are fetched asynchronously,
 * published on the clips-loaded flow and applied to a view only when onPlaylistClipsLoaded
 * receives them, which queues, initializes and, when focused, activates the playlist. Engine
 * states mirrored into playerStatesMutable gate clip navigation, pause toggling and
 * auto-progression, while focusedViewIdState picks the view that auto-advances and the views
 * skipped by prefetching. clear cancels the shared scope, ending both observers and any running
 * fetch.
 */
package com.galratec.feature.courtsidelive.ui.playback

import app.asset2.Resource
import app.audio.Track
import app.asset3.AssetLoader
import playback4.AssetIdType
import com.galratec.feature.courtsidelive.analytics.VelletixAnalytics
import com.galratec.feature.courtsidelive.ui.VelletixLiveEvent
import com.galratec.feature.courtsidelive.ui.components.navigation.VelletixLiveClip
import com.galratec.feature.courtsidelive.ui.components.navigation.NavigationContent
import com.galratec.feature.courtsidelive.ui.components.navigation.NavigationItem
import com.galratec.feature.courtsidelive.ui.helper.ContentType2
import com.galratec.feature.courtsidelive.ui.helper.RemoveViewCommand
import com.galratec.feature.courtsidelive.ui.helper.StartPlaybackCommand
import com.galratec.feature.courtsidelive.ui.helper.PlayerCommandDispatcher
import com.galratec.feature.courtsidelive.ui.helper.PlayerCommandDispatcher.PlayerCommand
import com.galratec.feature.courtsidelive.ui.helper.PrefetchCommand
import com.galratec.feature.courtsidelive.ui.playback.playlistrefresh.PlaylistRefreshManager
import com.galratec.feature.courtsidelive.ui.playback.playlistrefresh.PlaylistRefreshManagerImpl
import com.galratec.feature.courtsidelive.ui.playback.playlistrefresh.RefreshState
import com.galratec.feature.courtsidelive.ui.playback.playlistrefresh.toRefreshPolicy
import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.player.engine.QueueState
import com.dortano.player.engine.sessionStatus
import com.dortano.player.models.Session
import com.dortano.player.ui.ViewId
import com.dortano.player.usecase.ClearCoreExperienceUseCase
import app.content.model.PlaylistRefreshPolicy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import logging.Log2
import app.playback.SessionState
import app.playback.ViewIdProvider
import common.result.Result

/**
 * Implementation of [VelletixViewController] for VelletixLive.
 *
 * This manager bridges VelletixLive's custom playback needs (playlists, dynamic track selection)
 * with the core player's state management.
 */
internal class VelletixLivePlaybackManagerImpl(
    private val playerEnginesController: PlayerCommandDispatcher,
    private val playbackExperienceUseCase: AssetLoader,
    private val terminateUserExperienceUseCase: ClearCoreExperienceUseCase,
    private val telemetryTracker: VelletixAnalytics,
    dispatcherProvider: DispatcherProvider,
) : VelletixViewController {

    /**
     * Coroutine scope for the playback manager.
     */
    private val coroutineScope = CoroutineScope(SupervisorJob() + dispatcherProvider.main())

    /**
     * Mutable state flow for player states.
     */
    private val playerStatesMutable = MutableStateFlow<Map<ViewId, QueueState>>(emptyMap())

    /**
     * Immutable state flow of player states.
     */
    private val playerStates = playerStatesMutable.asStateFlow()

    /**
     * Mutable IDs of attached view IDs.
     */
    private val attachedViewIdsMutable = MutableStateFlow<Set<ViewId>>(emptySet())

    /**
     * IDs of attached view IDs.
     */
    private val attachedViewIds = attachedViewIdsMutable.asStateFlow()

    /**
     * Mutable state flow for playlist IDs currently loading clips.
     */
    private val loadingPlaylistIdsMutable = MutableStateFlow<Set<String>>(emptySet())

    /**
     * Immutable IDs of playlists currently loading clips.
     */
    private val loadingPlaylistIds = loadingPlaylistIdsMutable.asStateFlow()

    /**
     * Mutable shared flow for playlist clips loaded events.
     */
    private val clipsLoadedEvents = MutableSharedFlow<PlaylistClipsLoadedEvent>()

    /**
     * Immutable shared flow for playlist clips loaded events.
     */
    private val clipsLoaded = clipsLoadedEvents.asSharedFlow()

    /**
     * Mutable shared flow for navigation events.
     */
    private val clipSelectedEvents = MutableSharedFlow<PlaybackAction>()

    /**
     * Immutable shared flow for navigation events.
     */
    private val clipSelected = clipSelectedEvents.asSharedFlow()

    /**
     * Mutable shared flow for error events.
     */
    private val playlistErrorEvents = MutableSharedFlow<PlaylistErrorEvent>()

    /**
     * Immutable shared flow for error events.
     */
    private val playlistErrors = playlistErrorEvents.asSharedFlow()

    /**
     * Mutable state flow for the focused view ID.
     */
    private val focusedViewIdState = MutableStateFlow<ViewId?>(null)

    /**
     * Private map of view states.
     */
    private val viewStates = mutableMapOf<ViewId, Pair<ViewIdProvider, NavigationItem>>()

    /**
     * Playlist refresh manager for handling playlist refresh mechanism.
     */
    private val playlistRefresher: PlaylistRefreshManager = PlaylistRefreshManagerImpl(
        scope = coroutineScope,
        onRefreshNeeded = { playlistId -> fetchPlaylistClips(playlistId) },
    )

    /**
     * Both observers start at construction; without the first, playerStatesMutable stays empty and
     * every Active check in clip navigation and togglePause fails.
     */
    init {
        observePlayerEngineStates()
        observeAutoProgression()
    }

    /**
     * isFocused is only logged here; the focused view is set by showItemWithSubtitles and
     * resetView.
     */
    override suspend fun attachPlayerToItem(
        playerControllerHolder: ViewIdProvider,
        navigationItem: NavigationItem,
        subtitleVerticalOffset: Int,
        isFocused: Boolean,
    ) {
        val viewId = playerControllerHolder.viewId
        Log2.debug(tag = "VelletixLive-Playback") {
            "Surface attached: $viewId, focused=$isFocused"
        }

        // The view is marked attached before any dispatch because focusNavigationItem and
        // onPlaylistClipsLoaded ignore views missing from this set. Attaching the same view again
        // overwrites its stored item.
        attachedViewIdsMutable.update { it + viewId }
        viewStates[viewId] = playerControllerHolder to navigationItem

        // Playlist views get a playlist engine; single streams do not.
        val isPlaylist = navigationItem.content is NavigationContent.Playlist

        startPlayback(
            playerControllerHolder = playerControllerHolder,
            navigationItem = navigationItem,
            viewId = viewId,
            usePlaylist = isPlaylist,
            subtitleVerticalOffset = subtitleVerticalOffset,
        )
    }

    private suspend fun startPlayback(
        playerControllerHolder: ViewIdProvider,
        navigationItem: NavigationItem,
        viewId: ViewId,
        usePlaylist: Boolean,
        subtitleVerticalOffset: Int,
    ) {
        // Everything goes out in one dispatch in this order: engine creation, the content's queue
        // commands (possibly none), then the subtitle offset.
        val actions = buildNavigationActions(navigationItem, viewId)
        val commands = buildList {
            // 1. Create Engine
            add(
                PlayerCommand.CreatePlayerEngine(
                    playerControllerHolder = playerControllerHolder,
                    usePlaylist = usePlaylist
                )
            )
            // 2. Queue content
            addAll(actions)
            // 3. Apply state
            add(PlayerCommand.ChangeSubtitleOffset(viewId, subtitleVerticalOffset))
        }
        playerEnginesController.dispatch(*commands.toTypedArray())
    }

    /**
     * Builds the queue commands for the content of [navigationItem].
     */
    private fun buildNavigationActions(
        navigationItem: NavigationItem,
        viewId: ViewId,
    ): List<PlayerCommand> = buildList {
        when (val content = navigationItem.content) {
            is NavigationContent.SingleStream -> {
                // A single stream without a providerVariantId queues nothing, which leaves an
                // engine with only its subtitle offset; orEmpty only satisfies the type after this
                // check.
                if (content.providerVariantId.isNotNullOrEmpty()) {
                    add(
                        PlayerCommand.Queue(
                            viewId,
                            content.providerVariantId.orEmpty(),
                            content.contentId,
                            Session.Info.VideoExperience.VelletixLive,
                            ContentType2.SingleLiveEvent,
                            navigationItem.contentExperience,
                        ),
                    )
                }
            }

            is NavigationContent.Playlist -> {
                // A playlist attached before its clips are loaded queues nothing here; its clips
                // arrive later through onPlaylistClipsLoaded. Clips without a providerVariantId
                // become empty strings, so both lists keep one entry per clip: clips a (variant x)
                // and b (none) give [x, ""] and [a.id, b.id].
                if (content.clips.isNotEmpty()) {
                    add(
                        PlayerCommand.Queue(
                            viewId = viewId,
                            providerVariantIds = content.clips.map { clip -> clip.providerVariantId ?: "" },
                            contentIds = content.clips.map { clip -> clip.id },
                            videoExperience = Session.Info.VideoExperience.VelletixLive,
                            contentType = ContentType2.ShortformClip,
                            userExperienceType = navigationItem.contentExperience,
                        ),
                    )
                    // Initialize comes after Queue, as it does on the reinitialize path.
                    add(PlayerCommand.LifecycleCommand.Initialize(viewId))
                }
            }
        }
    }

    override fun observeViewPlayers(): StateFlow<Map<ViewId, QueueState>> = playerStates

    /**
     * Returns the error flow, while observeErrors returns the clips-loaded flow; both are shared
     * flows without replay, so only collectors present at emission receive an event.
     */
    override fun observeEvents(): Flow<PlaylistErrorEvent> = playlistErrors

    override fun observeErrors(): Flow<PlaylistClipsLoadedEvent> = clipsLoaded

    /**
     * Only records the focused view and dispatches nothing, but auto-progression and prefetching
     * follow the new value.
     */
    override fun resetView(viewId: ViewId) {
        Log2.debug(tag = "VelletixLive-Playback") { "Focused stream changed: $viewId" }
        focusedViewIdState.value = viewId
    }

    override suspend fun selectMediaTrack(viewId: ViewId, mediaTrack: Track) {
        playerEnginesController.dispatch(PlayerCommand.SetMediaTrack(viewId, mediaTrack))
    }

    /**
     * Stops refreshes before cancelling the scope, which also ends both observers and any running
     * fetch; afterwards the scope cannot start new coroutines, so this instance is not reusable.
     */
    override fun clear() {
        focusedViewIdState.value = null
        playlistRefresher.stopAll()
        coroutineScope.cancel()
        playerEnginesController.clear()
        terminateUserExperienceUseCase()
    }

    override fun observeViewIds(): StateFlow<Set<ViewId>> = attachedViewIds

    /**
     * Non-suspending: the work runs in the class scope, and the loading set allows one fetch per
     * playlist id at a time, so calls from the refresher, focus handling or callers made while a
     * fetch runs are skipped.
     */
    override fun fetchPlaylistClips(playlistId: String) {
        if (playlistId in loadingPlaylistIdsMutable.value) {
            Log2.debug(tag = "VelletixLive-Playback") { "Playlist clips already loading: $playlistId" }
            return
        }

        Log2.debug(tag = "VelletixLive-Playback") { "Fetching playlist clips: $playlistId" }
        loadingPlaylistIdsMutable.update { it + playlistId }

        coroutineScope.launch {
            try {
                // Only the first value the loader emits is used; firstOrNull gives null when the
                // flow completes without one.
                val result = playbackExperienceUseCase(
                    assetId = playlistId,
                    idType = AssetIdType.EditorialUuid,
                    refresh = true,
                ).firstOrNull()

                when (result) {
                    is Result.Success -> {
                        val experience = result.value
                        // Related assets that are not Resource.Asset are dropped; a missing title
                        // becomes an empty string and a missing duration 0 ms, and the asset id
                        // serves as both id and contentId, while providerVariantId may stay null.
                        val clips = experience.relatedAssets
                            ?.mapNotNull { relatedAsset ->
                                val asset = relatedAsset.target as? Resource.Asset
                                if (asset != null) {
                                    val title = asset.assetMetadata?.title ?: ""
                                    val providerVariantId = asset.alternateIds?.contentId
                                    val duration = asset.assetMetadata?.duration?.milliseconds?.toLong() ?: 0L

                                    VelletixLiveClip(
                                        id = asset.assetId,
                                        title = title,
                                        contentId = asset.assetId,
                                        providerVariantId = providerVariantId,
                                        durationMs = duration,
                                    )
                                } else {
                                    null
                                }
                            }
                            ?: emptyList()

                        // Null when the experience carries no refresh policy.
                        val refreshPolicy = experience.refreshPolicy?.toRefreshPolicy()

                        // The event is emitted even for an empty clip list; emit suspends while
                        // collectors take it, and the id leaves the loading set only afterwards,
                        // in finally.
                        Log2.debug(tag = "VelletixLive-Playback") {
                            "Playlist clips loaded: $playlistId " +
                                "(${clips.size} clips, refreshPolicy: ${refreshPolicy != null})"
                        }

                        // Emit the clips loaded event
                        clipsLoadedEvents.emit(
                            PlaylistClipsLoadedEvent(
                                playlistId = playlistId,
                                clips = clips,
                                refreshPolicy = refreshPolicy,
                            ),
                        )
                    }

                    is Result.Failure -> {
                        // Removing the id before emitting lets a collector that reacts to the
                        // error start a new fetch for it at once instead of being skipped as still
                        // loading; finally then removes it again without effect.
                        Log2.info(tag = "VelletixLive-Playback") {
                            "Playlist clips fetch failed: $playlistId - ${result.error}"
                        }
                        // Leave the loading set before reporting the error
                        loadingPlaylistIdsMutable.update { it - playlistId }
                        playlistErrorEvents.emit(
                            PlaylistErrorEvent(
                                playlistId = playlistId,
                                error = result.error,
                            ),
                        )
                    }

                    // No event is emitted when the loader flow is empty, so observers hear nothing
                    // of this case.
                    null -> {
                        Log2.info(tag = "VelletixLive-Playback") {
                            "Playlist clips fetch returned null: $playlistId"
                        }
                    }
                }
            } finally {
                // Always remove from the loading set when done
                loadingPlaylistIdsMutable.update { it - playlistId }
            }
        }
    }

    /**
     * Works from the isInitialized value read before onPlaylistClipsLoaded flagged the view:
     * initialized with changed clips sends Stop, Queue and Initialize; not yet initialized sends
     * Queue and Initialize; initialized with the same clips sends nothing.
     */
    private suspend fun schedulePlaylistReinitializeIfNeeded(
        viewId: ViewId,
        clips: List<VelletixLiveClip>,
        clipsChanged: Boolean,
        isInitialized: Boolean,
    ) {
        if (clipsChanged || !isInitialized) {
            // Read after the caller stored the new clips; a view missing from viewStates sends a
            // null userExperienceType.
            val look = viewStates[viewId]?.second
            // Same clip-to-id mapping as buildNavigationActions, with empty strings for missing
            // variant ids.
            val clipUrls = clips.map { clip -> clip.providerVariantId ?: "" }
            val clipObjectIds = clips.map { clip -> clip.id }

            if (isInitialized) {
                Log2.debug(tag = "VelletixLive-Playback") {
                    "Playlist: Reinitializing playlist for viewId: $viewId (clips changed)"
                }
                // If already initialized, stop first
                clearPending(viewId)
                // Stop goes first in the same dispatch, ahead of the replacement queue.
                playerEnginesController.dispatch(
                    PlayerCommand.LifecycleCommand.Stop(viewId),
                    PlayerCommand.Queue(
                        viewId = viewId,
                        providerVariantIds = clipUrls,
                        contentIds = clipObjectIds,
                        videoExperience = Session.Info.VideoExperience.VelletixLive,
                        contentType = ContentType2.ShortformClip,
                        userExperienceType = look?.contentExperience,
                    ),
                    PlayerCommand.LifecycleCommand.Initialize(viewId),
                )
            } else {
                Log2.debug(tag = "VelletixLive-Playback") {
                    "Playlist: Initializing playlist for viewId: $viewId (first time)"
                }
                // First time initialization
                playerEnginesController.dispatch(
                    PlayerCommand.Queue(
                        viewId = viewId,
                        providerVariantIds = clipUrls,
                        contentIds = clipObjectIds,
                        videoExperience = Session.Info.VideoExperience.VelletixLive,
                        contentType = ContentType2.ShortformClip,
                        userExperienceType = look?.contentExperience,
                    ),
                    PlayerCommand.LifecycleCommand.Initialize(viewId),
                )
            }

            // Reached on both branches, so the view ends up flagged as queued after either
            // dispatch.
            markPending(viewId)
        } else {
            Log2.debug(tag = "VelletixLive-Playback") {
                "Playlist: Clips unchanged for viewId: $viewId, skipping reinitialize"
            }
        }
    }

    /**
     * Called after any reinitialize dispatch, and also when reinitialization was skipped, so each
     * load applied to a focused view activates it from clip 0 again.
     */
    private suspend fun schedulePlaylistActivateIfFocused(
        viewId: ViewId,
        isFocused: Boolean,
        clips: List<VelletixLiveClip>,
    ) {
        if (isFocused) {
            // Tracks the first clip's id, matching the clip activated at position 0.
            telemetryTracker.trackPlayback(clips.firstOrNull()?.providerVariantId)
            // Always activate to first clip (index 0) when clips finish loading
            playerEnginesController.dispatch(
                PlayerCommand.LifecycleCommand.Activate(
                    viewId = viewId,
                    isContinuousPlayback = true,
                    index = 0,
                ),
            )
        } else {
            Log2.debug(tag = "VelletixLive-Playback") {
                "schedulePlaylistActivateIfFocused: NOT activating (not focused), viewId=$viewId"
            }
        }
    }

    /**
     * Flags the playlist of [viewId] as queued in its engine.
     */
    private fun markPending(viewId: ViewId) {
        // No-op for a view missing from viewStates or holding a single stream; items are copied
        // and stored back rather than changed in place.
        viewStates[viewId]?.let { (holder, item) ->
            val content = item.content
            val updatedItem = if (content is NavigationContent.Playlist) {
                item.copy(content = content.copy(isInitialized = true))
            } else {
                item
            }
            viewStates[viewId] = holder to updatedItem
        }
    }

    /**
     * Clears the queued flag of the playlist of [viewId].
     */
    private fun clearPending(viewId: ViewId) {
        // Called by showNavigationItem, so the next clip load for the view queues again without a
        // Stop.
        viewStates[viewId]?.let { (holder, item) ->
            val content = item.content
            val updatedItem = if (content is NavigationContent.Playlist) {
                item.copy(content = content.copy(isInitialized = false))
            } else {
                item
            }
            viewStates[viewId] = holder to updatedItem
        }
    }

    /**
     * Steps the queue forward; auto-progression calls it with isAutoAdvance true and
     * navigateToNext with false. The position comes from the mirrored engine state and the clip
     * count from viewStates. With 3 clips, position 0 goes to 1, 1 goes to 2, and 2 wraps to 0,
     * which is handled as a restart; a single clip always restarts.
     */
    suspend fun onPlaylistNextClip(viewId: ViewId, isAutoAdvance: Boolean) {
        Log2.debug(tag = "VelletixLive-Playback") {
            "Playlist next clip: $viewId (auto=$isAutoAdvance)"
        }
        val currentState = playerStatesMutable.value[viewId]
        // Any non-Active state, including a view with no mirrored state, stops here.
        if (currentState !is QueueState.Active) {
            Log2.info(tag = "VelletixLive-Playback") {
                "Cannot advance to next clip: player state is not Active for $viewId"
            }
            return
        }

        val currentIndex = currentState.queuePosition
        val item = viewStates[viewId]?.second
        val content = item?.content as? NavigationContent.Playlist
        val clipCount = content?.clips?.size ?: 0

        // A missing view or a non-playlist item also counts as zero clips.
        if (clipCount == 0) {
            Log2.info(tag = "VelletixLive-Playback") {
                "Cannot advance: playlist has no clips for $viewId"
            }
            return
        }

        // If playlist has only one clip, just restart it
        if (clipCount == 1) {
            onPlaylistRestart(viewId, isAutoAdvance)
            return
        }

        val nextIndex = (currentIndex + 1) % clipCount
        // wrapped is true whenever nextIndex is 0 and the position is non-zero, which also covers
        // a position past the end: position 5 with 3 clips gives (5 + 1) % 3 = 0.
        val wrapped = nextIndex == 0 && currentIndex != 0

        if (wrapped) {
            // Restart the first clip immediately
            onPlaylistRestart(viewId, isAutoAdvance)
            return
        }

        // nextIndex is below clipCount here, so the lookup stays inside the clip list.
        telemetryTracker.trackPlayback(content?.clips?.get(nextIndex)?.providerVariantId)
        // A manual next emits no navigation event.
        if (isAutoAdvance) {
            clipSelectedEvents.emit(PlaybackAction.AutoAdvance(viewId, nextIndex))
        }

        // isAutoAdvance doubles as the continuous-playback flag of the activation.
        val packet = PlayerCommand.LifecycleCommand.Activate(viewId, isAutoAdvance, nextIndex)
        playerEnginesController.dispatch(packet)
    }

    /**
     * Unlike onPlaylistNextClip, emits a Restart event for manual and automatic restarts alike,
     * and records no telemetry.
     */
    suspend fun onPlaylistRestart(viewId: ViewId, isAutoRestart: Boolean) {
        Log2.debug(tag = "VelletixLive-Playback") {
            "Playlist restart: $viewId (auto=$isAutoRestart)"
        }
        clipSelectedEvents.emit(
            PlaybackAction.Restart(viewId, 0),
        )
        val packet = PlayerCommand.LifecycleCommand.Activate(viewId, isAutoRestart, 0)
        playerEnginesController.dispatch(packet)
    }

    /**
     * No wrap-around: at clip 0 nothing happens; otherwise the previous clip is activated without
     * continuous playback, and no telemetry or navigation event is produced.
     */
    override suspend fun onPlaylistPreviousClip(viewId: ViewId) {
        Log2.debug(tag = "VelletixLive-Playback") {
            "Playlist previous clip: $viewId"
        }
        val currentState = playerStatesMutable.value[viewId]
        if (currentState !is QueueState.Active) {
            Log2.info(tag = "VelletixLive-Playback") {
                "Cannot go to previous clip: player state is not Active for $viewId"
            }
            return
        }

        val currentIndex = currentState.queuePosition
        if (currentIndex == 0) return

        val packet = PlayerCommand.LifecycleCommand.Activate(viewId, false, currentIndex - 1)
        playerEnginesController.dispatch(packet)
    }

    override fun observeNavigationEvents(): Flow<PlaybackAction> = clipSelected

    /**
     * Pauses or resumes the player for the given view, based on its current session state.
     * When [ViewId] has no active player, does nothing.
     */
    override suspend fun togglePause(viewId: ViewId) {
        Log2.debug(tag = "VelletixLive-Playback") { "Playlist toggle pause: $viewId" }
        val currentState = playerStatesMutable.value[viewId]
        if (currentState !is QueueState.Active) {
            Log2.info(tag = "VelletixLive-Playback") {
                "Cannot toggle pause: player state is not Active for $viewId"
            }
            return
        }
        // Only a Paused status resumes; every other Active status, such as Finished, sends Pause.
        val isPaused = currentState.sessionState.sessionStatus == SessionState.SessionStatus.Paused
        val packet = if (isPaused) {
            PlayerCommand.Resume(viewId)
        } else {
            PlayerCommand.Pause(viewId)
        }
        playerEnginesController.dispatch(packet)
    }

    /**
     * A change to not allowed dispatches nothing.
     */
    override suspend fun onPrefetchStatusChanged(allowed: Boolean) {
        if (!allowed) return

        val focusedViewId = focusedViewIdState.value

        // Works on a filtered copy of viewStates and covers every stored view except the focused
        // one, or all of them when no view is focused; single streams get a prefetch, playlists
        // with clips a Prepare at 0, and empty playlists nothing.
        for ((viewId, pair) in viewStates.filterKeys { it != focusedViewId }) {
            val (_, item) = pair
            when (item.content) {
                is NavigationContent.SingleStream -> {
                    playerEnginesController.dispatch(PrefetchCommand(viewId, 0))
                }

                is NavigationContent.Playlist -> {
                    val hasClips = item.content.clips.isNotEmpty()
                    if (hasClips) {
                        val packet = PlayerCommand.LifecycleCommand.Prepare(viewId, 0)
                        playerEnginesController.dispatch(packet)
                    }
                }
            }
        }
    }

    override suspend fun muteView(viewId: ViewId) {
        playerEnginesController.dispatch(PlayerCommand.AcknowledgeDataWarning(viewId))
    }

    override suspend fun unmuteView(viewId: ViewId) {
        playerEnginesController.dispatch(PlayerCommand.Restart(viewId))
    }

    /**
     * Acts only on views with a mirrored engine state, and falls back to the given item when none
     * is stored. Playlist refreshes stop; a single stream's view is removed, while a playlist is
     * stopped after clearPending, so its next clip load takes the first-time path of Queue and
     * Initialize without a Stop.
     */
    override suspend fun showNavigationItem(viewId: ViewId, navigationItem: NavigationItem) {
        Log2.debug(tag = "VelletixLive-Playback") { "Background: $viewId" }

        if (!playerStatesMutable.value.containsKey(viewId)) return

        val item = viewStates[viewId]?.second ?: navigationItem

        val content = item.content
        if (content is NavigationContent.Playlist) {
            playlistRefresher.stop(content.playlistId)
        }

        when (item.content) {
            is NavigationContent.SingleStream -> {
                playerEnginesController.dispatch(RemoveViewCommand(viewId))
            }

            is NavigationContent.Playlist -> {
                clearPending(viewId)
                playerEnginesController.dispatch(PlayerCommand.LifecycleCommand.Stop(viewId))
            }
        }
    }

    /**
     * Ignored for views that are not attached. A single stream is removed and then prefetched
     * again in one dispatch; a playlist starts refreshing in the Adjected state and then either
     * fetches its clips or, when they are already loaded, prepares clip 0.
     */
    override suspend fun focusNavigationItem(
        viewId: ViewId,
        navigationItem: NavigationItem,
        focusType: VelletixLiveEvent.FocusType,
    ) {
        Log2.debug(tag = "VelletixLive-Playback") { "Adjacent: $viewId" }

        if (viewId !in attachedViewIdsMutable.value) {
            return
        }

        val item = viewStates[viewId]?.second ?: navigationItem

        when (val content = item.content) {
            is NavigationContent.SingleStream -> {
                playerEnginesController.dispatch(
                    RemoveViewCommand(viewId),
                    PrefetchCommand(viewId, 0),
                )
            }

            is NavigationContent.Playlist -> {
                playlistRefresher.startRefresh(
                    playlistId = content.playlistId,
                    refreshPolicy = content.refreshPolicy,
                    state = RefreshState.Adjected,
                )

                // Fetches only when no fetch is running and the stored view has no clips; a
                // playlist that is still loading and has no clips gets no command here.
                if (shouldFetchPlaylist(viewId, content.playlistId)) {
                    fetchPlaylistClips(content.playlistId)
                } else if (content.clips.isNotEmpty()) {
                    val commands = buildList {
                        if (focusType is VelletixLiveEvent.FocusType.FromBackgroundFocusType) {
                            add(PlayerCommand.LifecycleCommand.Initialize(viewId))
                        }
                        add(PlayerCommand.LifecycleCommand.Prepare(viewId, 0))
                    }
                    playerEnginesController.dispatch(*commands.toTypedArray())
                }
            }
        }
    }

    /**
     * Marks the view focused before anything else, so auto-progression tracks it from this call
     * on.
     */
    override suspend fun showItemWithSubtitles(
        viewId: ViewId,
        navigationItem: NavigationItem,
        subtitleVerticalOffset: Int,
        focusType: VelletixLiveEvent.FocusType,
    ) {
        val isFromBackground = focusType is VelletixLiveEvent.FocusType.FromBackgroundFocusType
        Log2.debug(tag = "VelletixLive-Playback") {
            "Focus: $viewId (fromBackground=$isFromBackground)"
        }

        // Set the focused view ID
        focusedViewIdState.value = viewId

        val item = viewStates[viewId]?.second ?: navigationItem

        // Start playlist refresh mechanism if this is a playlist
        val content = item.content
        if (content is NavigationContent.Playlist) {
            val initialState = if (content.clips.isNotEmpty()) {
                RefreshState.FocusHasClips
            } else {
                RefreshState.FocusEmpty
            }
            playlistRefresher.startRefresh(
                playlistId = content.playlistId,
                refreshPolicy = content.refreshPolicy,
                state = initialState,
            )
        }

        // A view without mirrored state counts as not paused.
        val isPaused = playerStatesMutable.value[viewId]?.let { it.sessionStatus() } == SessionState.SessionStatus.Paused

        // Handle navigation playback based on content type
        handleNavigationPlayback(
            viewId = viewId,
            navigationItem = item,
            isPlaybackPaused = isPaused,
            isFromBackground = isFromBackground,
        )
    }

    private suspend fun handleNavigationPlayback(
        viewId: ViewId,
        navigationItem: NavigationItem,
        isPlaybackPaused: Boolean,
        isFromBackground: Boolean,
    ) {
        when (val content = navigationItem.content) {
            is NavigationContent.SingleStream -> {
                handleProviderPlayback(
                    viewId = viewId,
                    isPaused = isPlaybackPaused,
                    isFromBackground = isFromBackground,
                    providerVariantId = content.providerVariantId,
                )
            }

            is NavigationContent.Playlist -> {
                handlePlaylistPlayback(
                    viewId = viewId,
                    content = content,
                    isPlaybackPaused = isPlaybackPaused,
                    isFromBackground = isFromBackground,
                )
            }
        }
    }

    private suspend fun handleProviderPlayback(
        viewId: ViewId,
        isPaused: Boolean,
        isFromBackground: Boolean,
        providerVariantId: String?,
    ) {
        // Order matters: coming from background restarts even a paused player, a paused player
        // resumes, and only a fresh start records telemetry for providerVariantId.
        when {
            isFromBackground -> playerEnginesController.dispatch(PlayerCommand.Restart(viewId))

            isPaused -> playerEnginesController.dispatch(PlayerCommand.Resume(viewId))

            else -> {
                telemetryTracker.trackPlayback(providerVariantId)
                playerEnginesController.dispatch(StartPlaybackCommand(viewId))
            }
        }
    }

    /**
     * Handles playlist playback logic including clip fetching and pause/resume handling.
     */
    private suspend fun handlePlaylistPlayback(
        viewId: ViewId,
        content: NavigationContent.Playlist,
        isPlaybackPaused: Boolean,
        isFromBackground: Boolean,
    ) {
        // Branches in order: a paused playlist resumes; coming from background with clips, it is
        // initialized and activated at clip 0 at once; otherwise clips are fetched afresh unless a
        // fetch is already running. In the fetch case nothing plays yet, and activation waits for
        // onPlaylistClipsLoaded with isFocused true.
        when {
            isPlaybackPaused -> {
                // Resume paused playlist
                playerEnginesController.dispatch(PlayerCommand.Resume(viewId))
            }

            isFromBackground && content.clips.isNotEmpty() -> {
                // Clips already loaded — just activate, no refresh needed
                telemetryTracker.trackPlayback(content.clips.firstOrNull()?.providerVariantId)
                playerEnginesController.dispatch(
                    PlayerCommand.LifecycleCommand.Initialize(viewId),
                    PlayerCommand.LifecycleCommand.Activate(
                        viewId = viewId,
                        isContinuousPlayback = true,
                        index = 0,
                    ),
                )
            }

            // Fetches even when clips are already stored, as on a focus that is not from
            // background after clips have loaded.
            !loadingPlaylistIdsMutable.value.contains(content.playlistId) -> {
                // Fetch fresh playlist clips
                Log2.debug(tag = "VelletixLive-Playback") {
                    "handlePlaylistPlayback: fetching fresh playlist clips, viewId=$viewId, " +
                        "playlistId=${content.playlistId}, hasClips=${content.clips.isNotEmpty()}, " +
                        "isFromBackground=$isFromBackground"
                }
                fetchPlaylistClips(content.playlistId)
            }

            else -> {
                Log2.debug(tag = "VelletixLive-Playback") {
                    "handlePlaylistPlayback: playlist already loading, skipping fetch, " +
                        "viewId=$viewId, playlistId=${content.playlistId}, " +
                        "isFromBackground=$isFromBackground"
                }
            }
        }
    }

    /**
     * True only when no fetch for the playlist is running and the stored view has no clips; a view
     * missing from viewStates or holding a single stream counts as having none.
     */
    private fun shouldFetchPlaylist(
        viewId: ViewId,
        playlistId: String,
    ): Boolean {
        val isAlreadyLoading = playlistId in loadingPlaylistIdsMutable.value
        if (isAlreadyLoading) {
            Log2.debug(tag = "VelletixLive-Playback") {
                "Playlist clips already loading, skipping fetch: $playlistId"
            }
            return false
        }
        val content = viewStates[viewId]?.second?.content
        val existingClips = (content as? NavigationContent.Playlist)?.clips
        return if (existingClips.isNullOrEmpty()) {
            true
        } else {
            Log2.debug(tag = "VelletixLive-Playback") {
                "Playlist clips already loaded, skipping fetch: $playlistId"
            }
            false
        }
    }

    /**
     * A manual next: no navigation event is emitted unless it wraps into a restart.
     */
    override suspend fun navigateToNext(viewId: ViewId) {
        onPlaylistNextClip(viewId, false)
    }

    override suspend fun scrollView(viewId: ViewId, verticalOffset: Int) {
        playerEnginesController.dispatch(PlayerCommand.ChangeSubtitleOffset(viewId, verticalOffset))
    }

    /**
     * Detaches the view named by the item's playerItem, using the given item's content rather than
     * the stored one. The view leaves the attached set and viewStates before dispatch, so a later
     * onPlaylistClipsLoaded for it is ignored.
     */
    override suspend fun selectNavigationItem(navigationItem: NavigationItem) {
        val viewId = navigationItem.playerItem
        val isPlaylist = navigationItem.content is NavigationContent.Playlist
        Log2.debug(tag = "VelletixLive-Playback") {
            "Surface detached: $viewId"
        }

        // Stop refresh mechanism for this session
        val content = navigationItem.content
        if (content is NavigationContent.Playlist) {
            playlistRefresher.stop(content.playlistId)
        }

        attachedViewIdsMutable.update { it - viewId }
        viewStates.remove(viewId)

        val stopOrHideCommand = if (isPlaylist) {
            PlayerCommand.LifecycleCommand.Stop(viewId)
        } else {
            RemoveViewCommand(viewId)
        }
        // A playlist is stopped and a single stream removed, and in both cases Release follows in
        // the same dispatch.
        playerEnginesController.dispatch(
            stopOrHideCommand,
            PlayerCommand.Release(viewId),
        )
    }

    override suspend fun onPlaylistClipsLoaded(
        viewId: ViewId,
        playlistId: String,
        clips: List<VelletixLiveClip>,
        refreshPolicy: PlaylistRefreshPolicy?,
        isFocused: Boolean,
    ) {
        // Clips delivered for a view that is no longer attached are dropped.
        if (viewId !in attachedViewIdsMutable.value) {
            Log2.info(tag = "VelletixLive-Playback") {
                "onPlaylistClipsLoaded: Surface not attached, ignoring clips for viewId=$viewId"
            }
            return
        }

        // clipsChanged and isInitialized are read from the stored item before it is overwritten
        // below. Example: a first load onto an empty, uninitialized playlist gives changed true
        // and initialized false, so Queue and Initialize are sent; loading the same clips again
        // gives changed false and initialized true, so only the focused activation runs.
        val currentContent = viewStates[viewId]?.second?.content
        val currentClips = (currentContent as? NavigationContent.Playlist)?.clips
        // List equality, so this depends on VelletixLiveClip equality; any change in order or in
        // a field counts as changed.
        val clipsChanged = currentClips != clips
        // False for a view whose item is not a playlist.
        val isInitialized = (currentContent as? NavigationContent.Playlist)?.isInitialized ?: false

        // Update view state with the new clips
        viewStates[viewId]?.let { (holder, item) ->
            val itemContent = item.content
            val isPlaylist = itemContent is NavigationContent.Playlist
            // The stored playlist takes the new clips and refresh policy and is flagged
            // initialized before any command is sent, even for an empty list.
            val updatedItem = if (isPlaylist) {
                item.copy(
                    content = itemContent.copy(
                        clips = clips,
                        isInitialized = true,
                        refreshPolicy = refreshPolicy,
                    ),
                )
            } else {
                item
            }
            viewStates[viewId] = holder to updatedItem

            // Apply playlist refresh logic if this is a playlist and it's focused.
            if (isPlaylist && isFocused) {
                val refreshState = if (clips.isNotEmpty()) {
                    RefreshState.FocusHasClips
                } else {
                    RefreshState.FocusEmpty
                }
                playlistRefresher.startRefresh(
                    playlistId = itemContent.playlistId,
                    refreshPolicy = refreshPolicy,
                    state = refreshState,
                )
            }
        }

        // An empty list still updates the stored item and the refresher but dispatches nothing.
        if (clips.isEmpty()) {
            Log2.info(tag = "VelletixLive-Playback") {
                "Playlist: Cannot load empty clips for viewId: $viewId"
            }
            return
        }

        Log2.debug(tag = "VelletixLive-Playback") {
            "Playlist: Loading ${clips.size} clips for viewId: $viewId, " +
                "isInitialized: $isInitialized, clipsChanged: $clipsChanged"
        }

        // Reinitialize runs first, so any Queue and Initialize are dispatched before Activate.
        schedulePlaylistReinitializeIfNeeded(viewId, clips, clipsChanged, isInitialized)
        schedulePlaylistActivateIfFocused(viewId, isFocused, clips)
    }

    /**
     * Mirrors the player engine states into [playerStatesMutable].
     */
    private fun observePlayerEngineStates() {
        // Each emission replaces the whole map, so views the dispatcher no longer reports drop
        // out.
        playerEnginesController.observeViewStates()
            .onEach { states -> playerStatesMutable.value = states }
            .launchIn(coroutineScope)
    }

    /**
     * Observes the focused view's player state and advances its playlist once the current clip has finished.
     */
    private fun observeAutoProgression() {
        // Advances a playlist once per entry into Finished: previousFocused holds the last focused
        // view and its state, and a step fires only when the focused view is Finished now but was
        // not at the previous emission. Example: A goes from Playing to Finished and advances
        // once; a later emission with A still Finished, caused by another view's state change,
        // does not; focusing B while B is already Finished advances B, since the previous pair
        // belonged to A.
        coroutineScope.launch {
            var previousFocused: Pair<ViewId, QueueState?>? = null
            combine(playerStatesMutable, focusedViewIdState) { states, focusedViewId ->
                focusedViewId?.let { viewId -> viewId to states[viewId] }
            }
                .collect { focused ->
                    val previous = previousFocused
                    previousFocused = focused
                    // A null focus still resets previousFocused before returning.
                    val (viewId, state) = focused ?: return@collect
                    val hasFinished = state is QueueState.Active &&
                        state.sessionState.sessionStatus == SessionState.SessionStatus.Finished
                    val hadFinished = previous?.first == viewId && previous.second.let {
                        it is QueueState.Active && it.sessionState.sessionStatus == SessionState.SessionStatus.Finished
                    }
                    if (hasFinished && !hadFinished &&
                        viewStates[viewId]?.second?.content is NavigationContent.Playlist
                    ) {
                        // Single streams never auto-advance; onPlaylistNextClip runs inside
                        // collect, so further emissions wait until it returns.
                        onPlaylistNextClip(viewId, true)
                    }
                }
        }
    }

    companion object
}
