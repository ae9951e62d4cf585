/*
 * Checks JobManager's keyed launch policies on an unconfined scope. Each launched job runs
 * awaitCancellation, so it stays active until something cancels it.
 */
package com.dortano.ui.arch

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.flowOf
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

/** The job policies a view model's launches rest on: a keyed launch cancels or reuses the running job. */
class JobManagerTest {

    private val scope = CoroutineScope(Dispatchers.Unconfined)
    private val jobs = JobManager(flowOf(true))

    private fun launch(policy: JobPolicy) =
        jobs.launch(scope, existingJobPolicy = policy, subscriptionPolicy = SharingStarted.Scoped) { awaitCancellation() }

    @Test
    fun keyedLaunchesCancelOrReuseTheRunningJob() {
        val first = launch(JobPolicy.Keyed("load"))
        // CancelKeyed cancels the job already running under "load" and starts its own.
        val second = launch(JobPolicy.CancelKeyed("load"))
        assertTrue(first.isCancelled)
        assertFalse(second.isCancelled)

        // ReuseKeyed hands back the running job for the key instead of launching another.
        assertSame(second, launch(JobPolicy.ReuseKeyed("load")))

        val unkeyed = launch(JobPolicy.Default)
        // Default launches carry no key, so this one leaves the earlier one running.
        launch(JobPolicy.Default)
        assertFalse(unkeyed.isCancelled)
        // Cancels the jobs still waiting in awaitCancellation.
        scope.cancel()
    }
}
