/*
 * Allows at most one expiry-driven refresh per instance: shouldRefresh checks and sets
 * hasRefreshed under the lock, and refreshIfDue then calls refreshRail outside it.
 */
package com.dortano.feature.browse.refreshpolicy

import app.catalog.model.RailDefinition
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.browse.usecase.GetRailTilesUseCase
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * Prevents concurrent refresh calls to make sure sequential ones do not exceed the refresh policy definitions.
 */
@Instrumented
class RailRefreshThrottle(
    private val refreshPolicyValidator: RefreshPolicyValidator,
    private val refreshRail: GetRailTilesUseCase,
) {

    private val lock = ReentrantLock()

    private var hasRefreshed = false

    private fun shouldRefresh(rail: RailDefinition) = lock.withLock {
        val updatedAt = rail.metadata.updatedAt
        val ttl = rail.metadata.refreshPolicy?.ttl?.value
        val isExpired = refreshPolicyValidator.isExpired(updatedAt, ttl)

        // Example: on the first expired check the result is true and the flag is set; a later
        // expired check returns false unless updatedAtUnset is true, which refreshes every time.
        val shouldRefresh = (!hasRefreshed && isExpired) || rail.metadata.updatedAtUnset
        if (shouldRefresh) {
            hasRefreshed = true
        }

        shouldRefresh
    }

    suspend fun refreshIfDue(rail: RailDefinition, expandedTileCount: Int?) {
        if (!shouldRefresh(rail)) {
            return
        }

        refreshRail(
            rail = rail,
            pageId = null,
            expandedTileCount = expandedTileCount,
        )
    }
}
