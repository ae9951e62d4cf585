/*
 * Defines the periodic job that runs UpdateConfigurationWorker with stage "Background", only while
 * a network is connected, and re-enqueues existing work of the same unique name on each schedule
 * (CANCEL_AND_REENQUEUE). The repeat interval comes from the configured background refresh
 * interval and is raised to a minimum. The initial delay comes from WorkTimeTracker and lies
 * between the default delay and the repeat interval. schedule() passes a builder to the base
 * class's configurePeriodic, and cancel() logs and then delegates to the base class.
 */
package com.dortano.configuration.worker

import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.WorkManager
import configs.Configs as ConfigSource
import logging.Log2
import app.report.ErrorReport
import app.work2.WorkDefaults
import app.work2.PeriodicWorkRequest
import app.work2.WorkTimeTracker
import kotlin.time.Duration
import kotlin.time.toKotlinDuration

/**
 * Purpose: Checks for config updates in background and kill the app if required to apply latest
 * configs.
 */
public class UpdateConfigurationBackgroundWorker(
    override val workManager: WorkManager,
    private val configs: ConfigSource,
    private val initialDelayHandler: WorkTimeTracker,
) : PeriodicWorkRequest<UpdateConfigurationWorker>(
    uniqueWorkName = "UpdateConfigurationBackgroundWorker",
    listenableWorker = UpdateConfigurationWorker::class.java,
    existingWorkPolicy = ExistingPeriodicWorkPolicy.CANCEL_AND_REENQUEUE,
    workerConstraints = Constraints(NetworkType.CONNECTED),
),
    ConfigurationWorkScheduler {

    /**
     * Lazy, so the config is read once per instance; this object does not pick up later config
     * changes.
     */
    override val repeatInterval: Duration by lazy {
        computeRepeatInterval()
    }

    private fun computeRepeatInterval(): Duration {
        val set = configs.get().configuration.refreshIntervals
        val interval = set.backgroundConfigRefreshInterval.toKotlinDuration()

        // Intervals below the minimum are reported and raised to the minimum.
        if (interval < minRefreshInterval && interval != Duration.ZERO) {
            Log2.error(
                marker = ErrorReport(),
                tag = "Configuration",
            ) {
                "Config error for backgroundConfigRefreshInterval: $interval < $minRefreshInterval"
            }
        }
        // A zero interval skips the error log above but is still lifted to minRefreshInterval
        // here.
        return interval.coerceAtLeast(minRefreshInterval)
    }

    override fun schedule() {
        Log2.debug(tag = "Configuration", message = { scheduleLogMessage() })
        configurePeriodic(createBuilder(), true)
    }

    public override fun cancel() {
        Log2.debug(tag = "Configuration", message = { cancelLogMessage() })
        super<PeriodicWorkRequest>.cancel()
    }

    /**
     * A getter, so every read, including the one in the schedule log message, calls computeDelay
     * again. Its key matches the one UpdateConfigurationWorker passes to markStart, so a fully
     * successful run resets this delay.
     */
    override val initialDelay: Duration
        get() = initialDelayHandler.computeDelay(
            uniqueWorkName = "UpdateConfigurationWorker",
            minInitialDelay = WorkDefaults.getDefaultDelayMillis(),
            maxInitialDelay = repeatInterval,
        )

    override val inputData: Data
        get() = Data.Builder()
            .putString("stage", "Background")
            .build()

    private fun scheduleLogMessage() =
        "Scheduling UpdateConfigurationBackgroundWorker: " +
            "initialDelay=$initialDelay, " +
            "repeatInterval=$repeatInterval"

    private fun cancelLogMessage() =
        "Cancelling UpdateConfigurationBackgroundWorker in WorkManager"

    public companion object
}
