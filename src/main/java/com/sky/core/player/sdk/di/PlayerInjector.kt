/*
 * Builds a per-player Kodein container on top of the core container, adding the scope context's
 * activity and video view and bindings that produce session controllers, a controller manager and
 * playlist controllers. To build a session controller, it first resolves a child injector tied to
 * the session item's context. From that injector it pulls the cue provider, DRM delegate and live
 * schedule listener, and it wraps the finished controller in SafeSessionController. The scope
 * context must be non-null when the DI block runs, and release() clears the session scope and
 * registries and drops the context.
 */
package com.sky.core.player.sdk.di

import android.app.Activity
import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.cvcue.CvCueProvider
import com.sky.core.player.sdk.playerController.PlayerControllerManager
import com.sky.core.player.sdk.playerEngine.playerBase.live.LiveScheduleListener
import com.sky.core.player.sdk.playlist.Playlist2
import com.sky.core.player.sdk.playlist.PlaylistControllerImpl
import com.sky.core.player.sdk.playlist.PlaylistCoordinator
import com.sky.core.player.sdk.prefetch.PrefetchContainer
import com.sky.core.player.sdk.prefetch.PrefetchingControllerInternal
import com.sky.core.player.sdk.sessionController.SafeSessionController
import com.sky.core.player.sdk.sessionController.SessionAction
import com.sky.core.player.sdk.sessionController.SessionControllerImpl
import com.sky.core.player.sdk.sessionController.SessionControllerInternal
import com.sky.core.player.sdk.sessionController.SessionMode
import com.sky.core.player.sdk.ui.VideoPlayerView
import drm.DrmAuth
import drm.resolveDrmAuth
import logging.Logger
import logging.getLogTag
import app.player3.DownloadSessionItem
import app.player3.OvpSessionItem
import app.player3.PlaylistControllerArgs
import app.player3.RawSessionItem
import app.player3.SessionControllerArgs
import app.player3.SessionItemBase
import app.player3.SessionOptions
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.DIContext
import org.kodein.di.On
import org.kodein.di.bind
import org.kodein.di.direct
import org.kodein.di.factory
import org.kodein.di.instance
import org.kodein.di.multiton
import org.kodein.di.scoped
import org.kodein.di.singleton
import org.kodein.type.generic

@Instrumented
internal class PlayerInjector(
    playerScopeContext: PlayerScopeContext?,
    coreInjector: DIAware,
) : ReleasableDiAware {
    /**
     * A var so release() can drop the reference to the activity and view.
     */
    private var scopeContext: PlayerScopeContext? = playerScopeContext
    private val tag = getLogTag()

    override val di = DI {
        // Throws IllegalArgumentException with this message if the context is null when the
        // container is built.
        val playerScope = requireNotNull(scopeContext) { "PlayerInjector playerScopeContext is null!" }
        // Makes every core binding resolvable from this player container.
        extend(di = coreInjector.di)
        bind<Activity>() with singleton { playerScope.activity }
        bind<VideoPlayerView>() with singleton { playerScope.videoPlayerView }
        // Multiton within SessionItemScope: each session-item context keeps one PlayerDiModule per
        // distinct SessionInjectorArgs, so a repeat lookup with equal args reuses the module
        // instead of building another.
        bind<DIAware>(tag = "SESSION_INJECTOR") with scoped(SessionItemScope).multiton { args: SessionInjectorArgs ->
            PlayerDiModule(
                playerInjector = args.playerInjector,
                sessionOptions = args.sessionOptions
            )
        }
        // Factory binding, so each resolution builds and wraps a new controller.
        bind<SessionControllerInternal>() with factory { args: SessionControllerArgs ->
            val sessionInjector = createSessionInjector(args.sessionItem, args.sessionOptions)
            val cvCueProvider: CvCueProvider = sessionInjector.direct.instance()
            // Only OVP items can get a DRM delegate, and only when resolveDrmAuth returns
            // DrmAuthEnabled for the item's playback type; download and raw items always get null.
            val drmAuth = when (args.sessionItem) {
                is OvpSessionItem -> when (val drmAuth = sessionInjector.di.resolveDrmAuth(args.sessionItem.playbackType)) {
                    is DrmAuth.DrmAuthEnabled -> drmAuth.drmDelegate
                    DrmAuth.DrmAuthDisabled -> null
                }
                is DownloadSessionItem -> null
                is RawSessionItem -> null
            }
            // getLiveScheduleHandler is a lambda, so the listener is resolved from the session
            // injector only when the controller asks for it.
            SessionControllerImpl(
                sessionItem = args.sessionItem,
                options = args.sessionOptions,
                sessionMetadata = args.sessionMetadata,
                sessionListener = args.sessionEventListener,
                prefetchingController = resolvePrefetchingController(args, instance()),
                advertEventListeners = args.adListeners,
                sessionInjector = sessionInjector,
                cvCueProvider = cvCueProvider,
                getLiveScheduleHandler = { sessionInjector.direct.instance<LiveScheduleListener>() },
                playerUseStrategy = args.playerUseStrategy,
                playerExperience = args.playerExperience,
                clearSession = args.clearSession,
                drmDelegate = drmAuth,
                userExperienceController = args.userExperienceController
            ).apply {
                // In single-session mode the controller starts fetching, building and playing
                // straight away; in multiple-session mode it is returned unstarted.
                if (args.playerUseStrategy == SessionMode.SINGLE_SESSION) {
                    Logger.d(this@PlayerInjector.tag) { "starting session controller" }
                    startSession(SessionAction.FetchContentBuildPlay)
                }
            }.let {
                // Callers get the SafeSessionController wrapper, never the bare implementation.
                SafeSessionController(it)
            }
        }
        bind<PlayerControllerManager>() with singleton {
            // Receives this player container, so it can resolve the bindings declared here.
            PlayerControllerManager(di)
        }
        // Passes the injector itself so the playlist can resolve session bindings through this
        // container.
        bind<Playlist2>() with factory { playListArgs: PlaylistControllerArgs ->
            PlaylistControllerImpl(
                pairs = playListArgs.sessions,
                sessionOptions = playListArgs.options,
                playlistState = playListArgs.initialState,
                activeIndex = playListArgs.initialIndex,
                listener = playListArgs.listener,
                coordinator = instance<PlaylistCoordinator>(),
                injector = this@PlayerInjector,
                prefetchContainer = instance<PrefetchContainer>(),
            )
        }
    }

    /**
     * A controller supplied in args always wins; otherwise single-session mode asks the prefetch
     * container for one matching the session item, and multiple-session mode gets null.
     */
    private fun resolvePrefetchingController(
        args: SessionControllerArgs,
        prefetchContainer: PrefetchContainer
    ): PrefetchingControllerInternal? = args.prefetchingController ?: when (args.playerUseStrategy) {
        SessionMode.SINGLE_SESSION -> prefetchContainer.getController(args.sessionItem)
        SessionMode.MULTIPLE_SESSION -> null
    }

    // Looks up the session injector bound under the session item's context.
    private fun createSessionInjector(
        sessionItem: SessionItemBase,
        sessionOptions: SessionOptions
    ): DIAware {
        // Resolves the SESSION_INJECTOR multiton under a context keyed by the session item, so
        // different items get separate injectors.
        val sessionInjector: DIAware by On(
            DIContext(generic<SessionItemBase>(), sessionItem),
            diTrigger
        ).instance(
            tag = "SESSION_INJECTOR",
            arg = SessionInjectorArgs(
                playerInjector = this,
                sessionOptions = sessionOptions,
                sessionItem = sessionItem
            )
        )
        // Reading the delegated property here performs the lookup, so callers receive an already
        // resolved injector.
        return sessionInjector
    }

    override fun release() {
        // Clears the registries and the session scope before dropping the context, so session
        // injectors built earlier are released too.
        PlayerScopeRegistry.clearRegistries()
        SessionItemScope.release()
        scopeContext = null
    }

    /**
     * Data-class equality over all three fields decides whether the multiton reuses an injector,
     * even though the module itself only receives the first two.
     */
    data class SessionInjectorArgs(
        val playerInjector: DIAware,
        val sessionOptions: SessionOptions,
        val sessionItem: SessionItemBase
    )

    companion object
}
