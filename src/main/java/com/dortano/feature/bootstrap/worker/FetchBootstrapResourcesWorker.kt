/*
 * Runs the bootstrap-resources fetch as background work and maps the use case's Success or Failure
 * onto the worker's success or failure. The whole fetch is traced as one async section.
 */
package com.dortano.feature.bootstrap.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.bootstrap.usecase.FetchBootstrapResourcesUseCase
import tracing.TraceSections as Tracer

@Instrumented
class FetchBootstrapResourcesWorker(
    context: Context,
    workerParameters: WorkerParameters,
    private val fetchBootstrapResourcesUseCase: FetchBootstrapResourcesUseCase
) : CoroutineWorker(context, workerParameters) {
    override suspend fun doWork(): Result {
        val sectionName = "CoroutineWorker: FetchBootstrapResourcesWorker"
        // The whole fetch is recorded as one async trace section
        Tracer.beginAsyncSection(sectionName, 0)
        try {
            // Unlike the inline call in the version handler, this run asks the use case not to
            // schedule a labels retry on failure.
            return when (fetchBootstrapResourcesUseCase(FetchBootstrapResourcesUseCase.Params(scheduleLabelsRetryOnFailure = false))) {
                is common.result.Result.Success -> Result.success()
                is common.result.Result.Failure -> Result.failure()
            }
        } finally {
            // The finally block ends the section on both return and exception, using the same name
            // and cookie 0 as the begin call.
            Tracer.endAsyncSection(sectionName, 0)
        }
    }
}
