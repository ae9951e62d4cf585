package com.dortano.player.legacy.repository

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.flow.Flow

@Instrumented
interface SessionStateRepository : PlaybackFlowRepository {
    fun observeReady(): Flow<Boolean>

    /** True while a session is started (from startSession until terminate). */
    fun observeSessionState(): Flow<Boolean>
    fun startSession()
    fun release()
    fun terminate()
}
