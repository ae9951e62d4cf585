/*
 * WorkManager worker that runs the all-personas label fetch use case once per execution.
 */
package com.dortano.feature.labels.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.labels.usecase.FetchLabelsForAllPersonasUseCase

@Instrumented
class FetchLabelsForAllPersonasWorker(
    context: Context,
    workerParameters: WorkerParameters,
    private val fetchLabelsForAllPersonasUseCase: FetchLabelsForAllPersonasUseCase,
) : CoroutineWorker(context, workerParameters) {

    override suspend fun doWork(): Result {
        fetchLabelsForAllPersonasUseCase.execute()
        // This reports success whenever execute returns, so WorkManager never retries it. An
        // exception from execute propagates out of doWork.
        return Result.success()
    }
}
