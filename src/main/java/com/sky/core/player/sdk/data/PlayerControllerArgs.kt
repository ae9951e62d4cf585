/*
 * Bundles the view, activity and player experience that a player controller needs, while lifecycle
 * is optional and defaults to null.
 */
package com.sky.core.player.sdk.data

import T.l_2
import android.app.Activity
import com.sky.core.player.sdk.addon.PlayerExperience
import com.sky.core.player.sdk.ui.VideoPlayerView

data class PlayerControllerArgs(
    val videoPlayerView: VideoPlayerView,
    val activity: Activity,
    val lifecycle: l_2? = null,
    val playerExperience: PlayerExperience,
)
