package com.sky.core.player.sdk.playlist

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Internal lifecycle states of a playlist.
 */
@Instrumented
internal enum class PlaybackLifecycle {
    /** Playlist is currently being activated. */
    Activating,
    /** Playlist is active. */
    Active,
    /** Playlist is in the process of preparing. */
    Preparing,
    /** Playlist has been prepared. */
    Prepared,
    /** Playlist is paused (but not inactive). */
    Paused,
    /** Playlist is inactive. */
    Inactive,
    /** Playlist encountered an error. */
    Errored,
}
