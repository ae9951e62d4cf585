package com.sky.core.player.sdk.playlist

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Fine-grained lifecycle state of a playlist item.
 *
 * Use [toSessionStatus] and [toItemState] to map between this type and [SessionStatus].
 */
@Instrumented
public enum class PlaylistItemState {
    /**
     * Maps to [SessionStatus.ACTIVE].
     */
    WAITING_FOR_CONTENT_ACTIVE,

    /**
     * Maps to [SessionStatus.ACTIVE].
     */
    RECEIVED_CONTENT_ACTIVE,

    /**
     * Maps to [SessionStatus.ACTIVE].
     */
    ACTIVE,

    /**
     * Maps to [SessionStatus.PREPARING].
     */
    WAITING_FOR_CONTENT_PRELOAD,

    /**
     * Maps to [SessionStatus.PREPARING].
     */
    RECEIVED_CONTENT_PRELOAD,

    /**
     * Maps to [SessionStatus.PREPARING].
     */
    RESET_TO_RECEIVED_CONTENT_PRELOAD,

    /**
     * Maps to [SessionStatus.PREPARING].
     */
    PRELOAD_REQUESTED,

    /**
     * Maps to [SessionStatus.PREPARING].
     */
    PRELOADING,

    /**
     * Maps to [SessionStatus.PREPARED].
     */
    PRELOADED,

    /**
     * Maps to [SessionStatus.INACTIVE].
     */
    INACTIVE,

    /**
     * Maps to [SessionStatus.ERRORED].
     */
    ERRORED,
}
