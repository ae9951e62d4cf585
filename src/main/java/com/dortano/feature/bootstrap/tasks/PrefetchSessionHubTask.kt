/*
 * Bootstrap step, run after WorkSchedulerUpdatesTask, that asks the scheduler to queue the session
 * hub prefetch work and reports Success.
 */
package com.dortano.feature.bootstrap.tasks

import app.login.AuthState
import app.login.Success
import com.dortano.core.initializers.async.InitializerTaskExecutor
import com.dortano.feature.bootstrap.worker.PrefetchSessionHubWorkScheduler
import tracing.trace

internal class PrefetchSessionHubTask constructor(
    private val initializerTaskExecutor: InitializerTaskExecutor,
    private val prefetchSessionHubWorkerScheduler: PrefetchSessionHubWorkScheduler,
) : BootstrapTask {

    override val dependencies = listOf(
        WorkSchedulerUpdatesTask::class,
    )

    override suspend fun execute(): AuthState =
        initializerTaskExecutor.execute(this, Success)

    override suspend fun run(): AuthState =
        trace("BootstrapTask: PrefetchSessionHub") {
            prefetchSessionHubWorkerScheduler.schedule()
            // Success is returned whatever schedule does, unless it throws.
            return@trace Success
        }
}
