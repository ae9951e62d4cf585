package com.sky.core.player.sdk.prefetch

import com.sky.core.player.sdk.util.Capabilities
import com.sky.core.player.sdk.util.CoroutineLabel
import app.playback.quality.PlaybackConstraint
import app.playout.PlayoutResponse

internal data class PrefetchingComponentArgs(
    val playoutResponse: PlayoutResponse,
    /** Where the content starts playing from. */
    val bookmarkMs: Long,
    /** Time amount from bookmark. Content will be cached until this time is reached */
    val cacheDurationFromBookmarkMs: Long = 10000L,
    val minPlaybackConstraint: PlaybackConstraint? = PlaybackConstraint.defaultConstraint(),
    val enableAudioTrackFiltering: Boolean = true,
    val capabilities: Capabilities,
    val prefetchDebugLabel: CoroutineLabel? = null,
) {
    init {
        // A null constraint skips validation; a non-null one is checked at construction.
        minPlaybackConstraint?.let { PlaybackConstraint.validate(it, "prefetch min video quality cap") }
        // A zero or negative duration is rejected here, so consumers can assume at least one
        // millisecond to cache.
        require(cacheDurationFromBookmarkMs > 0) { "cacheDurationFromBookmarkMs must be > 0" }
    }
}
