package com.dortano.feature.browse.refreshpolicy

import com.newrelic.agent.android.instrumentation.Instrumented
import java.time.Duration
import java.time.Instant

/**
 * Validator to check whether the current time is behind its refresh policy.
 */
@Instrumented
interface RefreshPolicyValidator {
    /**
     * Returns true when the time since updatedAt is past the ttl.
     */
    fun isExpired(updatedAt: Instant?, ttl: Duration?): Boolean
}
