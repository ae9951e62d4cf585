/*
 * Single-method contract for enqueuing the all-personas label fetch work.
 */
package com.dortano.feature.labels.worker

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
interface FetchLabelsForAllPersonasWorkScheduler {
    fun schedule()
}
