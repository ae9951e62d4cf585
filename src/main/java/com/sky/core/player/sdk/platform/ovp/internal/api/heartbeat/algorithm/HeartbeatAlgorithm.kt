/*
 * Contract for a heartbeat routine run inside a HeartbeatScope, with an optional response flow
 * that defaults to none.
 */
package com.sky.core.player.sdk.platform.ovp.internal.api.heartbeat.algorithm

import kotlinx.coroutines.flow.SharedFlow
import app.playout.HeartbeatResponsePayload

internal interface HeartbeatAlgorithm {
    suspend fun HeartbeatScope.execute()
    fun heartbeatFlow(): SharedFlow<HeartbeatResponsePayload?>? = null
}
