/*
 * Contract for exposing capabilities and creating something bound to a VideoPlayerView and an
 * Activity.
 */
package com.sky.core.player.sdk.core

import B3.g_2
import android.app.Activity
import androidx.lifecycle.l_2
import com.sky.core.player.sdk.ui.VideoPlayerView

public interface PlayerControllerSDK {
    public val capabilities: g_2

    /**
     * lifecycle defaults to null, so callers may pass only the view and Activity.
     */
    public fun `create-0E7RQCE`(
        videoPlayerView: VideoPlayerView,
        activity: Activity,
        lifecycle: l_2? = null
    ): Any
}
