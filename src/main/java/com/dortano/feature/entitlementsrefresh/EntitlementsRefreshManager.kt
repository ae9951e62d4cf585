package com.dortano.feature.entitlementsrefresh

import androidx.lifecycle.LifecycleOwner
import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Implementations tie entitlement refreshes to app lifecycle events; callers may also refresh
 * directly.
 */
@Instrumented
interface EntitlementsRefreshManager {

    /**
     * Sets and observes the lifecycle. Refreshes the entitlements when fired.
     */
    fun setupLifecycleOwner(
        lifecycleOwner: LifecycleOwner,
    )

    /**
     * Refresh the entitlements.
     */
    suspend fun refreshEntitlements()
}
