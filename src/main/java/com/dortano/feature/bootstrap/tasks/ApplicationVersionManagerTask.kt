/*
 * Bootstrap task that runs the application version manager after LocalisationTask. Unlike the
 * launch-based tasks, run suspends until the manager finishes and returns Success, inside an async
 * trace section with cookie 0.
 */
package com.dortano.feature.bootstrap.tasks

import androidx.tracing.traceAsync
import com.dortano.core.initializers.async.InitializerTaskExecutor
import com.dortano.core.versionchange.ApplicationVersionManager
import kotlin.reflect.KClass
import app.login.AuthState
import app.login.Success

class ApplicationVersionManagerTask(
    private val applicationVersionManager: ApplicationVersionManager,
    private val initializerTaskExecutor: InitializerTaskExecutor,
) : BootstrapTask {

    override val dependencies: List<KClass<LocalisationTask>> = listOf(
        LocalisationTask::class
    )

    /**
     * Success is passed to the executor together with the task.
     */
    override suspend fun execute(): AuthState {
        return initializerTaskExecutor.execute(this, Success)
    }

    override suspend fun run(): AuthState {
        return traceAsync("BootstrapTask: ApplicationVersionManager", 0) {
            applicationVersionManager.execute()
            Success
        }
    }
}
