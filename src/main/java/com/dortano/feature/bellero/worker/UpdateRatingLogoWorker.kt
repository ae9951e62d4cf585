/*
 * WorkManager worker that runs the fresh BelleRo fetch use case inside an async trace section and
 * turns its result into a WorkManager result.
 */
package com.dortano.feature.bellero.worker

import android.content.Context
import androidx.tracing.traceAsync
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import app.work.retryResult
import common.result.Result
import com.dortano.feature.bellero.usecase.FetchFreshBelleRoUseCase

public class UpdateRatingLogoWorker(
    context: Context,
    workerParameters: WorkerParameters,
    private val fetchFreshBelleRoUseCase: FetchFreshBelleRoUseCase,
) : CoroutineWorker(context, workerParameters) {

    override suspend fun doWork(): ListenableWorker.Result {
        // The cookie 0 pairs the begin and end of this async trace section.
        return traceAsync("CoroutineWorker: UpdateRatingLogoWork", 0) {
            // A Success ends the work as succeeded, while a Failure goes through retryResult(3)
            // rather than failing outright.
            fetchFreshBelleRoUseCase.execute().let { res ->
                when (res) {
                    is common.result.Result.Success -> ListenableWorker.Result.success()

                    is common.result.Result.Failure -> retryResult(3)
                }
            }
        }
    }
}
