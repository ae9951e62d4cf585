package com.dortano.player.ui.main.view

import android.app.Activity
import androidx.lifecycle.Lifecycle
import app.ads.overlay.AdOverlayView
import app.player.actions.PlayerSideEffect
import com.dortano.ui.core.extensions.PlayerMetadata2
import com.sky.core.player.sdk.ui.VideoPlayerView
import kotlinx.coroutines.flow.Flow
import playback.events.PlaybackListener

/**
 * Interface defining the contract that the UI layer should expect from a player controller.
 */
interface PlayerController2 {
    /**
     * A flow of [PlayerState] objects emitted by the controller.
     */
    val state: Flow<PlayerState>

    /**
     * Binds the provided UI `VideoPlayerView` to the controller.
     *
     * @param videoPlayerView The `VideoPlayerView` instance to bind.
     * @param activity The hosting [android.app.Activity].
     * @param lifecycle The [Lifecycle] the controller follows.
     */
    fun bindView(videoPlayerView: VideoPlayerView, activity: Activity, lifecycle: Lifecycle)

    /**
     * Loads a video into the player using its slug identifier.
     *
     * @param slug The slug identifier for the video content.
     */
    fun loadSlug(slug: String)

    /**
     * Starts or resumes video playback.
     */
    fun play()

    /**
     * Pauses video playback.
     */
    fun pause()

    /**
     * Stops video playback.
     */
    fun stop()

    /**
     * Displays the HUD (Heads-Up Display) of the player.
     */
    fun showHud()

    /**
     * Hides the HUD (Heads-Up Display) of the player.
     */
    fun hideHud()

    /**
     * Sets the subtitle tracks available to the UI.
     *
     * @param tracks The tracks to offer.
     */
    fun setSubtitleTracks(tracks: List<AdOverlayView>)

    /**
     * Adds one or more listeners to observe playback events from the player.
     *
     * @param listeners The listeners to add.
     */
    fun addListeners(vararg listeners: PlaybackListener)

    /**
     * Informs the controller of the current window size classes.
     */
    fun updateWindowSizeClass(smallestWindowSizeClass: PlayerMetadata2, windowWidthSize: PlayerMetadata2)

    /**
     * Asks the controller to surface an error to the UI; the code is passed as a plain string, so
     * its format is whatever the caller and implementation agree on, with no validation in this
     * contract.
     */
    fun showError(errorCode: String)

    /**
     * Separate from state, which carries persistent UI settings: this flow delivers
     * PlayerSideEffect values as they happen, so collectors that subscribe late should not assume
     * they will see effects emitted before they started collecting.
     */
    val playbackEvents: Flow<PlayerSideEffect>

    /**
     * Releases resources held by the controller.
     */
    fun release()

    /**
     * A flow that emits the type of heads-up display (HUD) to be shown.
     */
    val hudType: Flow<BingeCardType.HudType>
}
