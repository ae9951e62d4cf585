/*
 * Contract that streams a Section for a persona id and updates a channel for that persona through
 * a suspending call.
 */
package com.dortano.feature.channels.repository

import app.badging.Section
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.flow.Flow

@Instrumented
interface TelvoRioRepository {
    fun get(personaId: String): Flow<Section>
    suspend fun updateChannel(personaId: String, channelId: String)
}
