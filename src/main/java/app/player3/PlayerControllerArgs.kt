/*
 * Bundles the view, activity, optional lifecycle and playback mode needed to set up a player
 * controller.
 */
package app.player3

import android.app.Activity
import androidx.lifecycle.Lifecycle
import com.sky.core.player.sdk.common.PlaybackMode
import com.sky.core.player.sdk.ui.VideoPlayerView

internal data class PlayerControllerArgs(
    val videoPlayerView: VideoPlayerView,
    val activity: Activity,
    val lifecycle: Lifecycle?,
    val playerExperience: PlaybackMode,
)
