/*
 * Runs the entitlements refresh as a WorkManager coroutine job and wraps the call in an async
 * trace section.
 */
package com.dortano.feature.account.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.entitlementsrefresh.EntitlementsRefreshManager
import tracing.TraceSections

@Instrumented
internal class EntitlementsRefreshWorker(
    context: Context,
    workerParameters: WorkerParameters,
    private val entitlementsRefreshManager: EntitlementsRefreshManager,
) : CoroutineWorker(context, workerParameters) {

    /**
     * Reports success whenever refreshEntitlements returns. If it throws, doWork exits without a
     * Result, and the finally block still closes the trace section.
     */
    override suspend fun doWork(): Result {
        TraceSections.beginAsyncSection("CoroutineWorker: EntitlementsRefreshWorker", 0)

        try {
            entitlementsRefreshManager.refreshEntitlements()
            return Result.success()
        } finally {
            TraceSections.endAsyncSection("CoroutineWorker: EntitlementsRefreshWorker", 0)
        }
    }
}
