/*
 * Fetches a fresh public profile in a WorkManager coroutine job, maps the use case's common Result
 * onto a WorkManager Result, and traces the run.
 */
package com.dortano.feature.account.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.account.usecase.PublicProfileResultUseCase
import common.result.Result.Failure
import common.result.Result.Success
import tracing.TraceSections
import app.work.retryResult

@Instrumented
internal class UpdatePublicProfileWorker(
    context: Context,
    workerParameters: WorkerParameters,
    private val fetchFreshPublicProfileUseCase: PublicProfileResultUseCase,
) : CoroutineWorker(context, workerParameters) {

    override suspend fun doWork(): Result {
        TraceSections.beginAsyncSection("CoroutineWorker: UpdatePublicProfile", 0)

        try {
            val updatePublicProfileResult = fetchFreshPublicProfileUseCase()
            // The when covers both Success and Failure. Success ends the work as successful, and
            // Failure returns whatever retryResult(3) builds.
            return when (updatePublicProfileResult) {
                is Success -> Result.success()
                is Failure -> retryResult(3)
            }
        } finally {
            // Runs on both return paths and on exceptions, using the same name and cookie as the
            // begin call.
            TraceSections.endAsyncSection("CoroutineWorker: UpdatePublicProfile", 0)
        }
    }
}
