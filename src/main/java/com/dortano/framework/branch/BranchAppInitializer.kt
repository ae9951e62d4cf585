/*
 * Declares a suspending Branch setup step that takes a consent-answered flag.
 */
package com.dortano.framework.branch

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
interface BranchAppInitializer {
    suspend fun initialize(
        isCMPAnsweredByUser: Boolean = false,
    )
}
