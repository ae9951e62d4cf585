package com.dortano.feature.account.worker

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * A scheduler for enqueuing EntitlementsRefreshWorker.
 */
@Instrumented
interface EntitlementsRefreshWorkScheduler {

    /**
     * Enqueue an EntitlementsRefreshWorker.
     */
    fun schedule()
}
