/*
 * Bootstrap task that starts Adobe analytics and then Kochava on the main dispatcher once both
 * app-settings tasks have run. execute hands the task to the shared executor, which calls run. run
 * only launches a coroutine in the injected scope and returns Success at once. So the task counts
 * as done before either SDK is initialized, and their failures never reach the returned AuthState.
 */
package com.dortano.feature.bootstrap.tasks

import androidx.tracing.trace
import com.dortano.appsettings.bootstrap.AppSettingsBootstrapTask
import com.dortano.appsettings.bootstrap.AppSettingsTask
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.core.initializers.async.InitializerTaskExecutor
import com.dortano.framework.adobe.AdobeInitializer as AdobeAnalyticsAppInitializer
import com.dortano.framework.kochava.KochavaAppInitializer
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.login.AuthState
import app.login.Success

class AdobeKochavaTask(
    private val scope: CoroutineScope,
    private val dispatcherProvider: DispatcherProvider,
    private val adobeAnalyticsAppInitializer: AdobeAnalyticsAppInitializer,
    private val kochavaAppInitializer: KochavaAppInitializer,
    private val initializerTaskExecutor: InitializerTaskExecutor,
) : BootstrapTask {

    /**
     * The executor uses these classes to order this task after both app-settings tasks.
     */
    override val dependencies: List<KClass<out BootstrapTask>> = listOf(
        AppSettingsBootstrapTask::class,
        AppSettingsTask::class
    )

    override suspend fun execute(): AuthState {
        return initializerTaskExecutor.execute(this)
    }

    /**
     * Within the launched coroutine Adobe is initialized before Kochava, and both run inside one
     * trace section.
     */
    override suspend fun run(): AuthState {
        scope.launch(dispatcherProvider.main()) {
            trace("BootstrapTask: AdobeKochavaTask") {
                adobeAnalyticsAppInitializer.initialize()
                kochavaAppInitializer.initialize()
            }
        }
        return Success
    }
}
