/*
 * A bootstrap task: execute delegates to the executor, and run does the work inside a trace
 * section, declaring BootstrapSettings as its dependency.
 */
package com.dortano.framework.branch

import com.dortano.appsettings.bootstrap.BootstrapSettings
import com.dortano.core.initializers.async.InitializerTaskExecutor
import com.dortano.feature.bootstrap.tasks.BootstrapTask
import kotlin.reflect.KClass
import app.login.AuthState
import app.login.Success
import tracing.TraceSections

/**
 * Init Branch SDK on App start
 */
class BranchTask(
    private val initializerTaskExecutor: InitializerTaskExecutor,
    private val branchAppInitializer: BranchAppInitializer
) : BootstrapTask {
    private val settingsClasses: List<KClass<BootstrapSettings>> =
        listOf(BootstrapSettings::class)

    /**
     * Hands this task to the executor, which is expected to call run.
     */
    override suspend fun execute(): AuthState = initializerTaskExecutor.execute(this)

    override suspend fun run(): AuthState {
        // endAsyncSection must get the same name and cookie 0 so the two calls pair up.
        TraceSections.beginAsyncSection("BootstrapTask: BranchTask", 0)
        try {
            branchAppInitializer.initialize()
            return Success
        } finally {
            TraceSections.endAsyncSection("BootstrapTask: BranchTask", 0)
        }
    }

    override val dependencies: List<KClass<BootstrapSettings>>
        get() = settingsClasses
}
