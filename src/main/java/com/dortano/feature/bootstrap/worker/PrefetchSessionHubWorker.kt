/*
 * Registers a session prefetch observer on the process lifecycle and reports success at once, so
 * the prefetch itself happens later as that observer reacts to app lifecycle changes.
 */
package com.dortano.feature.bootstrap.worker

import android.content.Context
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.player.legacy.usecase.prefetch.PrefetchSessionLifecycleObserver
import javax.inject.Provider
import kotlinx.coroutines.withContext

@Instrumented
class PrefetchSessionHubWorker(
    context: Context,
    workerParameters: WorkerParameters,
    private val dispatcherProvider: DispatcherProvider,
    private val prefetchSessionHubLifecycleObserver: Provider<PrefetchSessionLifecycleObserver>
) : CoroutineWorker(context, workerParameters) {
    override suspend fun doWork(): Result {
        // Lifecycle observers must be added on the main thread, so the call is switched to the
        // main dispatcher.
        withContext(dispatcherProvider.main()) {
            // Provider.get() is called on every run, so each run registers whatever instance the
            // provider returns.
            ProcessLifecycleOwner.get().lifecycle.addObserver(prefetchSessionHubLifecycleObserver.get())
        }

        return Result.success()
    }
}
