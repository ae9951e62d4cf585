package com.galratec.feature.zentabex.db.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Upsert
import app.zentabex.ZentaBexSeenMarkEntity
import java.time.Instant
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

@Dao
abstract class ZentaBexSeenMarkDao {
  /**
   * Return only non-expired seen marks for a certain persona that were valid at the specified
   * [currentTimestamp]. Also delete all seen marks that have expired before the [currentTimestamp].
   *
   * Non-expired marks are any marks where the expiration date is not before [currentTimestamp].
   * NOTE: Things will go wrong if the [currentTimestamp] moves to the past between calls of this
   * method.
   */
  @Transaction
  open suspend fun getPersonaSeenMarksWithCleanup(
    personaId: String,
    currentTimestamp: Instant,
  ): List<ZentaBexSeenMarkEntity> {
    // The delete runs first so the read below never returns marks that expired before
    // currentTimestamp; both share one transaction.
    deleteExpiredMarks(currentTimestamp)
    // Takes only the first emission of the observing query, turning it into a one-shot read.
    return observeSeenMarks(personaId).first()
  }

  /**
   * Strict less-than keeps marks whose expiresAt equals the timestamp.
   */
  @Query(
    """
            DELETE FROM vertical_feed_seen_mark
            WHERE expiresAt < :timestamp
        """,
  )
  protected abstract suspend fun deleteExpiredMarks(timestamp: Instant)

  @Query(
    """
            SELECT seen_mark.*
            FROM vertical_feed_seen_mark seen_mark
            WHERE personaId = :personaId
            """,
  )
  /**
   * Emits again whenever vertical_feed_seen_mark changes; callers that want a single list must
   * take the first value.
   */
  protected abstract fun observeSeenMarks(personaId: String): Flow<List<ZentaBexSeenMarkEntity>>

  @Upsert
  abstract suspend fun upsert(entity: ZentaBexSeenMarkEntity)
}
