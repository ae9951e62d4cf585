/*
 * Background WorkManager job that runs the continue-watching fetch use case once per execution and
 * then reports success to WorkManager.
 */
package com.dortano.feature.bootstrap.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import com.dortano.feature.continuewatching.usecase.FetchContinueWatchingUseCase

/**
 * The extra use-case constructor parameter means a custom WorkerFactory must build this worker.
 */
internal class PrefetchContinueWatchingWorker(
    context: Context,
    workerParameters: WorkerParameters,
    private val fetchContinueWatchingUseCase: FetchContinueWatchingUseCase,
) : CoroutineWorker(context, workerParameters) {

    override suspend fun doWork(): Result {
        fetchContinueWatchingUseCase()

        // Success is returned without checking what the use case produced.
        return Result.success()
    }
}
