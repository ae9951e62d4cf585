/*
 * Refreshes app logos in the background, running the attempt inside a labelled trace block. A
 * successful fresh fetch completes the work, while a failure is turned into whatever
 * retryResult(3) returns. Exceptions thrown by the use case are not caught here.
 */
package com.dortano.feature.applogo.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import com.dortano.feature.applogo.usecase.FetchFreshAppLogosUseCase
import common.result.Result
import tracing.trace
import app.work.retryResult

/**
 * CoroutineWorker which fetches fresh app logos.
 */
public class UpdateAppLogoWorker internal constructor(
    context: Context,
    workerParameters: WorkerParameters,
    private val fetchFreshAppLogosUseCase: FetchFreshAppLogosUseCase,
) : CoroutineWorker(context, workerParameters) {

    override suspend fun doWork(): ListenableWorker.Result {
        return trace("CoroutineWorker: UpdateAppLogo") {
            when (fetchFreshAppLogosUseCase.invoke()) {
                is common.result.Result.Success -> {
                    ListenableWorker.Result.success()
                }
                is common.result.Result.Failure -> retryResult(3)
            }
        }
    }
}
