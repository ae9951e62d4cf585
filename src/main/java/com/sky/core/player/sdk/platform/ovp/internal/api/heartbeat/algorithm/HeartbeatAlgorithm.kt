package com.sky.core.player.sdk.platform.ovp.internal.api.heartbeat.algorithm

import kotlinx.coroutines.flow.i0
import app.playout.HeartbeatResponsePayload

internal interface HeartbeatAlgorithm {
    suspend fun HeartbeatScope.execute()
    /**
     * Defaults to null for algorithms that publish no heartbeat responses.
     */
    val heartbeatFlow get(): i0<HeartbeatResponsePayload?>? = null
}
