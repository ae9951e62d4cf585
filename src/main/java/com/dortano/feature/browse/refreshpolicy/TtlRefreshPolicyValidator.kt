/*
 * Decides expiry by comparing the injected clock's time with updatedAt plus ttl.
 */
package com.dortano.feature.browse.refreshpolicy

import com.newrelic.agent.android.instrumentation.Instrumented
import java.time.Clock
import java.time.Duration
import java.time.Instant

/**
 * A generic TTL validator for rail refresh policies.
 */
@Instrumented
class TtlRefreshPolicyValidator(
    private val clock: Clock,
) : RefreshPolicyValidator {

    override fun isExpired(updatedAt: Instant?, ttl: Duration?): Boolean {
        // A missing or epoch-zero updatedAt always counts as expired.
        if (updatedAt == null || updatedAt.epochSecond == 0L) return true

        return ttl?.let {
            val expires = updatedAt.plus(it)

            // Example: updatedAt 10:00 with a 5-minute ttl expires only after 10:05; a null ttl
            // never expires.
            Instant.now(clock).isAfter(expires)
        } ?: false
    }
}
