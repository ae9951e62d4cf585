/*
 * Implements the push messaging bootstrap task. execute hands this task to the shared initializer
 * executor. run returns Success at once while the content source executes in a coroutine.
 */
package com.dortano.feature.cloudmessaging

import com.dortano.appsettings.bootstrap.AppSettingsTask
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.core.initializers.async.InitializerTaskExecutor
import app.login.AuthState
import app.login.Success
import content.source.ContentSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.reflect.KClass

internal class InitPushMessagingTaskImpl(
    private val initializerTaskExecutor: InitializerTaskExecutor,
    private val scope: CoroutineScope,
    private val dispatcherProvider: DispatcherProvider,
    private val initPushMessaging: ContentSource,
) : InitPushMessagingTask {
    /**
     * Lists AppSettingsTask as the one dependency for the bootstrap framework to order this task
     * against.
     */
    override val dependencies: List<KClass<AppSettingsTask>> = listOf(AppSettingsTask::class)

    /**
     * Passes this task and Success to the executor, which produces the returned state.
     */
    override suspend fun execute(): AuthState = initializerTaskExecutor.execute(
        this@InitPushMessagingTaskImpl,
        Success,
    )

    // Starts push messaging setup in the background and reports success right away.
    override suspend fun run(): AuthState = Success
        .also {
            // The launch is not awaited, so run returns Success before setup finishes, and any
            // failure stays within the injected scope.
            scope.launch(dispatcherProvider.main()) {
                initPushMessaging.execute()
            }
        }
}
