package app.work2

import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.WorkManager
import java.util.concurrent.TimeUnit
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes
import logging.Log2
import androidx.work.PeriodicWorkRequest as WorkManagerPeriodicWorkRequest

abstract class PeriodicWorkRequest<T : ListenableWorker>(
    private val uniqueWorkName: String,
    private val listenableWorker: Class<T>,
    private val existingWorkPolicy: ExistingPeriodicWorkPolicy,
    private val workerConstraints: Constraints,
) {
    /**
     * The repeat interval used when [repeatInterval] is [Duration.INFINITE].
     */
    protected open val defaultRepeatInterval: Duration = Duration.ZERO

    private val defaultInputData: Data = Data.EMPTY

    protected open fun cancel() {
        workManager.cancelUniqueWork(uniqueWorkName)
    }

    abstract val workManager: WorkManager

    /**
     * Gives the descendants a chance to configure the periodic work builder.
     * The created builder is passed - one may configure things like input data.
     *
     *
     * This implementation enqueues the created work.
     *
     * @param builder    the current state of the builder supposed to be used to create new work
     * @param runOnDemand whether to schedule the work to be enqueued as soon as possible (or considering
     * the current app state). If `false`, the work should be enqueued normally.
     */
    protected open fun configurePeriodic(
        builder: WorkManagerPeriodicWorkRequest.Builder,
        runOnDemand: Boolean,
    ) {
        // The same builder may also be held by a delayed handler and built again later.
        workManager.enqueueUniquePeriodicWork(uniqueWorkName, existingWorkPolicy, builder.build())
    }

    protected fun createBuilder(): WorkManagerPeriodicWorkRequest.Builder {
        val interval = checkRepeatInterval(
            interval = repeatInterval.orDefault(),
        )
        // Whole minutes only: a 90 second interval becomes 1 minute, and under one minute becomes
        // 0.
        return WorkManagerPeriodicWorkRequest.Builder(
            listenableWorker,
            interval.inWholeMinutes,
            TimeUnit.MINUTES,
        )
            .setConstraints(workerConstraints)
            .setInputData(inputData)
            .setInitialDelay(initialDelay.inWholeMilliseconds, TimeUnit.MILLISECONDS)
    }

    /**
     * @return the input data of the periodic work request.
     */
    protected abstract val inputData: Data

    /**
     * @return the interval in which the [PeriodicWorkRequest] will be executed
     */
    abstract val repeatInterval: Duration

    /**
     * @return the delay before the work is first run
     */
    abstract val initialDelay: Duration

    private fun Duration.orDefault(): Duration {
        // Only the infinite duration is replaced; any finite value, zero included, is used as is.
        return if (this == Duration.INFINITE) {
            defaultRepeatInterval
        } else {
            this
        }
    }

    private fun checkRepeatInterval(interval: Duration): Duration {
        // Only logs a warning; the interval is passed on unchanged and WorkManager applies its own
        // minimum.
        if (interval < 15.minutes) {
            Log2.warn {
                "WorkManager limits the repeat interval to a minimum of 15 minutes." +
                        " The current interval is of " + interval.toString()
            }
        }
        return interval
    }
}
