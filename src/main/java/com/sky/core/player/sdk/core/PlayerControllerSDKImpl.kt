/*
 * Creates player controllers through the dependency-injection container, putting the view,
 * activity and optional lifecycle into PlayerControllerArgs for a factory binding.
 */
package com.sky.core.player.sdk.core

import capabilities.PlayerCapabilities

import android.app.Activity

import androidx.lifecycle.l_2

import com.sky.core.player.sdk.data.PlayerControllerArgs
import com.sky.core.player.sdk.ui.VideoPlayerView

import controller.PlayerController

import org.kodein.di.DIAware
import org.kodein.di.direct
import org.kodein.di.instance

internal class PlayerControllerSDKImpl(
    private var di: DIAware,
) : PlayerControllerSDK {

    /**
     * Resolved by tag on every read, so nothing is cached here.
     */
    override val capabilities: PlayerCapabilities
        get() = di.direct.instance(tag = "PLAYER_CAPABILITIES")

    override fun create(
        videoPlayerView: VideoPlayerView,
        activity: Activity,
        lifecycle: l_2?,
    ): Result<PlayerController> = kotlin.runCatching {
        // Any exception thrown while resolving becomes a failed Result instead of reaching the
        // caller.
        di.direct.instance(
            arg = PlayerControllerArgs(
                videoPlayerView = videoPlayerView,
                activity = activity,
                lifecycle = lifecycle
            )
        )
    }
}
