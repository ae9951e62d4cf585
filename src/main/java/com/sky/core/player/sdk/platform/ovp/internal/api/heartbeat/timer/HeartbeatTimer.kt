package com.sky.core.player.sdk.platform.ovp.internal.api.heartbeat.timer

import kotlinx.coroutines.flow.SharedFlow
import app.playout.UserExperienceHeartbeatResponsePayload

/** Abstraction for playback heartbeat management with fixed-rate or header-based timing */
interface HeartbeatTimer {
    /**
     * Flow of the latest heartbeat status, or `null` when the timer does not provide one (the default).
     */
    val statusFlow: SharedFlow<UserExperienceHeartbeatResponsePayload?>?
        get() = null

    /** Human-readable name for observability and logging purposes. */
    val name: String

    /** Starts the heartbeat service. */
    fun start()

    /** Stops the heartbeat service. */
    fun stop()
}
