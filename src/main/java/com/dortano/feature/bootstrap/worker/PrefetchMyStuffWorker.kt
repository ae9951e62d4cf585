/*
 * Prefetches My Stuff data in the background by collecting the use case's flow to completion, then
 * reports success.
 */
package com.dortano.feature.bootstrap.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.mystuff.usecase.GetFreshMyStuffUseCase
import kotlinx.coroutines.flow.collect

@Instrumented
class PrefetchMyStuffWorker(
    context: Context,
    workerParameters: WorkerParameters,
    private val getFreshMyStuffUseCase: GetFreshMyStuffUseCase
) : CoroutineWorker(context, workerParameters) {
    override suspend fun doWork(): Result {
        // Emitted values are discarded; collecting only drives the fetch and suspends until the
        // flow completes or throws.
        getFreshMyStuffUseCase().collect()
        return Result.success()
    }
}
