/*
 * Contract for requesting the persona update-and-set background job.
 */
package com.dortano.feature.postauthentication.worker

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
public interface UpdateAndSetPersonaScheduler {
    public fun schedule()
}
