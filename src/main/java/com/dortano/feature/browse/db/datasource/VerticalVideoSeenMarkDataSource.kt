/*
 * Declares storage for vertical-video seen marks: adding, removing and observing a persona's
 * marks, plus purging expired ones.
 */
package com.dortano.feature.browse.db.datasource

import com.newrelic.agent.android.instrumentation.Instrumented
import browse.db.entity.VerticalVideoSeenMarkEntity
import java.time.Instant
import kotlinx.coroutines.flow.Flow

@Instrumented
internal interface VerticalVideoSeenMarkDataSource {

    suspend fun purgeExpiredSeenMarks()
    fun observeSeenMarks(personaId: String): Flow<List<VerticalVideoSeenMarkEntity>>
    suspend fun removeSeenMark(playlistId: String, tileId: String)
    suspend fun addSeenMark(playlistId: String, tileId: String, personaId: String, seenAt: Instant)
}
