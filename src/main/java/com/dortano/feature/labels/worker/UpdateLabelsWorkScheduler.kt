/*
 * Contract for enqueuing label update work; LabelsVersionHandler calls it on every version change
 * except a fresh install.
 */
package com.dortano.feature.labels.worker

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
interface UpdateLabelsWorkScheduler {
    fun schedule()
}
