package com.sky.core.player.sdk.common

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Enum representing the mode in which the player is playing content.
 */
@Instrumented
enum class PlaybackMode {
    /**
     * Primary playback of the requested content.
     */
    MAIN,
    AUTO_PLAY,
    ACCESSORY
}
