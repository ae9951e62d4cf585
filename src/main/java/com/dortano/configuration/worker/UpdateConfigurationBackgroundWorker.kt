package com.dortano.configuration.worker

import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.WorkManager
import config.ConfigSource
import logging.Log2
import app.report.ErrorReport
import work.DEFAULT_DELAY_MILLIS
import app.work2.PeriodicWorkRequest
import app.work2.WorkTimeTracker
import kotlin.time.Duration
import kotlin.time.toKotlinDuration

/**
 * Purpose: Checks for config updates in background and kill the app if required to apply latest
 * configs.
 */
public class UpdateConfigurationBackgroundWorker(
    private val workManager: WorkManager,
    private val configs: ConfigSource,
    private val initialDelayHandler: WorkTimeTracker,
) : PeriodicWorkRequest<UpdateConfigurationWorker>(
    uniqueWorkName = "UpdateConfigurationBackgroundWorker",
    workerClass = UpdateConfigurationWorker::class.java,
    existingWorkPolicy = ExistingPeriodicWorkPolicy.CANCEL_AND_REENQUEUE,
    requestBuilderConstraints = Constraints(NetworkType.CONNECTED),
),
    ConfigurationWorkScheduler {

    public companion object

    /**
     * Computed once per instance; later config changes need a new instance.
     */
    private val repeatInterval: Duration by lazy {
        computeRepeatInterval()
    }

    /**
     * Example: with a minimum of 15 minutes, a configured 5 minutes is reported and becomes 15
     * minutes.
     */
    private fun computeRepeatInterval(): Duration {
        val set = configs.get().configuration.refreshIntervals
        val interval = set.backgroundConfigRefreshInterval.toKotlinDuration()

        // Intervals below the minimum are reported and raised to the minimum.
        if (interval < ConfigurationIntervals.minRefreshInterval && interval != Duration.e()) {
            Log2.reportError(
                throwable = ErrorReport(),
                tag = "Configuration",
            ) {
                "Config error for backgroundConfigRefreshInterval: $interval < ${ConfigurationIntervals.minRefreshInterval}"
            }
        }
        return interval.coerceAtLeast(ConfigurationIntervals.minRefreshInterval)
    }

    override fun schedule() {
        Log2.debug(tag = "Configuration", message = { scheduleLogMessage() })
        // The created builder is passed with true to configurePeriodic.
        configurePeriodic(createBuilder(), true)
    }

    override fun cancel() {
        Log2.debug(tag = "Configuration", message = { cancelLogMessage() })
        cancelWork()
    }

    /**
     * The delay comes from the tracker, keyed like the worker's markStart call, so a successful
     * run resets it.
     */
    override fun getRepeatInterval(): Duration = initialDelayHandler.computeDelay(
        identifier = "UpdateConfigurationWorker",
        firstInitialDelay = DEFAULT_DELAY_MILLIS,
        repeatInterval = getFlexInterval(),
    )

    override fun getFlexInterval(): Duration = repeatInterval

    override fun getWorkManager(): WorkManager = workManager

    /**
     * Supplies the input data marking runs as the Background stage, which the worker needs to
     * allow a kill.
     */
    override fun getOutOfQuotaPolicy(): Data = Data.Builder()
        .putString("stage", "Background")
        .build()

    private fun scheduleLogMessage() =
        "Scheduling UpdateConfigurationBackgroundWorker: " +
            "initialDelay=${getRepeatInterval()}, " +
            "repeatInterval=${getFlexInterval()}"

    private fun cancelLogMessage() =
        "Cancelling UpdateConfigurationBackgroundWorker in WorkManager"
}
