/*
 * Declares persona-scoped storage that saves one item's seen mark with its expiry and loads every
 * mark for a persona.
 */
package app.feed

import java.time.Instant

/**
 * Store of [ZentaBexSeenMark]s per persona.
 */
interface SeenMarkStore {
    suspend fun saveSeenMark(personaId: String, itemId: String, expiresAt: Instant)
    suspend fun loadSeenMarks(personaId: String): List<ZentaBexSeenMark>
}
