/*
 * Seven named playback states. Unlike PlayerState2, these carry no numeric code.
 */
package com.sky.core.player.sdk.common

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Represents the playback state.
 */
@Instrumented
enum class PlaybackState {
    STOPPED,
    PLAYING,
    PAUSED,
    REBUFFERING,
    FINISHED,
    SEEKING,
    LOADING
}
