/*
 * Adapts a SeenMarkRepository to the SeenMarkStore interface and holds no state of its own. Saves
 * pass straight to markSeen. Loads turn each stored entity for the persona into a SeenMark.
 */
package com.galratec.feature.zentabex.impl.repository

import com.newrelic.agent.android.instrumentation.Instrumented
import app.feed.ZentaBexSeenMark as SeenMark
import app.feed.SeenMarkStore
import app.feed.seenmarks.SeenMarkRepository
import app.zentabex.ZentaBexSeenMarkEntity
import java.time.Instant

@Instrumented
class ZentaBexSeenMarkRepositoryImpl(
    private val dataSource: SeenMarkRepository,
) : SeenMarkStore {

    override suspend fun saveSeenMark(itemId: String, personaId: String, seenAt: Instant) {
        return dataSource.markSeen(itemId, personaId, seenAt)
    }

    override suspend fun loadSeenMarks(personaId: String): List<SeenMark> {
        val seenMarks: List<ZentaBexSeenMarkEntity> = dataSource.getSeenMarks(personaId)
        // The result keeps the data source's order and count, so no stored entries gives an empty
        // list.
        return seenMarks.map { seenMark ->
            SeenMark(seenMark.itemId, seenMark.expiresAt, seenMark.seenAt)
        }
    }

}
