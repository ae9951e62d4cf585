package com.dortano.feature.browse

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Represents the capability to schedule a browse database cleanup background job.
 */
@Instrumented
interface BrowseCleanupSchedulable {
    /**
     * Schedules the browse database cleanup worker.
     */
    fun schedule()
}
