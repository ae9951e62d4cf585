/*
 * Implements seen-mark storage on PersonaPlaylistDao, giving each new mark an expiry and using the
 * injected clock to decide when marks are purged.
 */
package com.dortano.feature.browse.db.datasource

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.browse.db.dao.PersonaPlaylistDao
import browse.db.entity.VerticalVideoSeenMarkEntity
import java.time.Clock
import java.time.Instant
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.flow.Flow

@Instrumented
internal class VerticalVideoSeenMarkDataSourceImpl(
    private val clock: Clock,
    private val verticalVideoSeenMarkDao: PersonaPlaylistDao,
) : VerticalVideoSeenMarkDataSource {

    override suspend fun purgeExpiredSeenMarks() {
        // Reading time from the injected clock lets tests fix the purge cutoff.
        val now = clock.instant()
        verticalVideoSeenMarkDao.deleteOlderThan(now)
    }

    /**
     * Returns the DAO's flow unchanged, with no dispatcher switch or deduplication.
     */
    override fun observeSeenMarks(personaId: String): Flow<List<VerticalVideoSeenMarkEntity>> = verticalVideoSeenMarkDao.observePlaylist(personaId)

    override suspend fun removeSeenMark(playlistId: String, tileId: String) {
        verticalVideoSeenMarkDao.addTileToPlaylist(playlistId, tileId)
    }

    override suspend fun addSeenMark(playlistId: String, tileId: String, personaId: String, seenAt: Instant) {
        // A seen mark expires 14 days after it was set
        val expiresAt = seenAt.plus(14, ChronoUnit.DAYS)

        verticalVideoSeenMarkDao.insertPlaylistItem(
            VerticalVideoSeenMarkEntity(
                tileId = tileId,
                playlistId = playlistId,
                personaId = personaId,
                expiresAt = expiresAt,
                seenAt = seenAt,
            ),
        )
    }
}
