/*
 * Background job, enqueued as periodic work by BrowseDatabaseCleanupScheduler, that removes stale
 * pages through PageRepository and reports success once clearStalePages returns; an exception from
 * it propagates instead.
 */
package com.dortano.feature.browse

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.browse.repository.PageRepository

@Instrumented
class BrowseDatabaseCleanupWorker(
    context: Context,
    workerParameters: WorkerParameters,
    private val pageRepository: PageRepository,
) : CoroutineWorker(context, workerParameters) {

    override suspend fun doWork(): Result {
        pageRepository.clearStalePages()
        return Result.success()
    }
}
