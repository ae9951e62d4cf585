package com.dortano.feature.bootstrap.worker

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Represents the capability to schedule a bootstrap background job.
 */
@Instrumented
interface BootstrapSchedulable {
    /**
     * Schedules a bootstrap worker.
     */
    fun schedule()
}
