/*
 * Data-class equality lets equal view/activity pairs share one player scope and injector.
 */
package com.sky.core.player.sdk.di

import android.app.Activity
import com.sky.core.player.sdk.ui.VideoPlayerView

internal data class PlayerScopeContext(
    val videoPlayerView: VideoPlayerView,
    val activity: Activity,
)
