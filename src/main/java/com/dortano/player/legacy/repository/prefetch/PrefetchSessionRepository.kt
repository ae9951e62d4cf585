/*
 * Controls a prefetch session: start, cancel by id, reset, and a stream of the current session.
 */
package com.dortano.player.legacy.repository.prefetch

import kotlinx.coroutines.flow.Flow
import prefetch.PrefetchSession

interface PrefetchSessionRepository {
    val session: Flow<PrefetchSession>
    suspend fun startPrefetching(item: PrefetchSessionItem): PrefetchSession
    suspend fun cancelPrefetching(sessionId: PrefetchSession.PrefetchSessionId)
    fun reset()
}
