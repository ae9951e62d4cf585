package com.dortano.feature.browse.repository

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Records and clears fetch events used for refresh policy checks.
 */
@Instrumented
interface RefreshPolicyRepository {

    /**
     * Tries to store this fetch attempt for refresh policy checks.
     */
    suspend fun recordRefreshPolicyEvent(
        refreshPolicyEventName: String
    )

    /**
     * Removes every stored refresh policy event.
     */
    suspend fun clearRefreshPolicies()
}
