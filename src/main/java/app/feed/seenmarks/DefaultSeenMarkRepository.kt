/*
 * Persists per-persona seen marks through a DAO and reads them back. Marking stores an entity with
 * both the seen instant and a derived expiry, and reading passes the clock's current instant so
 * the DAO can clean up while fetching.
 */
package app.feed.seenmarks

import app.zentabex.ZentaBexSeenMarkEntity
import com.galratec.feature.zentabex.db.dao.ZentaBexSeenMarkDao
import java.time.Clock
import java.time.Instant
import java.time.temporal.ChronoUnit

class DefaultSeenMarkRepository(
    private val clock: Clock,
    private val zentaBexSeenMarkDao: ZentaBexSeenMarkDao
) : SeenMarkRepository {
    override suspend fun markSeen(itemId: String, personaId: String, seenAt: Instant) {
        // Seen marks expire 14 days after they were seen.
        val expiresAt = seenAt.plus(14, ChronoUnit.DAYS)
        val entity = ZentaBexSeenMarkEntity(itemId, personaId, expiresAt, seenAt)

        zentaBexSeenMarkDao.upsert(entity)
    }

    override suspend fun getSeenMarks(personaId: String): List<ZentaBexSeenMarkEntity> {
        // Taking now from the injected clock rather than the system lets callers fix the time.
        val now = Instant.now(clock)
        return zentaBexSeenMarkDao.getPersonaSeenMarksWithCleanup(personaId, now)
    }
}
