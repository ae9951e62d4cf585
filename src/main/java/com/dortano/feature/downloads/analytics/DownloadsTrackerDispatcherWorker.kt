/*
 * Runs in WorkManager as a coroutine worker that flushes every pending download marker through the
 * persistent tracker, inside an async trace section.
 */
package com.dortano.feature.downloads.analytics

import android.content.Context
import androidx.tracing.Trace
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class DownloadsTrackerDispatcherWorker(
    context: Context,
    workerParameters: WorkerParameters,
    private val downloadsPersistentTracker: DownloadsPersistentTracker
) : CoroutineWorker(context, workerParameters) {
    override suspend fun doWork(): Result {
        // Named section (cookie 0) opened before the work and closed after it, also on failure
        Trace.beginAsyncSection("CoroutineWorker: DownloadsTrackerDispatcher", 0)
        try {
            // An exception here leaves doWork without returning success, so the work is not
            // reported as succeeded, while the finally block still closes the trace section.
            downloadsPersistentTracker.sendAllDownloadMarkers()
            return Result.success()
        } finally {
            Trace.endAsyncSection("CoroutineWorker: DownloadsTrackerDispatcher", 0)
        }
    }
}
