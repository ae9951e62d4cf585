package com.dortano.feature.browse.analytics.handlers.mystuff

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * This handler is responsible for tracking back to browse events
 */
@Instrumented
interface MyStuffAnalyticsHandler {

    /**
     * Handles tracking of a back to browse event
     */
    suspend fun invoke()
}
