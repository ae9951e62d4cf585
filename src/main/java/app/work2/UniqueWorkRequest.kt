/*
 * Base for one-time work enqueued under a unique name. Subclasses supply the WorkManager and may
 * extend createBuilder and enqueue.
 */
package app.work2

import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.WorkManager
import androidx.work.OneTimeWorkRequest as WorkManagerOneTimeWorkRequest

abstract class UniqueWorkRequest<T : ListenableWorker>(
    private val listenableWorker: Class<T>,
    private val uniqueWorkName: String,
    private val existingWorkPolicy: ExistingWorkPolicy,
    private val workerConstraints: Constraints,
) {
    protected open fun enqueue(builder: WorkManagerOneTimeWorkRequest.Builder) {
        // existingWorkPolicy decides what WorkManager does when work with this name is already
        // queued.
        workManager.enqueueUniqueWork(uniqueWorkName, existingWorkPolicy, builder.build())
    }

    protected open fun createBuilder(): WorkManagerOneTimeWorkRequest.Builder {
        // Applies only the worker class and constraints; subclasses add further settings such as
        // an initial delay.
        return WorkManagerOneTimeWorkRequest.Builder(listenableWorker).setConstraints(workerConstraints)
    }

    abstract val workManager: WorkManager
}
