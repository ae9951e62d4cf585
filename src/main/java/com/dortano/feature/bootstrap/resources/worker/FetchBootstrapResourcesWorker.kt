package com.dortano.feature.bootstrap.resources.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.dortano.feature.bootstrap.resources.usecase.FetchBootstrapResourcesUseCase
import logging.Logger
import outcome.FetchOutcome

/**
 * Class to fetch resources from bootstrap.
 */
public class FetchBootstrapResourcesWorker(
    context: Context,
    workerParameters: WorkerParameters,
    private val fetchBootstrapResourcesUseCase: FetchBootstrapResourcesUseCase
) : CoroutineWorker(context, workerParameters) {

    override suspend fun doWork(): Result {
        Logger.begin("CoroutineWorker: FetchBootstrapResourcesWorker", 0)
        try {
            // There is no else branch, so a new FetchOutcome subtype needs a mapping here.
            return when (fetchBootstrapResourcesUseCase(FetchBootstrapResourcesUseCase.Params(false))) {
                is FetchOutcome.FetchOutcomeSuccess -> Result.c()
                is FetchOutcome.FetchOutcomeFailure -> Result.b()
            }
        } finally {
            // In finally, so the section opened by begin is closed even if the use case throws or
            // the worker is cancelled.
            Logger.end("CoroutineWorker: FetchBootstrapResourcesWorker", 0)
        }
    }
}
