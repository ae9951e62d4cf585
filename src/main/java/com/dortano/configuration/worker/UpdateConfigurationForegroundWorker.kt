/*
 * Schedules periodic configuration update work through WorkManager. The work needs a connected
 * network and cancels and re-enqueues any existing work with the same unique name. schedule takes
 * the request builder from createBuilder and passes it to configurePeriodic together with
 * runOnDemand. The overridden initialDelay, repeatInterval and inputData properties supply the
 * timing and payload for that request. run hands this worker's unique name to delayedWorkHandler.
 */
package com.dortano.configuration.worker

import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.WorkManager

import com.newrelic.agent.android.instrumentation.Instrumented
import logging.Log2 as Log
import app.report.ErrorReport
import app.work2.DelayedPeriodicWork
import app.work2.DelayedWorkHandler
import app.work2.WorkDefaults
import app.work2.WorkTimeTracker

import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes

@Instrumented
class UpdateConfigurationForegroundWorker(
    override val workManager: WorkManager,
    private val initialDelayHandler: WorkTimeTracker,
    private val delayedWorkHandler: DelayedWorkHandler,
    private val configRefreshIntervalInMinutes: Long
) : DelayedPeriodicWork<UpdateConfigurationWorker>(
    uniqueWorkName = "UpdateConfigurationForegroundWorker",
    delayedWorkHandler = delayedWorkHandler,
    listenableWorker = UpdateConfigurationWorker::class.java,
    existingWorkPolicy = ExistingPeriodicWorkPolicy.CANCEL_AND_REENQUEUE,
    constraints = Constraints(
        requiredNetworkType = NetworkType.CONNECTED
    )
), ConfigurationWorkController {

    override fun schedule(runOnDemand: Boolean) {
        Log.debug(tag = "Configuration") {
            "Scheduling UpdateConfigurationForegroundWorker: initialDelay=$initialDelay, " +
                    "repeatInterval=$repeatInterval, runOnDemand=$runOnDemand"
        }
        createBuilder().apply {
            configurePeriodic(this, runOnDemand)
        }
    }

    public override fun cancel() {
        Log.debug(tag = "Configuration") { "Cancelling UpdateConfigurationForegroundWorker in WorkManager" }
        super<DelayedPeriodicWork>.cancel()
    }

    /**
     * This is a getter, so the tracker recomputes the delay on every read. It is keyed by
     * "UpdateConfigurationWorker" and bounded by the WorkDefaults delay and the clamped
     * repeatInterval.
     */
    override val initialDelay: Duration
        get() = initialDelayHandler.computeDelay(
            uniqueWorkName = "UpdateConfigurationWorker",
            minInitialDelay = WorkDefaults.getDefaultDelayMillis(),
            maxInitialDelay = repeatInterval
        )

    // The configured interval is never allowed to go below the minimum refresh interval
    override val repeatInterval: Duration by lazy {
        val interval = configRefreshIntervalInMinutes.minutes
        // For example, 5 configured minutes logs an error report and yields 20 minutes, while 240
        // passes through as 4 hours. The error is only logged, not thrown, so scheduling still
        // goes ahead.
        if (interval < minRefreshInterval) {
            Log.error(ErrorReport(), tag = "Configuration") {
                "Config error for configRefreshInterval: $interval < $minRefreshInterval"
            }
        }
        interval.coerceAtLeast(minRefreshInterval)
    }

    /**
     * Built once on first use and tags the work input with stage "Foreground".
     */
    override val inputData: Data by lazy {
        Data.Builder()
            .putString("stage", "Foreground")
            .build()
    }

    override fun run() {
        delayedWorkHandler.runDelayed(delayedWorkName = "UpdateConfigurationForegroundWorker")
    }

    companion object
}
