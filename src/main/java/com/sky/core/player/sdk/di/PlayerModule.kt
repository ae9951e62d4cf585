/*
 * Registers the player's Kodein bindings. A caller resolves PlayerController with a
 * PlayerControllerArgs, which wraps the view and activity in a PlayerScopeContext. That context
 * keys the PlayerScopeRegistry scope and picks the per-player ReleasableDiAware injector. The
 * injector and a tagged debug flag are then handed to PlayerControllerImpl. The playlist
 * coordinator is shared, and the property providers are built anew on each lookup.
 */
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.playerController.PlayerController
import com.sky.core.player.sdk.playlist.PlaylistCoordinator
import com.sky.core.player.sdk.util.AndroidBuildPropProvider
import com.sky.core.player.sdk.util.BuildPropProvider
import com.sky.core.player.sdk.util.SystemPropertiesProvider
import com.sky.core.player.sdk.util.SystemPropertiesReader
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.DirectDI
import org.kodein.di.bind
import org.kodein.di.factory
import org.kodein.di.instance
import org.kodein.di.multiton
import org.kodein.di.on
import org.kodein.di.provider
import org.kodein.di.scoped
import org.kodein.di.singleton
import app.player3.PlayerControllerArgs
import player.controller.impl.PlayerControllerImpl

public object PlayerModule {
    private fun bindDependencies(
        injector: DI.Builder,
    ) {
        injector.run {
            // A factory binding keeps nothing, so each resolution with args builds a separate
            // controller.
            bind<PlayerController>() with factory { args: PlayerControllerArgs ->
                createPlayerController(args)
            }

            bind<PlaylistCoordinator>() with singleton { createPlaylistQueue() }

            // Within the PlayerScopeRegistry scope, the multiton yields one injector per equal
            // context. Because that registry drops older registries when a new context arrives, an
            // earlier player's injector is not reused after another player is set up.
            bind<ReleasableDiAware>("PLAYER_CONTROLLER_INJECTOR") with scoped(PlayerScopeRegistry).multiton { playerScopeContext: PlayerScopeContext ->
                createPlayerScopeComponent(playerScopeContext)
            }

            bind<BuildPropProvider>() with provider { createBuildPropProvider() }

            bind<SystemPropertiesProvider>() with provider { createSystemPropertiesProvider() }
        }
    }

    private fun DirectDI.createPlayerController(
        args: PlayerControllerArgs,
    ): PlayerControllerImpl {

        val allAttachedView =
            PlayerScopeContext(
                videoPlayerView = args.videoPlayerView,
                activity = args.activity,
            )

        // The injector must be resolved through the scoped DI and with the same context as arg, so
        // the scope and the multiton key match.
        val diContext = di.findOrSetupPlayerScope(allAttachedView)

        val playerInjector by diContext.instance<PlayerScopeContext, ReleasableDiAware>(
            tag = "PLAYER_CONTROLLER_INJECTOR",
            arg = allAttachedView,
        )

        // Resolution throws unless a Boolean tagged BUILD_CONFIG_DEBUG is bound in the container.
        return PlayerControllerImpl(
            lifecycle = args.lifecycle,
            playerInjector = playerInjector,
            isDebugBuild = instance<Boolean>("BUILD_CONFIG_DEBUG"),
            playerExperience = args.playerExperience,
        )
    }

    private fun createPlaylistQueue(): PlaylistCoordinator = PlaylistCoordinator.createInstance()

    // Binds the injector to the given view/activity pair so player-scoped bindings resolve per player.
    private fun DI.findOrSetupPlayerScope(scopeInput: PlayerScopeContext): DI = on(scopeInput)

    private fun DirectDI.createPlayerScopeComponent(playerScopeContext: PlayerScopeContext): PlayerInjector =
        PlayerInjector(playerScopeContext = playerScopeContext, coreInjector = instance<DIAware>("CORE_INJECTOR"))

    private fun createBuildPropProvider(): AndroidBuildPropProvider = AndroidBuildPropProvider()

    private fun createSystemPropertiesProvider(): SystemPropertiesReader = SystemPropertiesReader()

    /**
     * The getter builds a fresh DI.Module on every access.
     */
    public val module: DI.Module
        get() = DI.Module(name = "PlayerModule") {
            bindDependencies(this)
        }
}
