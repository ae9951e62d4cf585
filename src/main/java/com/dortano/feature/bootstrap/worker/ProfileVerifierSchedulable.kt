package com.dortano.feature.bootstrap.worker

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Represents the capability to schedule a profile verification background job.
 */
@Instrumented
interface ProfileVerifierSchedulable {
    /**
     * Schedules the profile verifier worker.
     */
    fun schedule()
}
