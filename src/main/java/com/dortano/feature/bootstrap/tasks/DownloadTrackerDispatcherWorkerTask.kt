/*
 * Bootstrap task that schedules the downloads tracker dispatcher once AppSettingsBootstrapTask has
 * run. execute passes the task and Success to the shared executor, which calls run. run launches
 * the scheduling on the IO dispatcher inside an async trace section. It returns Success at once,
 * so later tasks do not wait for scheduling.
 */
package com.dortano.feature.bootstrap.tasks

import androidx.tracing.traceAsync
import com.dortano.appsettings.bootstrap.AppSettingsBootstrapTask
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.core.initializers.async.InitializerTaskExecutor
import com.dortano.feature.downloads.analytics.DownloadsTrackerDispatcher as DownloadTrackerScheduler
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.login.AuthState
import app.login.Success

class DownloadTrackerDispatcherWorkerTask(
    private val scope: CoroutineScope,
    private val dispatcherProvider: DispatcherProvider,
    private val initializerTaskExecutor: InitializerTaskExecutor,
    private val downloadTrackerScheduler: DownloadTrackerScheduler,
) : BootstrapTask {

    override val dependencies: List<KClass<AppSettingsBootstrapTask>> = listOf(
        AppSettingsBootstrapTask::class
    )

    override suspend fun execute(): AuthState {
        return initializerTaskExecutor.execute(this, Success)
    }

    /**
     * Scheduling failures stay inside the launched coroutine and never change the returned
     * AuthState.
     */
    override suspend fun run(): AuthState {
        scope.launch(dispatcherProvider.io()) {
            traceAsync("BootstrapTask: DownloadTrackerDispatcherWorker", 0) {
                downloadTrackerScheduler.schedule()
            }
        }
        return Success
    }
}
