/*
 * Builds a player-level Kodein container that extends a core injector, exposes the activity and
 * video view held by a PlayerScopeContext, and binds factories for session and playlist
 * controllers. Each session controller request first obtains a per-session injector, a multiton
 * kept in SessionItemScope and keyed by SessionInjectorArgs. The controller then pulls its CV cue
 * provider, live schedule handler and optional DRM delegate from that session injector. The
 * context must be non-null when the module is built, and release clears both scopes and the
 * context.
 */
package com.sky.core.player.sdk.di

import android.app.Activity
import com.sky.core.player.sdk.cvcue.CvCueProvider
import com.sky.core.player.sdk.data.DownloadSessionItem
import com.sky.core.player.sdk.data.OvpSessionItem
import com.sky.core.player.sdk.data.PlaylistControllerArgs
import com.sky.core.player.sdk.data.RawSessionItem
import com.sky.core.player.sdk.data.SessionControllerArgs
import com.sky.core.player.sdk.data.SessionItem
import com.sky.core.player.sdk.data.SessionOptions
import com.sky.core.player.sdk.playerController.PlayerControllerManager
import com.sky.core.player.sdk.playerEngine.drm.DrmAuthStatus
import com.sky.core.player.sdk.playerEngine.drm.getDrmAuthStatus
import com.sky.core.player.sdk.playerEngine.playerBase.live.LiveScheduleHandler
import com.sky.core.player.sdk.sessionController.SessionControllerInternal
import com.sky.core.player.sdk.ui.VideoPlayerView
import playlist.PlayerControllerFactory
import playlist.PlaylistController
import session.PlayerUseStrategy
import session.SessionControllerFactory
import session.SessionControllerImpl
import session.SessionStartAction
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.bind
import org.kodein.di.direct
import org.kodein.di.factory
import org.kodein.di.instance
import org.kodein.di.multiton
import org.kodein.di.on
import org.kodein.di.scoped
import org.kodein.di.singleton

class PlayerControllerInjector(
    private var playerScopeContext: PlayerScopeContext?,
    coreInjector: DIAware,
) : ReleasableDiAware {

    /**
     * Multiton key for session injectors. As a data class it compares by value, so two lookups
     * with the same injector, options and item in the same scope context return one
     * SessionInjector. The item is part of the key even though SessionInjector receives only the
     * injector and options.
     */
    data class SessionInjectorArgs(
        val playerInjector: DIAware,
        val sessionOptions: SessionOptions,
        val sessionItem: SessionItem,
    )

    companion object {
        const val PLAYER_CONTROLLER_INJECTOR = "PLAYER_CONTROLLER_INJECTOR"

        /**
         * Function that will configure DI and make [PlayerScopeContext] available
         */
        private fun buildDiModule(
            injector: PlayerControllerInjector,
            diAware: DIAware,
            module: DI.MainBuilder
        ) = with(module) {
            // release sets this field to null, so building the module after release fails here
            // rather than binding null activity and view values.
            val playerScopeContext = injector.playerScopeContext
                ?: throw IllegalArgumentException("PlayerInjector playerScopeContext is null!")
            // Copies every core binding into this container, so lookups that this module does not
            // bind still resolve from the core injector.
            extend(diAware.di)
            bind<Activity>() with singleton { playerScopeContext.activity }
            bind<VideoPlayerView>() with singleton { playerScopeContext.videoPlayerView }
            // The multiton lives in SessionItemScope under the context passed through
            // on(sessionItem) in getSessionInjector. Different session items therefore get
            // separate SessionInjector instances.
            bind<DIAware>(tag = "SESSION_INJECTOR") with scoped(SessionItemScope).multiton { args: SessionInjectorArgs ->
                SessionInjector(args.playerInjector, args.sessionOptions)
            }
            // Each resolution builds a new SessionControllerImpl. Its session injector is reused
            // for repeated arguments, because getSessionInjector goes through the multiton above.
            bind<SessionControllerInternal>() with factory { sessionControllerArgs: SessionControllerArgs ->
                val sessionInjector =
                    injector.getSessionInjector(sessionControllerArgs.sessionItem, sessionControllerArgs.sessionOptions)

                val cvCueProvider = sessionInjector.direct.instance<CvCueProvider>()
                // Resolves the live schedule handler from the session injector on demand
                val liveScheduleHandlerProvider = { sessionInjector.direct.instance<LiveScheduleHandler>() }

                // Only OVP items can carry a DRM delegate, and only when getDrmAuthStatus reports
                // auth enabled for the asset type. Downloads and raw items always pass null.
                val drmInstanceFactory = when (sessionControllerArgs.sessionItem) {
                    is OvpSessionItem -> {
                        when (val drmAuthStatus = getDrmAuthStatus(sessionInjector.di, sessionControllerArgs.sessionItem.assetType)) {
                            is DrmAuthStatus.DrmAuthEnabled -> drmAuthStatus.drmDelegate
                            DrmAuthStatus.DrmAuthDisabled -> null
                        }
                    }
                    is DownloadSessionItem, is RawSessionItem -> null
                }

                SessionControllerFactory().apply {
                    controller = SessionControllerImpl(
                        sessionControllerArgs.sessionItem,
                        sessionControllerArgs.sessionOptions,
                        sessionControllerArgs.sessionMetadata,
                        sessionControllerArgs.sessionEventListener,
                        sessionControllerArgs.prefetchingController,
                        sessionControllerArgs.adListeners,
                        sessionInjector,
                        cvCueProvider,
                        liveScheduleHandlerProvider,
                        sessionControllerArgs.playerUseStrategy,
                        sessionControllerArgs.playerExperience,
                        sessionControllerArgs.clearSession,
                        drmInstanceFactory
                    ).also {
                        // Only the single-session strategy starts the controller at creation.
                        // Under any other strategy the controller is returned unstarted.
                        if (sessionControllerArgs.playerUseStrategy == PlayerUseStrategy.SINGLE_SESSION) {
                            println("PlayerControllerInjector: starting session controller")
                            it.start(SessionStartAction.START)
                        }
                    }
                }
            }
            // One manager per player container, built over this container's di so it sees both the
            // player and core bindings.
            bind<PlayerControllerManager>() with singleton {
                PlayerControllerManager(di)
            }
            bind<PlaylistController>() with factory { args: PlaylistControllerArgs ->
                // Read but not handed on to the playlist controller
                args.maxActivePlaylistSessions
                args.listener
                // The initial items are copied into a new mutable list, so the controller does not
                // share the list object held in args. The injector itself is passed along so
                // session controllers can be resolved later.
                PlayerControllerFactory(
                    args.sessionItems.toMutableList(),
                    args.options,
                    args.initialState,
                    args.initialIndex,
                    instance(),
                    injector
                )
            }
        }
    }

    override val di: DI = DI {
        buildDiModule(this@PlayerControllerInjector, coreInjector, this)
    }

    /**
     * The delegated property is read at the return, so the multiton lookup runs on every call. It
     * yields the existing injector when the session item and arguments match an earlier call in
     * the same scope.
     */
    private fun getSessionInjector(sessionItem: SessionItem, sessionOptions: SessionOptions): DIAware {
        val sessionInjector: DIAware by on(sessionItem).instance(
            tag = "SESSION_INJECTOR",
            arg = SessionInjectorArgs(this, sessionOptions, sessionItem),
        )
        return sessionInjector
    }

    /**
     * Releasing SessionItemScope lets later getSessionInjector calls create fresh session
     * injectors instead of reusing the ones cached before release.
     */
    override fun release() {
        PlayerScope.release()
        SessionItemScope.release()
        playerScopeContext = null
    }
}
