package com.dortano.feature.account.worker

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * A scheduler for enqueuing [UpdateUserDetailsWorker].
 */
@Instrumented
interface UpdateUserDetailsWorkScheduler {

    /**
     * Enqueue an [UpdateUserDetailsWorker].
     */
    fun schedule()
}
