package com.sky.core.player.sdk.core

import android.app.Activity
import androidx.lifecycle.Lifecycle
import com.sky.core.player.sdk.addon.PlayerExperience
import com.sky.core.player.sdk.data.UpdatableAddonsConfiguration
import com.sky.core.player.sdk.downloads.DownloadManager
import com.sky.core.player.sdk.ui.VideoPlayerView
import com.sky.core.player.sdk.util.Capabilities

/**
 * Returned by register; the create overloads return a Result rather than throwing.
 */
interface RegisteredControllerSDK : RegisteredSDK {

    /**
     * Creates a [PlayerSDK] given a [Player].  You must also hold onto a [VideoPlayerView] in your application
     * and pass it as a parameter.
     *
     * @param videoPlayerView The [VideoPlayerView] that this player will bind to
     * @param activity        The [Activity] that hosts the player
     * @param lifecycle       The [Lifecycle] to add the VideoPlayerView to
     * @return              A new [PlayerSDK] instance
     */
    fun create(
        videoPlayerView: VideoPlayerView,
        activity: Activity,
        lifecycle: Lifecycle? = null,
    ): Result<RegisteredControllerSDK>

    /**
     * Creates a [PlayerSDK] given a [Player].  You must also hold onto a [VideoPlayerView] in your application
     * and pass it as a parameter.
     *
     * @param videoPlayerView The [VideoPlayerView] that this player will bind to
     * @param activity        The [Activity] that hosts the player
     * @param lifecycle       The [Lifecycle] to add the VideoPlayerView to
     * @param playerExperience     Override the default player experience associated to this player SDK
     * @return              A new [PlayerSDK] instance
     */
    fun create(
        videoPlayerView: VideoPlayerView,
        activity: Activity,
        lifecycle: Lifecycle? = null,
        playerExperience: PlayerExperience,
    ): Result<RegisteredControllerSDK>

    /**
     * Exposed instances of catalogue and content integration.
     *
     */
    val capabilities: Capabilities

    /**
     * Exposed for offline access to downloads.
     *
     */
    val downloadManager: DownloadManager

    /**
     * !!! Must be called if you create an SDK instance !!!
     */
    fun release()

    /**
     * Update the Configuration after player creation
     *
     * @param configuration The [UpdatableAddonsConfiguration] configuration to update from
     */
    fun updateConfiguration(configuration: UpdatableAddonsConfiguration)
}
