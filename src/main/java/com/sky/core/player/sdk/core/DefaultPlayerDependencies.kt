/*
 * Implements PlayerDependencies on top of SessionPrefetchManager by resolving everything from the
 * Kodein container it is given. The download manager is fetched once, at construction.
 * Capabilities are looked up again on every read under the PLAYER_CAPABILITIES tag. Each player
 * controller call bundles its inputs into a PlayerControllerArgs and passes it to a factory
 * binding.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.core

import android.app.Activity
import androidx.lifecycle.Lifecycle
import app.player3.PlayerControllerArgs
import com.sky.core.player.sdk.common.PlaybackMode
import com.sky.core.player.sdk.downloads.DownloadManager
import com.sky.core.player.sdk.playerController.PlayerController
import com.sky.core.player.sdk.ui.VideoPlayerView
import com.sky.core.player.sdk.util.Capabilities
import kotlin.Result
import org.kodein.di.DIAware
import org.kodein.di.allInstances
import org.kodein.di.direct
import org.kodein.di.instance
import org.kodein.type.TypeReference

internal class DefaultPlayerDependencies(
    di: DIAware,
) : SessionPrefetchManager(
    di = di,
), PlayerDependencies {

    /**
     * This is resolved eagerly, so construction throws if the container has no DownloadManager
     * binding.
     */
    override val downloadManager: DownloadManager = di.direct.run {
        instance<DownloadManager>()
    }

    /**
     * The property is delegated, so every instance bound as Any is resolved on the first read, not
     * at construction.
     */
    private val diDependencies: List<Any> by di.allInstances<Any>()

    override val capabilities: Capabilities
        get() = di.direct.run {
            instance<Capabilities>(
                tag = "PLAYER_CAPABILITIES",
            )
        }

    override fun createPlayerController(
        videoPlayerView: VideoPlayerView,
        activity: Activity,
        lifecycle: Lifecycle?,
        playerExperience: PlaybackMode,
    ): Result<PlayerController> {
        // Any exception from the lookup or the factory, such as a missing binding, comes back as a
        // failed Result instead of being thrown.
        return runCatching {
            di.direct.run {
                instance<PlayerControllerArgs, PlayerController>(
                    arg = PlayerControllerArgs(
                        videoPlayerView = videoPlayerView,
                        activity = activity,
                        lifecycle = lifecycle,
                        playerExperience = playerExperience,
                    ),
                )
            }
        }
    }

    private class PlayerArgsTypeToken : TypeReference<PlayerControllerArgs>()
    private class PlayerControllerTypeToken : TypeReference<PlayerController>()
    private class AnyTypeToken : TypeReference<Any>()
    private class CapabilitiesTypeTokenNested : TypeReference<Capabilities>()
    private class DownloadManagerTypeTokenNested : TypeReference<DownloadManager>()
}
