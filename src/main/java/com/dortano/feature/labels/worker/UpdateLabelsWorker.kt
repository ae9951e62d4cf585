/*
 * Background worker that refreshes labels for the current language. It maps the use case result to
 * a WorkManager result and wraps the run in an async trace section.
 */
package com.dortano.feature.labels.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.labels.usecase.FetchFreshLabelsForCurrentLanguageUseCase
import common.result.Result as UseCaseResult
import androidx.tracing.Trace as AsyncTrace
import app.work.retryResult

@Instrumented
class UpdateLabelsWorker(
    context: Context,
    workerParameters: WorkerParameters,
    private val fetchFreshLabelsForCurrentLanguageUseCase: FetchFreshLabelsForCurrentLanguageUseCase,
) : CoroutineWorker(context, workerParameters) {

    override suspend fun doWork(): Result {
        val sectionName = "CoroutineWorker: UpdateLabelsWork"
        // The cookie 0 must match the one passed to endAsyncSection. The finally block closes the
        // section on every return or exception.
        AsyncTrace.beginAsyncSection(sectionName, 0)
        try {
            // Retrying is left to WorkManager through the result below, so the use case is told
            // not to schedule its own retry.
            val params = FetchFreshLabelsForCurrentLanguageUseCase.Params(scheduleRetryOnFailure = false)
            return when (fetchFreshLabelsForCurrentLanguageUseCase(params)) {
                is UseCaseResult.Success -> Result.success()
                is UseCaseResult.Failure -> retryResult(5)
            }
        } finally {
            AsyncTrace.endAsyncSection(sectionName, 0)
        }
    }
}
