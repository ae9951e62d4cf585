package com.dortano.feature.account.worker

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * A scheduler for enqueuing UpdatePublicProfileWorker.
 */
@Instrumented
interface UpdatePublicProfileScheduler {

    /**
     * Enqueues a UpdatePublicProfileWorker.
     */
    fun schedule()
}
