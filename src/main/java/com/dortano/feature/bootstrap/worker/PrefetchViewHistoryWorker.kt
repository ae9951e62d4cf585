/*
 * Prefetches view history in the background, choosing one of two use cases by the
 * ViewHistoryOverrides flag.
 */
package com.dortano.feature.bootstrap.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.features.FeatureFlag
import app.features.FeatureFlags
import com.galratec.feature.viewhistory.usecase.RefreshViewHistoryUseCase
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.continuewatching.usecase.FetchContinueWatchingUseCase

@Instrumented
class PrefetchViewHistoryWorker(
    context: Context,
    workerParameters: WorkerParameters,
    private val fetchContinueWatchingUseCase: FetchContinueWatchingUseCase,
    private val refreshViewHistoryUseCase: RefreshViewHistoryUseCase,
    private val featureFlags: FeatureFlags,
) : CoroutineWorker(context, workerParameters) {

    override suspend fun doWork(): Result {
        // With the flag on, the view-history refresh replaces the continue-watching fetch; the two
        // never run in the same call.
        if (featureFlags.isEnabled(FeatureFlag.ViewHistoryOverrides)) {
            refreshViewHistoryUseCase.execute()
        } else {
            fetchContinueWatchingUseCase()
        }
        // Success is returned regardless of what the chosen use case produced; only a thrown
        // exception ends the work differently.
        return Result.success()
    }
}
