/*
 * Periodic unique work that can also be handed to the delayed-work handler. On-demand runs keep
 * the builder until the handler runs it, and cancelling clears that held builder.
 */
package app.work2

import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.PeriodicWorkRequest as WorkManagerPeriodicWorkRequest

abstract class DelayedPeriodicWork<T : ListenableWorker>(
    private val uniqueWorkName: String,
    private val delayedWorkHandler: DelayedWorkHandler,
    listenableWorker: Class<T>,
    existingWorkPolicy: ExistingPeriodicWorkPolicy,
    constraints: Constraints,
) : PeriodicWorkRequest<T>(
    uniqueWorkName = uniqueWorkName,
    listenableWorker = listenableWorker,
    existingWorkPolicy = existingWorkPolicy,
    workerConstraints = constraints,
) {
    override fun cancel() {
        super.cancel()
        // Dropping the held builder keeps a later activate or runDelayed from enqueuing the
        // cancelled work again.
        delayedWorkHandler.remove(uniqueWorkName)
    }

    override fun configurePeriodic(builder: WorkManagerPeriodicWorkRequest.Builder, runOnDemand: Boolean) {
        super.configurePeriodic(builder, runOnDemand)
        if (runOnDemand) {
            // Bypass is false, so the scheduler always stores this builder rather than enqueuing
            // it immediately.
            delayedWorkHandler.schedule(uniqueWorkName, builder, false)
        }
    }
}
