/*
 * Manages at most one single-session playback and at most one playlist at a time, building each
 * from a dependency-injection container. startSession and startPlaylist create their controller
 * through the injector and refuse a second one while the first is still held. An active session is
 * registered with the manager, and its end callback later unregisters it, shuts it down, clears
 * the field and releases DRM. An optional Android lifecycle drives teardown: onStop stops the
 * session and deactivates the playlist, and onDestroy releases the injector. In debug builds the
 * start, release and stop methods require the main thread, and the start methods log their
 * options.
 */
package player.controller.impl

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.sky.core.player.addon.common.ads.AdListener
import app.player.errors.FrameworkError
import logging.Logger
import logging.logTag
import app.player3.PlaylistControllerArgs
import app.player3.SessionControllerArgs
import app.player3.SessionItemBase
import app.player3.SessionMetadata
import app.player3.SessionOptions
import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.common.PlaybackMode
import com.sky.core.player.sdk.di.DiAwareReleasable
import com.sky.core.player.sdk.playerController.PlayerController
import com.sky.core.player.sdk.playerController.PlayerControllerManager
import com.sky.core.player.sdk.playerEngine.drm.DrmProvider
import com.sky.core.player.sdk.playlist.Playlist
import com.sky.core.player.sdk.playlist.Playlist2
import com.sky.core.player.sdk.playlist.PlaylistListener
import com.sky.core.player.sdk.playlist.PlaylistState
import com.sky.core.player.sdk.prefetch.PrefetchReleasable
import com.sky.core.player.sdk.prefetch.PrefetchingControllerInternal
import com.sky.core.player.sdk.sessionController.PlaybackSession
import com.sky.core.player.sdk.sessionController.SessionControllerInternal
import com.sky.core.player.sdk.sessionController.SessionEventListener
import com.sky.core.player.sdk.sessionController.SessionMode
import com.sky.core.player.sdk.userExperience.UserExperienceController
import com.sky.core.player.sdk.userExperience.UxSessionReleasable
import com.sky.core.player.sdk.util.requireMainThread
import org.kodein.di.direct
import org.kodein.di.instance
import kotlin.reflect.full.declaredMemberProperties

@Instrumented
class PlayerControllerImpl(
    lifecycle: Lifecycle?,
    private var playerInjector: DiAwareReleasable?,
    private val isDebugBuild: Boolean,
    playerExperience: PlaybackMode
) :
    PlayerController {

    /**
     * Session and playlist are tracked separately. A non-null value blocks a second start of that
     * kind until it is cleared: the session by sessionEndCallback, the playlist by stop().
     */
    private var sessionController: SessionControllerInternal? = null
    private var playlistController: Playlist2? = null

    private val tag = logTag(this, "PlayerController")

    /**
     * Every resolution goes through this getter. Once onDestroy has nulled playerInjector,
     * creating a session or playlist, or resolving a delegate below for the first time, throws
     * IllegalArgumentException.
     */
    private val injector: DiAwareReleasable
        get() = playerInjector ?: throw IllegalArgumentException("${this::class.java.simpleName} playerInjector is null!")

    /**
     * Mutable so updatePlayerExperience can switch it. It is assigned at the end of init and
     * passed to each new session controller.
     */
    private var playerExperience: PlaybackMode

    init {
        Logger.i(tag) { "PlayerControllerImpl init lifecycle=$lifecycle, $playerExperience" }

        // Only onStop and onDestroy do any work. With a null lifecycle, nothing here runs and
        // teardown relies on the caller.
        lifecycle?.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                super.onCreate(owner)
            }

            override fun onStart(owner: LifecycleOwner) {
                super.onStart(owner)
            }

            override fun onResume(owner: LifecycleOwner) {
                super.onResume(owner)
            }

            override fun onPause(owner: LifecycleOwner) {
                super.onPause(owner)
            }

            override fun onStop(owner: LifecycleOwner) {
                Logger.i(tag) { "LifecycleObserver::onStop" }
                // release() asks the current session to stop; its own end callback does the
                // remaining cleanup. stop() then deactivates and drops the playlist.
                release()
                stop()
            }

            override fun onDestroy(owner: LifecycleOwner) {
                Logger.i(tag) { "LifecycleObserver::onDestroy" }
                // After this, the injector getter throws for any further resolution.
                releaseInjector()
            }
        })

        this.playerExperience = playerExperience
    }

    /**
     * These are Kodein property delegates, so each is resolved from the injector on first access,
     * not at construction.
     */
    private val playerControllerManager: PlayerControllerManager by injector.instance()
    private val drmProvider: DrmProvider by injector.instance()

    /**
     * Handed to every session controller as its end hook. Nulling sessionController here lets
     * startSession create a new session afterwards. becameInactive mirrors the becameActive call
     * made in startSession.
     */
    private val sessionEndCallback = fun() {
        playerControllerManager.becameInactive(this@PlayerControllerImpl)
        sessionController?.shutdown()
        sessionController = null
        drmProvider.release()
    }

    private fun createSessionController(
        item: SessionItemBase,
        options: SessionOptions,
        sessionMetadata: SessionMetadata,
        sessionEventListener: SessionEventListener?,
        prefetchingController: PrefetchReleasable?,
        adListeners: List<AdListener>,
        playerExperience: PlaybackMode,
        userExperienceController: UserExperienceController?
    ): SessionControllerInternal =
        injector.direct.instance<SessionControllerArgs, SessionControllerInternal>(
            arg = SessionControllerArgs(
                item,
                options,
                sessionMetadata,
                sessionEventListener,
                prefetchingController as? PrefetchingControllerInternal,
                adListeners,
                SessionMode.SINGLE_SESSION,
                playerExperience,
                userExperienceController,
                sessionEndCallback
            )
        )

    private fun releaseInjector() {
        // The safe call makes a repeated onDestroy harmless.
        playerInjector?.release()
        playerInjector = null
    }

    private fun createPlaylistController(
        sessions: List<Pair<SessionItemBase, SessionMetadata>>,
        options: SessionOptions,
        initialState: PlaylistState,
        initialIndex: Int,
        listener: PlaylistListener?,
    ): Playlist2 =
        injector.direct.instance<PlaylistControllerArgs, Playlist2>(
            arg = PlaylistControllerArgs(sessions, options, initialState, initialIndex, listener)
        )

    override fun release() {
        Logger.i(tag) { "endSession" }
        if (isDebugBuild) requireMainThread()

        // The field is not cleared here; it stays set until the session's end callback runs.
        sessionController?.stop()
    }

    override fun stop() {
        Logger.i(tag) { "stopPlaylist" }
        if (isDebugBuild) requireMainThread()

        // Nulling the field lets startPlaylist run again. A second call does nothing.
        playlistController?.deactivate()
        playlistController = null
    }

    override fun startPlaylist(
        sessions: List<Pair<SessionItemBase, SessionMetadata>>,
        options: SessionOptions,

        initialState: PlaylistState,
        initialIndex: Int,
        playlistListener: PlaylistListener?
    ): Playlist {
        Logger.i(tag) { "startPlaylist sessionItems:" + sessions.joinToString { it.first.identifier } }

        if (isDebugBuild) {
            Logger.i(tag) {
                buildString {
                    append("startPlaylist options: ")
                    appendOptions(options)
                }
            }
            requireMainThread()
        }

        // Only one playlist per instance: a second call throws until stop() has cleared the field.
        if (playlistController != null) {
            throw IllegalStateException("PlaylistController already exists. Please create a new instance of PlayerController to start an additional playlist or call stopPlaylist() to end the current playlist.")
        }

        playlistController = createPlaylistController(sessions, options, initialState, initialIndex, playlistListener)

        // The field was assigned on the line above, so the non-null assertion holds here.
        return playlistController!!
    }

    @Throws(FrameworkError::class)
    override fun startSession(
        sessionItem: SessionItemBase,
        options: SessionOptions,
        sessionMetadata: SessionMetadata,
        sessionEventListener: SessionEventListener?,
        prefetchingController: PrefetchReleasable?,
        adEventListeners: List<AdListener>,
        userExperienceController: UxSessionReleasable?
    ): PlaybackSession {
        Logger.i(tag) { "startSession sessionItem:$sessionItem" }

        if (isDebugBuild){
            Logger.i(tag) {
                buildString {
                    append("startSession options: ")
                    appendOptions(options)
                }
            }
            requireMainThread()
        }

        // If a session exists, let throws FrameworkError. Otherwise the elvis branch builds a new
        // one, stores it and reports it active to the manager.
        return sessionController
            ?.let { throw FrameworkError("Active Session Exists", "Clean up the current active session before starting a new one") }
            ?: createSessionController(
                sessionItem,
                options,
                sessionMetadata ?: SessionMetadata(),
                sessionEventListener,
                prefetchingController,
                adEventListeners,
                playerExperience,
                userExperienceController as? UserExperienceController
            ).also {
                sessionController = it
                playerControllerManager.becameActive(this@PlayerControllerImpl, sessionItem)
            }
    }

    override fun updatePlayerExperience(newExperience: PlaybackMode) {
        Logger.i(tag) { "${::updatePlayerExperience.name}: changing from $playerExperience to $newExperience" }

        // This compares by reference. A different but equal instance still counts as a change and
        // is forwarded to any live session.
        if (playerExperience !== newExperience) {
            playerExperience = newExperience
            sessionController?.updateExperience(newExperience)
        }
    }

    companion object {
        /**
         * Built once per class load and used as the baseline each logged property is compared
         * against.
         */
        private val defaultOptions = SessionOptions()

        // Options that differ from the defaults are marked with '*'
        private fun StringBuilder.appendOptions(sessionOptions: SessionOptions) {
            append("{\n")
            (SessionOptions::class).declaredMemberProperties
                .forEach { property ->
                    val value = property.get(sessionOptions)
                    // Both prefixes are four characters wide, so property names line up whether or
                    // not they are marked.
                    append(if (value == property.get(defaultOptions)) "    " else "  * ")
                        .append(property.name).append(": ").let { builder ->
                            if (value == null) builder.append("null")
                            else if (property.name == "manifestUrlTransformer") {
                                // This property's value is masked rather than printed through
                                // toString.
                                builder.append("[...]")
                            } else builder.append(value)
                        }.append("\n")
                }
            append("}")
        }
    }
}
