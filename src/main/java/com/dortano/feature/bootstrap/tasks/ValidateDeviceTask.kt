/*
 * Bootstrap step that rejects TV devices: execute passes this task and Success to
 * InitializerTaskExecutor, while run performs the device-type check inside an async trace section
 * and reports it as an AuthState.
 */
package com.dortano.feature.bootstrap.tasks

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.appsettings.bootstrap.AppSettingsTask
import com.dortano.core.initializers.async.InitializerTaskExecutor
import app.appinfo.DeviceInfo
import app.login.AuthState
import app.login.Success
import tracing.TraceSections as AsyncTracer
import kotlin.reflect.KClass

@Instrumented
class ValidateDeviceTask(
    private val deviceInfo: DeviceInfo,
    private val initializerTaskExecutor: InitializerTaskExecutor
) : BootstrapTask {

    override suspend fun execute(): AuthState = initializerTaskExecutor.initialize(
        this, Success
    )

    /**
     * AppSettingsTask is the only listed dependency.
     */
    override val dependencies: List<KClass<AppSettingsTask>> = listOf(
        AppSettingsTask::class
    )

    override suspend fun run(): AuthState {
        // The device check runs inside an async trace section
        AsyncTracer.beginAsyncSection("BootstrapTask: ValidateDevice", 0)
        try {
            // Every device type other than Tv yields Success; Tv yields UnsupportedDevice.
            return if (canRunOnNonTv()) Success else AuthState.Failure.UnsupportedDevice
        } finally {
            // The finally block closes the section even if the check throws. The name and cookie 0
            // must match the begin call.
            AsyncTracer.endAsyncSection("BootstrapTask: ValidateDevice", 0)
        }
    }

    private fun canRunOnNonTv(): Boolean = deviceInfo.type != DeviceInfo.DeviceType.Tv
}
