package com.sky.core.player.sdk.playlist

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Coarse lifecycle status.
 *
 * Use [toItemState] and [toSessionStatus] to map between this type and [PlaylistItemState].
 */
@Instrumented
public enum class SessionStatus {
    ACTIVE,

    /**
     * Covers every preload step before PRELOADED, as toSessionStatus shows.
     */
    PREPARING,

    PREPARED,

    INACTIVE,

    ERRORED,
}
