/*
 * One-time unique work that WorkManager runs after an initial delay, 30 seconds unless set
 * otherwise. Each enqueue also gives the same builder to the delayed-work handler, which can
 * enqueue it again with zero delay under the existing work id.
 */
package app.work2

import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import java.util.concurrent.TimeUnit
import kotlin.time.Duration

/**
 * A [UniqueWorkRequest] with an initial delay whose builder is also handed to the [DelayedWorkHandler],
 * so the delay can be skipped once the handler is activated.
 */
abstract class DelayedOneTimeWork<T : ListenableWorker>(
    listenableWorker: Class<T>,
    private val delayMillis: Duration = WorkDefaults.getDefaultDelayMillis(),
    private val uniqueWorkName: String,
    existingWorkPolicy: ExistingWorkPolicy = ExistingWorkPolicy.REPLACE,
    private val delayedWorkHandler: DelayedWorkHandler,
    constraints: Constraints = Constraints.NONE,
) : UniqueWorkRequest<T>(
    listenableWorker = listenableWorker,
    uniqueWorkName = uniqueWorkName,
    existingWorkPolicy = existingWorkPolicy,
    workerConstraints = constraints,
) {
    override fun enqueue(builder: OneTimeWorkRequest.Builder) {
        // Enqueue first, so that the handler finds an ENQUEUED entry for this name when it
        // replaces the delay.
        super.enqueue(builder)
        // Bypass is true: an activated scheduler enqueues at once, otherwise it keeps the builder
        // until activate.
        delayedWorkHandler.schedule(
            delayedWorkName = uniqueWorkName,
            delayedWorkBuilder = builder,
            bypassExecutionDelay = true,
        )
    }

    override fun createBuilder(): OneTimeWorkRequest.Builder {
        // For example, 30.seconds becomes 30000 ms; inWholeMilliseconds drops any fraction of a
        // millisecond.
        return super.createBuilder().setInitialDelay(delayMillis.inWholeMilliseconds, TimeUnit.MILLISECONDS)
    }

    protected fun getDelayedWorkHandler(): DelayedWorkHandler {
        return delayedWorkHandler
    }
}
