/*
 * Bootstrap task that makes sure configuration is loaded. execute passes the task itself to the
 * executor's initialize, while run calls ensureConfigurationLoaded and returns Success unless that
 * call throws.
 */
package com.dortano.appsettings.bootstrap

import com.dortano.configuration.usecase.EnsureConfigurationLoaded
import com.dortano.core.initializers.async.InitializerTaskExecutor
import app.login.AuthState
import app.login.Success
import kotlin.reflect.KClass
import com.dortano.core.initializers.async.InitializerTask

public class AppSettingsTaskImpl(
    private val initializerTaskExecutor: InitializerTaskExecutor,
    private val ensureConfigurationLoaded: EnsureConfigurationLoaded,
) : AppSettingsTask {

    /**
     * An empty list, so the task waits on no other initializer.
     */
    override val dependencies: List<KClass<out InitializerTask<AuthState>>> = emptyList()

    override suspend fun execute(): AuthState {
        return initializerTaskExecutor.initialize(this)
    }

    public override suspend fun run(): AuthState {
        ensureConfigurationLoaded()
        return Success
    }
}
