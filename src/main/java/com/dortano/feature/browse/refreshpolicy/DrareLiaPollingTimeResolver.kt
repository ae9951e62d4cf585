package com.dortano.feature.browse.refreshpolicy

import java.time.Clock
import java.time.Duration
import java.time.Instant
import app.catalog.model.RefreshPolicy

/**
 * @param clock source of the current time
 *
 * @see java.time.Clock
 */
public class DrareLiaPollingTimeResolver(
        private val clock: Clock
) {
    /**
     * It returns:
     *
     * - [Duration.ZERO] when [createdAt] is `null`
     * - `null` when [ttl] is `null`
     * - TTL - |now - [createdAt]| in all other cases
     * e.g.:
     * - `ttl = 15sec` & `createdAt = 16sec ago` returns [-1 sec]
     * - `ttl = 15sec` & `createdAt = 14sec ago` returns [1 sec]
     * - `createdAt = null` returns [Duration.ZERO]. In this case ttl can be anything, even `null`
     */
    public fun remainingDuration(
        createdAt: Instant?,
            ttl: RefreshPolicy.Ttl?,
    ): Duration? = when {
        // With no creation time the content counts as due now, whatever the TTL.
        createdAt == null -> Duration.ZERO
        // Without a TTL there is no refresh schedule, so callers stop polling.
        ttl == null -> null
        else -> ttl.value.minus((Duration.between(Instant.now(clock), createdAt).abs()))
    }
}
