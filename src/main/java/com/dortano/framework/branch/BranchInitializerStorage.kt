/*
 * Persists whether Branch attribution was already configured; the initializer reads and writes it.
 */
package com.dortano.framework.branch

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
interface BranchInitializerStorage {
    suspend fun isBranchInitialized(): Boolean
    suspend fun setBranchInitialized(isBranchInitialized: Boolean)
}
