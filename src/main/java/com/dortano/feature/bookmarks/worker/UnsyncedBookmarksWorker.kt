/*
 * Background job that retries syncing bookmarks whose earlier sync failed. WorkManager reruns it
 * after each retry() until the attempt limit is reached. From then on, the use case is asked to
 * clear on failure, and a failed run ends the work.
 */
package com.dortano.feature.bookmarks.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.bookmarks.usecase.SyncFailedBookmarksUseCase
import common.result.Result as Outcome

@Instrumented
internal class UnsyncedBookmarksWorker(
    context: Context,
    workerParameters: WorkerParameters,
    private val syncFailedBookmarksUseCase: SyncFailedBookmarksUseCase
) : CoroutineWorker(context, workerParameters) {

    override suspend fun doWork(): ListenableWorker.Result {
        // runAttemptCount starts at 0, so the ninth run (count 8) is the first to pass clearOnFail
        // = true.
        val clearOnFail = runAttemptCount >= MAX_ATTEMPTS_BEFORE_CLEAR

        val result = syncFailedBookmarksUseCase.execute(
            SyncFailedBookmarksUseCase.Params(clearOnFail = clearOnFail)
        )

        // Success completes the work. A failure requests another run while attempts remain and
        // gives up once clearing was requested.
        return when (result) {
            is Outcome.Success -> ListenableWorker.Result.success()
            is Outcome.Failure -> if (clearOnFail) ListenableWorker.Result.failure() else ListenableWorker.Result.retry()
        }
    }

    private companion object {
        private const val MAX_ATTEMPTS_BEFORE_CLEAR = 8
    }
}
