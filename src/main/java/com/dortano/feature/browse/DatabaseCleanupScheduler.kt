/*
 * Declares a single operation for arranging a database cleanup to run.
 */
package com.dortano.feature.browse

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
interface DatabaseCleanupScheduler {
    fun scheduleCleanup()
}
