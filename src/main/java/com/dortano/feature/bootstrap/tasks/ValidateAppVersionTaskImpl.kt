/*
 * Stops bootstrap when the installed app version is not accepted. `execute` passes the task to the
 * shared executor, and the task declares the push-messaging task as its dependency. `run` asks the
 * Boolean callback for a verdict and returns Success only when it is true.
 */
package com.dortano.feature.bootstrap.tasks

import androidx.tracing.traceAsync
import api.callbacks.BooleanCallback
import app.login.AuthState
import app.login.LoginException
import app.login.Success
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.appsettings.bootstrap.AppSettingsBootstrapTask
import com.dortano.core.initializers.async.InitializerTask
import com.dortano.core.initializers.async.InitializerTaskExecutor
import com.dortano.feature.cloudmessaging.InitPushMessagingTask
import kotlin.reflect.KClass

@Instrumented
class ValidateAppVersionTaskImpl(
    private val isValidAppVersionUseCase: BooleanCallback,
    private val initializerTaskExecutor: InitializerTaskExecutor,
) : AppSettingsBootstrapTask {

    override val dependencies: List<KClass<out InitializerTask<AuthState>>> = listOf(
        InitPushMessagingTask::class,
    )

    override suspend fun execute(): AuthState = initializerTaskExecutor.execute(this)

    @Throws(LoginException::class)
    override suspend fun run(): AuthState =
        traceAsync("BootstrapTask: ValidateAppVersion", 0) {
            val isValidAppVersion = isValidAppVersionUseCase()
            // An invalid version is signalled by throwing LoginException that carries ForceUpdate,
            // so this task never returns a failure value.
            if (!isValidAppVersion) throw LoginException(AuthState.Failure.ForceUpdate)
            Success
        }
}
