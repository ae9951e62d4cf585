/*
 * Bootstrap step, run after UserAuthenticationTask, that starts OneTrust initialisation and always
 * reports Success. execute hands the task to the shared executor with Success as the second
 * argument. run decides how initialisation is invoked from whether the user is authenticated and
 * whether OneTrust is already initialised.
 */
package com.dortano.feature.bootstrap.tasks

import app.login.AuthState
import app.login.Success
import com.dortano.appsettings.bootstrap.OneTrustTask
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.core.initializers.async.InitializerTaskExecutor
import com.dortano.feature.account.usecase.IsUserAuthenticatedUseCase
import com.dortano.lib.onetrust.OneTrustManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import tracing.trace

class OneTrustTaskImpl constructor(
    private val isUserAuthenticatedUseCase: IsUserAuthenticatedUseCase,
    private val oneTrustManager: OneTrustManager,
    private val initializerTaskExecutor: InitializerTaskExecutor,
    private val scope: CoroutineScope,
    private val dispatcherProvider: DispatcherProvider,
) : OneTrustTask {

    override val dependencies = listOf(
        UserAuthenticationTask::class,
    )

    override suspend fun execute(): AuthState =
        initializerTaskExecutor.execute(this, Success)

    override suspend fun run(): AuthState =
        trace("BootstrapTask: OneTrust") {
            val isAuthenticated = isUserAuthenticatedUseCase()
            // Both conditions must hold for the background path. For example, an authenticated
            // user with OneTrust not yet initialised still takes the inline branch.
            if (isAuthenticated &&
                oneTrustManager.isInitialised()
            ) {
                // Forced re-initialisation is launched on the main dispatcher in the injected
                // scope, and run returns Success without waiting for it.
                scope.launch(dispatcherProvider.main()) {
                    oneTrustManager.initialise(forceInitialisation = true)
                }
            } else {
                // Otherwise the initialise call is made inline, before Success is returned.
                oneTrustManager.initialise(forceInitialisation = true)
            }
            return@trace Success
        }
}
