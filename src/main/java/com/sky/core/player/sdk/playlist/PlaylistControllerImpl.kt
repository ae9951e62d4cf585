/*
 * Keeps one playlist of session items on a single shared player engine, moving each item's session
 * between active, preparing or prepared, and inactive to match the playlist's own state and active
 * index. Every public transition (activate, prepare, next, previous, setSessions, append) ends in
 * updateComponents under one lock. That method asks the coordinator which indices to preload,
 * reconciles the non-current items, then handles the current one. Per-item state lives in
 * sessionMap as immutable PlaylistStateData copies, each holding the item's controller, forwarding
 * listener and engine plus a public and an internal status, and each change is reported to the
 * coordinator through dispatchState. Preload and player callbacks from the engine advance the
 * internal status, and the next start action is chosen from that status's ordinal.
 */
package com.sky.core.player.sdk.playlist

import android.net.Uri
import androidx.media3.common.Format
import androidx.media3.exoplayer.source.preload.PreloadException
import com.sky.core.player.sdk.addon.PlayerExperience
import com.sky.core.player.sdk.data.AdaptiveTrackSelectionInfo
import com.sky.core.player.sdk.data.Configuration
import com.sky.core.player.sdk.data.LogLevel
import app.player3.OvpSessionItem
import com.sky.core.player.sdk.data.PlayerEngineItemArgs
import app.player3.SessionControllerArgs
import app.player3.SessionItemBase as SessionItem
import app.player3.SessionMetadata
import app.player3.SessionOptions
import com.sky.core.player.sdk.di.PlayerInjector
import com.sky.core.player.sdk.di.ReleasableDiAware
import com.sky.core.player.sdk.exception.PlaylistError
import com.sky.core.player.sdk.logging.CvsdkLog
import com.sky.core.player.sdk.playerEngine.playerBase.NoOpPlayerEngineItem
import com.sky.core.player.sdk.playerEngine.playerBase.NoOpPlayerEngineItemArgs
import com.sky.core.player.sdk.playerEngine.playerBase.PlayerEngineItemInternal
import com.sky.core.player.sdk.playerEngine.playerBase.PlayerInstructions
import com.sky.core.player.sdk.prefetch.PrefetchContainer
import com.sky.core.player.sdk.prefetch.PrefetchingControllerInternal
import com.sky.core.player.sdk.sessionController.InternalPlaybackEventListener
import com.sky.core.player.sdk.sessionController.MediaLoadStatus
import com.sky.core.player.sdk.sessionController.NetworkRequestInfo
import com.sky.core.player.sdk.sessionController.PlaybackSession
import com.sky.core.player.sdk.sessionController.PlayerUseStrategy
import com.sky.core.player.sdk.sessionController.SessionCapabilitiesArgs
import com.sky.core.player.sdk.sessionController.SessionControllerInternal
import com.sky.core.player.sdk.sessionController.SessionMode
import com.sky.core.player.sdk.common.PlaybackMode
import com.sky.core.player.sdk.sessionController.StartAction
import com.sky.core.player.sdk.ui.VideoPlayerView
import com.sky.core.player.sdk.util.Capabilities
import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.properties.Delegates
import org.kodein.di.direct
import org.kodein.di.instance

/**
 * Implements the listener interfaces so the shared engine can call back into it directly: it is
 * passed to the engine as its InternalPlaybackEventListener when the engine is built, and added as
 * its PreloadListener in init. Construction registers with the coordinator, creates an entry for
 * every item, reports each one INACTIVE and then applies playlistState at activeIndex with force
 * set.
 */
internal class PlaylistControllerImpl(
    pairs: List<Pair<SessionItem, SessionMetadata>>,
    private val sessionOptions: SessionOptions,
    playlistState: PlaylistState,
    activeIndex: Int,
    internal val listener: PlaylistListener?,
    private val coordinator: PlaylistCoordinator,
    injector: PlayerInjector,
    private val prefetchContainer: PrefetchContainer,
) : PlaylistControllerInternal,
    Playlist2,
    InternalPlaylistEventListener,
    InternalPlaybackEventListener,
    PreloadListener {

    /**
     * The three collaborators one item's session needs. The controller and listener are kept
     * across state changes, while createComponents swaps only the engine between the shared real
     * engine and a NoOp wrapper.
     */
    data class SessionComponents(
        val controller: SessionControllerInternal,
        val listener: ForwardingSessionEventListener,
        val engine: PlayerEngineItemInternal,
    )

    /**
     * Immutable per-item record that is replaced by copies. sessionState is what the coordinator
     * hears about, and sessionStateInternal is the finer step whose ordinal picks the next start
     * action. deactivateSession resets an entry to these defaults, which drops its components.
     */
    internal data class PlaylistStateData(
        val components: SessionComponents? = null, // null when inactive
        val sessionState: SessionStatus = SessionStatus.INACTIVE,
        val sessionStateInternal: PlaylistItemState = PlaylistItemState.INACTIVE,
        val playoutReceived: Boolean = false,
    )

    /**
     * Set by onPlayerCreated and cleared when the whole playlist goes inactive. It is volatile so
     * a write from an engine callback is seen by threads that read it without the lock. It decides
     * several start actions, and shouldClearMedia when leaving ACTIVE.
     */
    @Volatile
    internal var playerCreated = false

    /**
     * Changed only inside updateComponents, and only after the coordinator has been told the new
     * internal state.
     */
    override var playlistState: PlaylistState = playlistState
        private set

    /**
     * The state the coordinator set (e.g. Paused before it moves an active playlist to PREPARING);
     * cleared when the playlist becomes active or inactive again. Until then the state follows
     * playlistState.
     */
    private var coordinatorState: InternalPlaylistState? = null

    override fun getSequence(): Int = this.currentIndex

    override fun deactivate(index: Int) {
        transitionTo(PlaylistState.INACTIVE, index)
    }

    /**
     * Clears any coordinator override once Active or Inactive is reached, so internalState falls
     * back to playlistState. It then reports the state, and for Active or Activating it also
     * signals the coordinator. updateComponents calls this before changing playlistState and
     * currentIndex, so both still hold their previous values during these callbacks.
     */
    fun onInternalPlaylistStateChanged(state: InternalPlaylistState) {
        if (state == InternalPlaylistState.Active || state == InternalPlaylistState.Inactive) coordinatorState = null
        coordinator.onStateChange2(this, state)
        when (state) {
            InternalPlaylistState.Active,
            InternalPlaylistState.Activating,
            -> coordinator.onPlaylistInternalStateActive(this@PlaylistControllerImpl)

            else -> { }
        }
    }

    private val di: ReleasableDiAware = injector

    /**
     * Each instance takes the next number from the shared atomic counter, which starts at 1, so
     * log lines from different playlists can be told apart.
     */
    internal val logTag = "PlaylistControllerImpl#${idCounter.getAndIncrement()}"
    override fun getName(): String = this.logTag

    override val label: String get() = logTag

    /**
     * Returns the coordinator's override when one is set, otherwise the value derived from
     * playlistState. Writing stores an override that lasts until onInternalPlaylistStateChanged
     * sees Active or Inactive.
     */
    override var internalState: InternalPlaylistState
        get() = coordinatorState ?: this.playlistState.toInternalPlaylistState()
        set(value) {
            coordinatorState = value
        }

    override val state: PlaylistState get() = playlistState

    /**
     * Null while the current item has no components, for example after the playlist was
     * deactivated.
     */
    override fun getController(): PlaybackSession? = sessionMap[currentItem]?.components?.controller

    override fun getActiveIndex(): Int = currentIndex

    override fun activate(index: Int) = transitionTo(PlaylistState.ACTIVE, index)

    override fun setState(state: PlaylistState, newActiveIndex: Int) = transitionTo(state, newActiveIndex)

    /**
     * Keeps the current index and changes only the playlist state.
     */
    override fun prepare() = transitionTo(PlaylistState.PREPARING, currentIndex)

    /**
     * next and previous keep the playlist state and move one index. Stepping past either end is
     * rejected by transitionTo, which reports a pause error and leaves state and index unchanged;
     * for example, previous() at index 0 asks for -1.
     */
    override fun next() = transitionTo(playlistState, currentIndex + 1)

    override fun previous() = transitionTo(playlistState, currentIndex - 1)

    /** Items no longer listed are deactivated; new ones start inactive; then every session is brought in line. */
    override fun setSessions(sessions: List<Pair<SessionItem, SessionMetadata>>) = synchronized(lock) {
        val newItems = sessions.map { it.first }
        // Dropped items are shut down under their old index. deactivateSession writes a fresh
        // default entry back for each of them, which the retainAll below removes again.
        sessionItems.forEachIndexed { index, item ->
            if (item !in newItems) deactivateSession(index, item, sessionMap.remove(item)?.components, false)
        }
        sessionMap.keys.retainAll(newItems.toSet())
        sessionItems.clear()
        sessionItems.addAll(newItems)
        sessionMetadata.clear()
        sessionMetadata.addAll(sessions.map { it.second })
        // Surviving items keep their entry and components. The map's insertion order is therefore
        // surviving items first, then new ones, which can differ from the order of sessionItems.
        newItems.forEach { if (it !in sessionMap) sessionMap[it] = PlaylistStateData() }
        // The old index is clamped into the new list, so index 4 with three items becomes 2. force
        // makes an unchanged state and index still reconcile every item. With an empty list the
        // clamp gives 0, which updateComponents rejects and logs.
        updateComponents(sessionItems, playlistState, currentIndex.coerceIn(0, maxOf(0, sessionItems.lastIndex)), true, false)
    }

    override fun append(sessions: List<Pair<SessionItem, SessionMetadata>>) = synchronized(lock) {
        // Rebuilds the full list from the current items paired with their metadata, plus the new
        // pairs. JVM monitors are reentrant, so the nested synchronized in setSessions does not
        // block.
        setSessions(sessionItems.zip(sessionMetadata) + sessions)
    }

    /**
     * Taken by setSessions, append, updateComponents, onPreloadStarted and onPreloadCompleted, so
     * transitions and preload callbacks do not interleave.
     */
    internal val lock = Any()

    /**
     * Parallel to sessionMetadata: entry i of each list belongs to the same item. Lookups use
     * getOrNull, so missing metadata gives null, which createComponents replaces with a default
     * SessionMetadata.
     */
    internal val sessionItems = ArrayList(pairs.map { it.first })

    private val sessionMetadata = ArrayList(pairs.map { it.second })

    /**
     * Any real change of index clears playbackStarted, so activateSession will not run
     * preparePendingItems for the new item until playback is marked started again. Setting the
     * same value only logs.
     */
    private var currentIndex by Delegates.observable(activeIndex) { _, oldValue, newValue ->
        log(LogLevel.INFO) { "currentIndex changed: old=$oldValue, new=$newValue" }
        if (oldValue != newValue) {
            playbackStarted.getAndSet(false)
        }
    }

    /**
     * Insertion-ordered and wrapped for synchronized single calls. preparePendingItems and
     * describeState iterate it in that order.
     */
    internal val sessionMap: MutableMap<SessionItem, PlaylistStateData> =
        Collections.synchronizedMap(LinkedHashMap())

    /**
     * Resolved through the tagged binding, with the item that is current at construction and the
     * session options as its argument. It is first read when the engine arguments are built just
     * below.
     */
    private val sessionCapabilities: Capabilities by di.instance(
        tag = "SESSION_CAPABILITIES",
        arg = SessionCapabilitiesArgs(this.currentItem, sessionOptions),
    )

    /**
     * One real engine per playlist. It is used by the active session and, in a PREPARING playlist,
     * by the preparing sessions; other prepared sessions get a NoOp wrapper around it. Passing
     * this as internalPlaybackEventListener routes engine events such as onPlayerCreated to this
     * class.
     */
    private val playerEngineItem: PlayerEngineItemInternal = run {
        val configuration: Configuration = di.direct.instance()
        di.direct.let {
            val videoPlayerView: VideoPlayerView = it.instance()
            val args = PlayerEngineItemArgs(
                videoPlayerView = videoPlayerView,
                capabilities = sessionCapabilities,
                configuration = configuration,
                playbackType = currentItem.playbackType,
                internalPlaybackEventListener = this,
                drmDelegate = null,
                playerUseStrategy = PlayerUseStrategy.MULTIPLE_SESSION,
            )
            it.instance<PlayerEngineItemArgs, PlayerEngineItemInternal>(arg = args)
        }
    }

    /**
     * Cleared on an index change, on going inactive and when preparing on the real engine.
     * activateSession runs preparePendingItems only while it is set.
     */
    internal val playbackStarted = AtomicBoolean(false)

    /**
     * The indices the coordinator chose in the last updateComponents. updateSessions prepares
     * these and deactivates every other non-current item.
     */
    private var preloadIndices: Set<Int> = setOf()

    /**
     * Runs after every property initialiser declared above it, so sessionItems, sessionMap,
     * currentIndex and playerEngineItem are ready here.
     */
    init {
        log(LogLevel.INFO) {
            "INIT playlistState=$playlistState currentIndex=$currentIndex playlistListener=$listener\n" +
                "items=[${sessionItems.joinToString { describeItem(it) }}]"
        }
        coordinator.registerPlaylist(this)
        playerEngineItem.addPreloadListener(this)
        // Every item starts with a default entry and is reported INACTIVE before the first
        // reconcile.
        sessionItems.forEachIndexed { index, item ->
            sessionMap[item] = PlaylistStateData()
            dispatchState(index, item, SessionStatus.INACTIVE)
        }
        // This is the only call that passes preloadedWhileInactive as true, so only sessions
        // created here can receive a prefetching controller. force makes it run even though state
        // and index equal the constructor arguments.
        updateComponents(sessionItems, playlistState, currentIndex, true, true)
        playlistState.toInternalPlaylistState()
    }

    /**
     * Throws IllegalStateException when currentIndex lies outside sessionItems.
     */
    val currentItem: SessionItem
        get() = sessionItems.getOrNull(currentIndex)
            ?: error("SessionItem not found at index $currentIndex")

    /**
     * The message lambda is inlined and built only when the level is loggable. Passing NONE fails
     * the check with IllegalStateException.
     */
    private inline fun log(level: LogLevel, message: () -> String) {
        check(level != LogLevel.NONE) {
            "LogLevel.NONE is reserved for disabling logging and is not allowed to be used for actual logging"
        }
        if (CvsdkLog.isLoggable(level)) {
            CvsdkLog.logger.log(logTag, level.priority, message(), null)
        }
    }

    // PreloadListener methods ---------------------------------------------------------------------
    override fun onUsedByPlayer(sessionItem: SessionItem) {
        log(LogLevel.DEBUG) { "onUsedByPlayer: ${describeItem(sessionItem)}" }
    }

    /**
     * An ACTIVE playlist tracks background preloads of its other items, while a PREPARING one
     * tracks only its current item. The matching item moves to PRELOADED through
     * updateInternalState, which also reports the derived public status to the coordinator.
     */
    override fun onPreloadCompleted(sessionItem: SessionItem) {
        synchronized(lock) {
            when (playlistState) {
                PlaylistState.ACTIVE -> {
                    if (sessionItem == currentItem) {
                        // ignore as this is the current item
                    } else {
                        updateInternalState(sessionItem, PlaylistItemState.PRELOADED)
                    }
                }

                PlaylistState.PREPARING -> {
                    if (sessionItem == currentItem) {
                        updateInternalState(sessionItem, PlaylistItemState.PRELOADED)
                    } else {
                        // ignore as this is not the current item
                    }
                }

                else -> {
                    // playlistState is INACTIVE - ignore preload complete events while inactive
                }
            }
            log(LogLevel.DEBUG) { describeState("onPreloadComplete", sessionMap) }
        }
    }

    override fun onPreloadCancelled(sessionItem: SessionItem) {
        // A cancelled preload leaves the item's state as it is; preparePendingItems asks again.
        log(LogLevel.DEBUG) { "onPreloadCancelled: ${describeItem(sessionItem)}" }
    }

    /**
     * Filters events like onPreloadCompleted, but only rewrites the internal state to PRELOADING
     * through updateSessionData. The public sessionState is left as it is and nothing is
     * dispatched.
     */
    override fun onPreloadStarted(sessionItem: SessionItem) {
        synchronized(lock) {
            when (playlistState) {
                PlaylistState.ACTIVE -> {
                    if (sessionItem != this.currentItem) {
                        updateSessionData(sessionMap, sessionItem) {
                            copy(sessionStateInternal = PlaylistItemState.PRELOADING)
                        }
                    }
                }

                PlaylistState.PREPARING -> {
                    if (sessionItem == currentItem) {
                        updateSessionData(sessionMap, sessionItem) {
                            copy(sessionStateInternal = PlaylistItemState.PRELOADING)
                        }
                    }
                }

                PlaylistState.INACTIVE -> {
                    // no-op, ignore as inactive
                }
            }
            log(LogLevel.DEBUG) { describeState("onPreloadStarted", sessionMap) }
        }
    }

    /**
     * Only logs the error and, when the listener is a PlaylistEventListener, reports a pause with
     * the exception wrapped in PlaylistError. The item's entry in sessionMap is not changed.
     */
    override fun onPreloadError(sessionItem: SessionItem, e: PreloadException) {
        log(LogLevel.ERROR) { "onPreloadError: ${describeItem(sessionItem)}, error=$e" }
        (listener as? PlaylistEventListener)?.onPlaylistPaused(error = PlaylistError(e.message.orEmpty(), e))
    }

    /**
     * Makes the item the playing session on the real engine. It reuses or builds the item's
     * components, records the item as ACTIVE, routes its events to the playlist listener, attaches
     * and instructs the controller, and then picks a start action from the internal state the item
     * already had.
     */
    private fun activateSession(
        sessionIndex: Int,
        sessionItem: SessionItem,
        sessionMetadata: SessionMetadata?,
        playlistStateData: PlaylistStateData,
        playlistStateChanged: Boolean,
        preloadedWhileInactive: Boolean,
    ) {
        val updatedSessionComponents = createComponents(
            sessionComponents = playlistStateData.components,
            sessionItem = sessionItem,
            sessionMetadata = sessionMetadata,
            playerEngine = playerEngineItem,
            preloadedWhileInactive = preloadedWhileInactive,
        )
        var updatedSessionData = playlistStateData.copy(
            components = updatedSessionComponents,
            sessionState = SessionStatus.ACTIVE,
        )

        // Stored before attaching, so the map already holds the new components and the ACTIVE
        // status during attachPlayer. The entry is written again below once the internal state is
        // updated.
        sessionMap[sessionItem] = updatedSessionData

        // The controller then receives preload callbacks from the shared engine; deactivateSession
        // removes it again.
        playerEngineItem.addPreloadListener(updatedSessionComponents.controller)

        // Only the active session forwards events to the playlist listener; prepareSession and
        // deactivateSession clear the delegate.
        updatedSessionComponents.listener.setDelegate(listener)
        updatedSessionComponents.controller.attachPlayer(
            updatedSessionComponents.engine,
            SessionStatus.ACTIVE,
            playlistStateChanged,
        )
        updatedSessionComponents.controller.executeInstructions(PlayerInstructions.PLAY_OR_PRELOAD_MEDIA)

        // branches follow the declaration order of PlaylistItemState
        val startAction: StartAction.FinishedAction = when (updatedSessionData.sessionStateInternal.ordinal) {
            // The ordinal is the state carried over from before activation. Ordinal 9 gives
            // FetchContentBuildPlay while no player exists and FetchContentPlay once playerCreated
            // is set. Ordinals 4 and 5 play only once the player exists. Ordinal 10 is logged and
            // left idle, and ordinals above 10 throw.
            0, 1, 2 -> StartAction.NoOp
            3 -> StartAction.Override.PlayAfterFetch
            4, 5 -> if (playerCreated) StartAction.PlayMedia else StartAction.NoOp
            6, 7, 8 -> StartAction.PlayMedia
            9 -> if (playerCreated) StartAction.FetchContentPlay else StartAction.FetchContentBuildPlay
            10 -> {
                log(LogLevel.ERROR) { "getNextActiveStartAction: cannot execute action for ERRORED item" }
                StartAction.NoOp
            }
            else -> throw NoWhenBranchMatchedException()
        }

        log(LogLevel.DEBUG) {
            "executeNextActiveAction for ${describeItem(sessionItem)} startAction=$startAction"
        }
        // Fetching actions park the item in WAITING_FOR_CONTENT_ACTIVE and PlayMedia moves it to
        // RECEIVED_CONTENT_ACTIVE. NoOp keeps the old internal state.
        when (startAction) {
            StartAction.FetchContentBuildPlay,
            StartAction.Override.PlayAfterFetch,
            StartAction.FetchContentPlay,
            -> {
                updatedSessionData = updatedSessionData.copy(
                    sessionStateInternal = PlaylistItemState.WAITING_FOR_CONTENT_ACTIVE,
                )
            }
            StartAction.PlayMedia -> {
                updatedSessionData = updatedSessionData.copy(
                    sessionStateInternal = PlaylistItemState.RECEIVED_CONTENT_ACTIVE,
                )
            }
            StartAction.NoOp -> {
                // do nothing
            }
            else -> throw NoWhenBranchMatchedException()
        }
        sessionMap[sessionItem] = updatedSessionData
        // Override actions replace the controller's pending start action and the others are
        // executed, while NoOp sends nothing. For example, ordinal 3 yields
        // Override.PlayAfterFetch, so overrideStartAction is called.
        val act = when (startAction) {
            StartAction.NoOp -> null
            else -> startAction
        }
        act?.let { finishedAction ->
            when (finishedAction) {
                is StartAction.Override -> updatedSessionComponents.controller.overrideStartAction(finishedAction)
                else -> updatedSessionComponents.controller.executeStartAction(finishedAction)
            }
        }
        // The coordinator is told ACTIVE here, whatever internal state was chosen.
        dispatchState(
            sessionIndex,
            sessionItem,
            updatedSessionData.sessionState,
        )
        // Once playback has started, every item still PREPARING or PREPARED gets its next
        // preparing step.
        if (playbackStarted.get()) {
            // see if there's anything else to prepare
            preparePendingItems(sessionMap)
        }
    }

    /**
     * Tears down an item's session and resets its entry to defaults. transitionToInactive is true
     * only when the whole playlist goes inactive; then it also clears playerCreated and
     * playbackStarted and passes the flag to the controller's shutdown. For items leaving the
     * preload window or removed by setSessions it is false.
     */
    private fun deactivateSession(
        sessionIndex: Int,
        sessionItem: SessionItem,
        services: SessionComponents?,
        transitionToInactive: Boolean,
    ) {
        if (transitionToInactive) {
            log(LogLevel.INFO) { "deactivateSession: shutting down multi session player" }
            playerCreated = false
            playbackStarted.set(false)
        }
        // An item without components, such as one already inactive, only gets the reset and the
        // dispatch.
        services?.apply {
            controller.onItemRemoved(sessionItem)
            // Removes the controller from the real engine's preload listeners. In an ACTIVE or
            // INACTIVE playlist, prepareSession registers the controller with the item's NoOp
            // engine instead.
            playerEngineItem.removePreloadListener(controller)
            controller.stop()
            controller.shutdown(transitionToInactive)
            listener.setDelegate(null)
        }
        sessionMap[sessionItem] = PlaylistStateData()
        dispatchState(
            sessionIndex,
            sessionItem,
            SessionStatus.INACTIVE,
        )
    }

    /**
     * Walks the map in insertion order and runs the next preparing step for every PREPARING or
     * PREPARED entry with playlistStateChanged false, so an ordinal 9 item gets
     * FetchContentPreload rather than the build variant. Writes inside the loop only replace
     * values of keys already present, which does not structurally change an insertion-ordered
     * LinkedHashMap. The index passed is the entry's position in the map.
     */
    internal fun preparePendingItems(sessionItems: MutableMap<SessionItem, PlaylistStateData>) {
        sessionItems.entries.forEachIndexed { sessionIndex, (sessionItem, playlistStateData) ->
            when (playlistStateData.sessionState) {
                SessionStatus.PREPARING,
                SessionStatus.PREPARED,
                -> {
                    executeNextPreparingAction(
                        sessionIndex,
                        sessionItem,
                        playlistStateData,
                        playlistStateChanged = false,
                    )
                }

                SessionStatus.INACTIVE -> {}
                SessionStatus.ACTIVE -> {}
                SessionStatus.ERRORED -> {}
            }
        }
    }

    /**
     * Chooses and sends the next step for an item being prepared, using the same ordinal scheme as
     * activateSession but with preload actions.
     */
    private fun executeNextPreparingAction(
        sessionIndex: Int,
        sessionItem: SessionItem,
        playlistStateData: PlaylistStateData,
        playlistStateChanged: Boolean,
    ) {
        // branches follow the declaration order of PlaylistItemState
        val startAction: StartAction.FinishedAction = when (playlistStateData.sessionStateInternal.ordinal) {
            // Ordinal 0 gives Override.PreloadAfterFetch and WAITING_FOR_CONTENT_PRELOAD. Ordinal
            // 1 gives PreloadMedia only once the player exists. Ordinals 2 and 5 give PreloadMedia
            // and PRELOAD_REQUESTED. Ordinal 9 gives FetchContentBuildPreload when called from
            // prepareSession and FetchContentPreload when called from preparePendingItems.
            0 -> StartAction.Override.PreloadAfterFetch
            1 -> if (playerCreated) StartAction.PreloadMedia else StartAction.NoOp
            2, 5 -> StartAction.PreloadMedia
            3, 4, 6, 7, 8 -> StartAction.NoOp
            9 -> if (playlistStateChanged) StartAction.FetchContentBuildPreload else StartAction.FetchContentPreload
            10 -> {
                log(LogLevel.ERROR) { "getNextPreparingStartAction: cannot execute action for ERRORED item" }
                StartAction.NoOp
            }
            else -> throw NoWhenBranchMatchedException()
        }
        log(LogLevel.DEBUG) {
            "executeNextPreparingAction for ${describeItem(sessionItem)}, startAction=$startAction"
        }
        var updatedSessionData = playlistStateData
        when (startAction) {
            StartAction.FetchContentBuildPreload,
            StartAction.FetchContentPreload,
            StartAction.Override.PreloadAfterFetch,
            -> {
                updatedSessionData = updatedSessionData.copy(
                    sessionStateInternal = PlaylistItemState.WAITING_FOR_CONTENT_PRELOAD,
                )
            }
            StartAction.PreloadMedia -> {
                updatedSessionData = updatedSessionData.copy(
                    sessionStateInternal = PlaylistItemState.PRELOAD_REQUESTED,
                )
            }
            StartAction.NoOp -> {
                // do nothing
            }
            else -> throw NoWhenBranchMatchedException()
        }
        // Written even for NoOp, in which case the passed-in data is stored unchanged.
        sessionMap[sessionItem] = updatedSessionData

        val act = when (startAction) {
            StartAction.NoOp -> null
            else -> startAction
        }
        // An entry without components still gets its new internal state, but no action is sent.
        act?.let { finishedAction ->
            when (finishedAction) {
                is StartAction.Override -> updatedSessionData.components?.controller?.overrideStartAction(finishedAction)
                else -> updatedSessionData.components?.controller?.executeStartAction(finishedAction)
            }
        }
        // Reports the public status, which this method never changes.
        dispatchState(
            sessionIndex,
            sessionItem,
            updatedSessionData.sessionState,
        )
    }

    /**
     * Builds a debug dump. The first line holds the playlist-wide flags; then there is one line
     * per map entry in insertion order, with public and internal status and, when components
     * exist, the controller's session id and the listener's and engine's class name and hash code.
     */
    internal fun describeState(
        message: String,
        sessionMap: MutableMap<SessionItem, PlaylistStateData>,
    ): String {
        val sessionsString = buildString {
            append(message)
            append("\n    ")
            append("[playlistState=")
            append(playlistState)
            append(", playerCreated=")
            append(playerCreated)
            append(", playbackStarted=")
            append(playbackStarted.get())
            append("]")
            append("\n    ")
            sessionMap.entries.forEachIndexed { index, (sessionItem, playlistStateData) ->
                if (index > 0) append("\n    ")
                append("[")
                append(describeItem(sessionItem))
                append(" : public ")
                append(playlistStateData.sessionState)
                append(", internal ")
                append(playlistStateData.sessionStateInternal)
                append(", ")
                append(
                    playlistStateData.components?.let {
                        val listener = it.listener
                        val controller = it.controller.sessionId
                        val engine = it.engine
                        val listenerName = listener::class.simpleName
                        val listenerHash = listener.hashCode()
                        val playerEngineName = engine::class.simpleName
                        val playerEngineHash = engine.hashCode()
                        "SessionComponents(controller=$controller, listener=$listenerName@$listenerHash, engine=$playerEngineName@$playerEngineHash)"
                    } ?: "null",
                )
                append("]")
            }
        }
        return sessionsString
    }

    /**
     * Reconciles every non-current item with preloadIndices. For example, with four items, active
     * index 0 and preloadIndices {1, 2}, items 1 and 2 go through prepareSession and item 3
     * through deactivateSession. Every item must have a sessionMap entry, which init and
     * setSessions provide.
     */
    private fun updateSessions(activeIndex: Int) {
        sessionItems.forEachIndexed { sessionIndex, sessionItem ->
            if (sessionIndex == activeIndex) {
                // skip
            } else {
                val playlistStateData = sessionMap[sessionItem]!!
                val sessionMetadata = this.sessionMetadata.getOrNull(sessionIndex)
                // PREPARING and PREPARED lead to the same prepareSession call, and prepareSession
                // itself keeps an already PREPARED status.
                val desiredSessionState = if (preloadIndices.contains(sessionIndex)) {
                    // check if it has been preloaded, otherwise remain as preparing
                    if (playlistStateData.sessionStateInternal == PlaylistItemState.PRELOADED) {
                        SessionStatus.PREPARED
                    } else {
                        SessionStatus.PREPARING
                    }
                } else {
                    SessionStatus.INACTIVE
                }
                when (desiredSessionState) {
                    SessionStatus.PREPARING,
                    SessionStatus.PREPARED,
                    -> {
                        // ensure this item is prepared
                        prepareSession(sessionIndex, sessionItem, sessionMetadata, playlistStateData, false)
                    }
                    // Also runs for items that are already inactive, so each update reports them
                    // INACTIVE again.
                    SessionStatus.INACTIVE -> {
                        // ensure this item is deactivated
                        this.deactivateSession(sessionIndex, sessionItem, playlistStateData.components, false)
                    }
                    SessionStatus.ACTIVE -> {}
                    SessionStatus.ERRORED -> {}
                }
            }
        }
    }

    /**
     * The coordinator gets the item and a PlaylistItemState derived from the public status alone,
     * not the stored internal state. sessionIndex is not forwarded.
     */
    private fun dispatchState(
        sessionIndex: Int,
        sessionItem: SessionItem,
        sessionState: SessionStatus,
    ) {
        val internal = when (sessionState) {
            SessionStatus.ACTIVE -> PlaylistItemState.ACTIVE
            SessionStatus.PREPARING -> PlaylistItemState.PRELOADING
            SessionStatus.PREPARED -> PlaylistItemState.PRELOADED
            SessionStatus.INACTIVE -> PlaylistItemState.INACTIVE
            SessionStatus.ERRORED -> PlaylistItemState.ERRORED
        }

        coordinator.onSessionStateChanged2(this, sessionItem, internal)
    }

    /**
     * Puts an item in PREPARING, or keeps it PREPARED, on an engine chosen by the playlist's
     * state. The entry is stored and dispatched before attachPlayer, the reverse of
     * activateSession, which dispatches last.
     */
    private fun prepareSession(
        sessionIndex: Int,
        sessionItem: SessionItem,
        sessionMetadata: SessionMetadata?,
        playlistStateData: PlaylistStateData,
        playlistStateChanged: Boolean,
    ) {
        // In a PREPARING playlist the item uses the real engine and starts preloading at once. In
        // an ACTIVE or INACTIVE playlist it gets a NoOp wrapper around the real engine, reusing
        // one it already has, and its preparing step waits for preparePendingItems.
        val playerEngine = when (playlistState) {
            PlaylistState.PREPARING -> {
                this.playerEngineItem
            }
            PlaylistState.ACTIVE,
            PlaylistState.INACTIVE,
            -> {
                playlistStateData.components?.engine as? NoOpPlayerEngineItem ?: di.direct.let {
                    val noOpPlayerEngineItem = it.instance<NoOpPlayerEngineItemArgs, NoOpPlayerEngineItem>(
                        arg = NoOpPlayerEngineItemArgs(
                            realPlayerEngineItem = this.playerEngineItem,
                            sessionOptions = sessionOptions,
                        ),
                    )

                    noOpPlayerEngineItem
                }
            }
        }

        val components = createComponents(
            sessionComponents = playlistStateData.components,
            sessionItem = sessionItem,
            playerEngine = playerEngine,
            sessionMetadata = sessionMetadata,
            preloadedWhileInactive = false,
        )
        val componentsPlayerEngine = components.engine
        val updatedServices = components.controller

        // Only PREPARED survives; any other earlier status becomes PREPARING.
        val newSessionState = if (playlistStateData.sessionState != SessionStatus.PREPARED) {
            SessionStatus.PREPARING
        } else {
            playlistStateData.sessionState
        }

        val updateSessionData = playlistStateData.copy(
            components = components,
            sessionState = newSessionState,
        )

        val sessionState = updateSessionData.sessionState
        sessionMap[sessionItem] = updateSessionData
        dispatchState(
            sessionIndex,
            sessionItem,
            sessionState,
        )

        // preparing sessions do not forward events to the playlist listener
        components.listener.setDelegate(null)

        updatedServices.attachPlayer(
            componentsPlayerEngine,
            sessionState,
            playlistStateChanged,
        )
        // playbackStarted is cleared so activateSession will not run preparePendingItems until
        // playback is marked started again. Passing true to executeNextPreparingAction selects
        // FetchContentBuildPreload for ordinal 9.
        if (playlistState == PlaylistState.PREPARING) {
            playbackStarted.set(false)

            componentsPlayerEngine.addPreloadListener(updatedServices)
            updatedServices.executeInstructions(PlayerInstructions.PRELOAD_MEDIA_ONLY)

            executeNextPreparingAction(sessionIndex, sessionItem, updateSessionData, true)
        } else {
            (componentsPlayerEngine as? NoOpPlayerEngineItem)?.addPreloadListener(updatedServices)
        }
    }

    /** Updates the playlist state and active index and brings every session in line with them. */
    private fun updateComponents(
        sessionItems: ArrayList<SessionItem>,
        newState: PlaylistState,
        newActiveIndex: Int,
        force: Boolean,
        preloadedWhileInactive: Boolean,
    ) {
        // Reentrant, because setSessions already holds the lock when it calls this.
        synchronized(lock) {
            // An out-of-range index is only logged; nothing changes and no listener is called,
            // unlike in transitionTo.
            if (newActiveIndex < 0 || newActiveIndex >= sessionItems.size) {
                log(LogLevel.ERROR) {
                    "updateComponents: newActiveIndex=$newActiveIndex is not valid, sessionItems.lastIndex: ${sessionItems.lastIndex}"
                }
                return
            }
            val previousState = playlistState
            val previousIndex = currentIndex
            // Without force, repeating the current state and index is a logged no-op; init and
            // setSessions pass force.
            if (!force && previousState == newState && previousIndex == newActiveIndex) {
                log(LogLevel.WARN) {
                    "updateComponents: no change in state or index, previousState=$previousState, newState=$newState, previousIndex=$previousIndex, newActiveIndex=$newActiveIndex"
                }
                return
            }
            // ask the coordinator which items should be prepared
            preloadIndices = coordinator.calculatePreparingAndActiveIndices(
                this,
                sessionItems,
                newActiveIndex,
                newState,
            )

            // update internal state to match new playlist state
            onInternalPlaylistStateChanged(newState.toInternalPlaylistState())

            // then update the state of the playlist then index
            this.playlistState = newState
            // Set after the state, so the observable clears playbackStarted when the current item
            // changes.
            this.currentIndex = newActiveIndex

            // Other items are reconciled before the current one. A previously active item is moved
            // onto a NoOp engine or shut down before the new current item attaches to the real
            // engine.
            updateSessions(newActiveIndex)

            when (newState) {
                PlaylistState.ACTIVE -> {
                    // The value from shouldClearMedia on the previous state is passed to
                    // attachPlayer as playlistStateChanged.
                    this.activateSession(
                        currentIndex,
                        currentItem,
                        sessionMetadata.getOrNull(currentIndex),
                        sessionMap[currentItem]!!,
                        previousState.shouldClearMedia(newState),
                        preloadedWhileInactive,
                    )
                }
                PlaylistState.PREPARING -> {
                    // Passes true only when coming from ACTIVE. The inner
                    // executeNextPreparingAction call always receives true.
                    this.prepareSession(
                        currentIndex,
                        currentItem,
                        sessionMetadata.getOrNull(currentIndex),
                        sessionMap[currentItem]!!,
                        previousState == PlaylistState.ACTIVE,
                    )
                }
                PlaylistState.INACTIVE -> {
                    // Passing true also resets playerCreated and playbackStarted.
                    this.deactivateSession(currentIndex, currentItem, sessionMap[currentItem]?.components, true)
                }
            }

            // Listener callbacks come last, after every session reflects the new state; ACTIVE
            // raises none here.
            when (newState) {
                PlaylistState.PREPARING -> (listener as? PlaylistEventListener)?.onPlaylistPrepared(currentIndex)
                PlaylistState.INACTIVE -> (listener as? PlaylistEventListener)?.onPlaylistDeactivated()
                PlaylistState.ACTIVE -> {}
            }

            log(LogLevel.DEBUG) { describeState("updateComponents: update done", sessionMap) }
        }
    }

    /**
     * The receiver is the previous state. PREPARING to ACTIVE gives true and INACTIVE to ACTIVE
     * gives false. ACTIVE to ACTIVE, as in next() or previous(), gives playerCreated, and any
     * target other than ACTIVE gives false.
     */
    private fun PlaylistState.shouldClearMedia(newState: PlaylistState): Boolean {
        if (newState == PlaylistState.ACTIVE) {
            val state = when (this) {
                PlaylistState.ACTIVE -> this@PlaylistControllerImpl.playerCreated
                PlaylistState.PREPARING -> true
                PlaylistState.INACTIVE -> false
            }
            log(LogLevel.INFO) { "shouldClearMedia: for $this -> $newState = $state" }
            return state
        } else {
            return false
        }
    }

    /**
     * Update session data in the session map for a given session item.
     *
     * @param sessionItem The session item to update
     * @param updateBlock Lambda that defines the updates to apply to the session data
     */
    internal fun updateSessionData(
        sessionMap: MutableMap<SessionItem, PlaylistStateData>,
        sessionItem: SessionItem,
        updateBlock: PlaylistStateData.() -> (PlaylistStateData),
    ) {
        val sessionData = sessionMap[sessionItem]
        // A missing item is logged and the map is left unchanged.
        if (sessionData != null) {
            sessionMap[sessionItem] = sessionData.updateBlock()
        } else {
            log(LogLevel.ERROR) { "update: sessionItem=$sessionItem not found in sessionMap" }
        }
    }

    /**
     * Sets an item's internal state, derives the public status from it and dispatches. An item
     * that is not in the map is ignored without logging.
     */
    internal fun updateInternalState(
        sessionItem: SessionItem,
        newInternalState: PlaylistItemState,
    ) {
        val sessionData = sessionMap[sessionItem]
        if (sessionData != null) {
            // branches follow the declaration order of PlaylistItemState
            val publicState = when (newInternalState.ordinal) {
                // Ordinals 0 to 2 map to ACTIVE, 3 to 7 to PREPARING, 8 to PREPARED, 9 to INACTIVE
                // and 10 to ERRORED; anything higher throws.
                0, 1, 2 -> SessionStatus.ACTIVE
                3, 4, 5, 6, 7 -> SessionStatus.PREPARING
                8 -> SessionStatus.PREPARED
                9 -> SessionStatus.INACTIVE
                10 -> SessionStatus.ERRORED
                else -> throw NoWhenBranchMatchedException()
            }

            sessionMap[sessionItem] = sessionData.copy(
                sessionState = publicState,
                sessionStateInternal = newInternalState,
            )
            // indexOf gives -1 for an item no longer listed, which is harmless here because
            // dispatchState does not use the index.
            val sessionIndex = this.sessionItems.indexOf(sessionItem)
            dispatchState(
                sessionIndex,
                sessionItem,
                publicState,
            )
        }
    }

    /**
     * Keeps an item's controller and listener once they exist, so its session survives moving
     * between engines. Only a first build asks DI for a new controller.
     */
    private fun createComponents(
        sessionComponents: SessionComponents?,
        sessionItem: SessionItem,
        sessionMetadata: SessionMetadata?,
        playerEngine: PlayerEngineItemInternal,
        preloadedWhileInactive: Boolean,
    ): SessionComponents {
        if (sessionComponents != null) {
            val controller = sessionComponents.controller
            // Switch engine to match new state
            val listener = sessionComponents.listener
            return SessionComponents(
                controller = controller,
                listener = listener,
                engine = playerEngine,
            )
        } else {
            // The forwarding listener carries the item and this playlist. Its delegate is set
            // later by activateSession or prepareSession.
            val forwardingSessionEventListener = ForwardingSessionEventListener(
                sessionItem,
                this,
            )
            val sessionMetadata = sessionMetadata ?: SessionMetadata()

            // preloadedWhileInactive is true only when called from init, so a prefetching
            // controller is handed over only when the playlist is constructed ACTIVE and this is
            // its current item.
            val prefetchingController: PrefetchingControllerInternal? =
                this.prefetchContainer.getController(sessionItem)
            // only the current item of an active playlist gets the prefetching controller
            val shouldFetchContent = preloadedWhileInactive &&
                sessionItem == this.currentItem && playlistState == PlaylistState.ACTIVE

            // Built in MULTIPLE_SESSION mode with the MAIN experience, no ad listeners, no
            // user-experience controller and an empty clearSession callback.
            val asSequence = di.direct.let {
                val sessionControllerArgs = SessionControllerArgs(
                    sessionItem = sessionItem,
                    sessionOptions = sessionOptions,
                    sessionMetadata = sessionMetadata,
                    sessionEventListener = forwardingSessionEventListener,
                    prefetchingController = prefetchingController.takeIf { shouldFetchContent },
                    adListeners = emptyList(),
                    playerUseStrategy = SessionMode.MULTIPLE_SESSION,
                    playerExperience = PlaybackMode.MAIN,
                    userExperienceController = null,
                    clearSession = {},
                )
                it.instance<SessionControllerArgs, SessionControllerInternal>(arg = sessionControllerArgs)
            }
            return SessionComponents(
                controller = asSequence,
                listener = forwardingSessionEventListener,
                engine = playerEngine,
            )
        }
    }

    /**
     * Checks bounds, then calls updateComponents with force and preloadedWhileInactive both false.
     * An out-of-range index is reported as a pause error to a PlaylistEventListener listener.
     */
    override fun transitionTo(state: PlaylistState, newActiveIndex: Int) {
        log(LogLevel.INFO) { "setState: $state, newActiveIndex=$newActiveIndex" }
        val sessionItems = this.sessionItems
        if (newActiveIndex >= 0 && newActiveIndex < sessionItems.size) {
            updateComponents(
                sessionItems,
                state,
                newActiveIndex,
                force = false,
                preloadedWhileInactive = false,
            )
        } else {
            log(LogLevel.ERROR) {
                "setState: newActiveIndex $newActiveIndex " +
                    "is out of bounds for sessionItems. Last index: ${sessionItems.lastIndex}"
            }
            (listener as? PlaylistEventListener)?.onPlaylistPaused(
                error = PlaylistError(
                    message = "Cannot set state $state with out of bounds newActiveIndex " +
                        "$newActiveIndex. Last index: ${sessionItems.lastIndex}",
                ),
            )
        }
    }

    fun onSessionsChanged(sessionItems: ArrayList<SessionItem>?) {
    }

    fun onDebugMessage(message: String) {
    }

    /**
     * Unlocks the start actions that wait for a player (ordinals 4, 5 and 9 in activateSession, 1
     * in executeNextPreparingAction) on the next transition or preparing pass; it starts nothing
     * itself.
     */
    override fun onPlayerCreated() {
        log(LogLevel.INFO) { "onPlayerCreated" }
        playerCreated = true
        (listener as? InternalPlaybackEventListener)?.onPlayerCreated()
    }

    /**
     * Progress is relayed only when the listener also implements InternalPlaybackEventListener;
     * the relays below follow the same rule.
     */
    override fun onProgressChanged(position: Int) {
        (listener as? InternalPlaybackEventListener)?.onProgressChanged(position)
    }

    override fun onItemIndexChanged(index: Int) {
        (listener as? InternalPlaybackEventListener)?.onItemIndexChanged(index)
    }

    override fun onVolumeChanged(volume: Float) {
        (listener as? InternalPlaybackEventListener)?.onVolumeChanged(volume)
    }

    override fun onLoadStarted(mimeType: String?, mediaUrl: Uri, mediaLoadTimeMs: Long) {
        (listener as? InternalPlaybackEventListener)?.onLoadStarted(mimeType, mediaUrl, mediaLoadTimeMs)
    }

    override fun onMediaLoadStatus(status: MediaLoadStatus) {
        (listener as? InternalPlaybackEventListener)?.onMediaLoadStatus(status)
    }

    override fun onNetworkRequest(info: NetworkRequestInfo?) {
    }

    override fun onEstimatedBandwidthChanged(estimatedBandwidth: Long) {
        (listener as? InternalPlaybackEventListener)?.onEstimatedBandwidthChanged(estimatedBandwidth)
    }

    override fun onAdaptiveTrackSelectionInfoChanged(info: AdaptiveTrackSelectionInfo) {
        (listener as? InternalPlaybackEventListener)?.onAdaptiveTrackSelectionInfoChanged(info)
    }

    override fun onFormatChanged(format: Format) {
    }

    companion object {
        /**
         * Shared by all instances, so tags stay unique across playlists.
         */
        private val idCounter = AtomicInteger(1)

        /**
         * OVP items are named by their contentId when it is non-empty, otherwise by
         * providerVariantId; all other items by identifier.
         */
        fun describeItem(item: SessionItem): String {
            return (item as? OvpSessionItem)?.let {
                it.contentId.takeIf { id -> id.isNotEmpty() }
                    ?: it.providerVariantId
            } ?: item.identifier
        }
    }
}

/** [PlaylistControllerImpl.describeItem] in the extension form the forwarding listener calls. */
internal fun SessionItem.describe(): String = PlaylistControllerImpl.describeItem(this)

/** Whether this item is the playlist's current item (the test the controller makes itself). */
internal fun SessionItem.isCurrentItemIn(playlist: PlaylistControllerImpl): Boolean = this == playlist.currentItem
