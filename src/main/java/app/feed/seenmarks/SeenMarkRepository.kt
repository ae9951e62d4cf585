/*
 * Contract for recording that a persona has seen an item and listing that persona's seen marks.
 */
package app.feed.seenmarks

import app.zentabex.ZentaBexSeenMarkEntity
import java.time.Instant

interface SeenMarkRepository {
    suspend fun markSeen(itemId: String, personaId: String, seenAt: Instant)

    suspend fun getSeenMarks(personaId: String): List<ZentaBexSeenMarkEntity>
}
