/*
 * Contract for the SDK's player services. It adds a download manager, capabilities and a player
 * controller factory to SessionController, and the factory returns a Result so that creation
 * failures come back as values.
 */
package com.sky.core.player.sdk.core

import android.app.Activity
import androidx.lifecycle.Lifecycle
import com.sky.core.player.sdk.common.PlaybackMode
import com.sky.core.player.sdk.downloads.DownloadManager
import com.sky.core.player.sdk.playerController.PlayerController
import com.sky.core.player.sdk.ui.VideoPlayerView
import com.sky.core.player.sdk.util.Capabilities

internal interface PlayerDependencies : SessionController {
    val downloadManager: DownloadManager
    val capabilities: Capabilities

    fun createPlayerController(
        videoPlayerView: VideoPlayerView,
        activity: Activity,
        lifecycle: Lifecycle?,
        playerExperience: PlaybackMode,
    ): Result<PlayerController>
}
