/*
 * Builds an external display controller on the main-thread coroutine scope and passes refresh and
 * shutdown requests to it. start() creates the controller and enables detection,
 * checkForExternalDisplay() waits on the shared initialised deferred before refreshing, and
 * shutdown() cancels pending jobs and tears the controller down.
 */
package com.sky.core.player.sdk.addon.externalDisplay

import android.content.Context
import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.addon.common.DeviceContext
import com.sky.core.player.addon.common.DeviceContextImpl
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.kodein.di.DI
import org.kodein.di.instance

@Instrumented
class ExternalDisplayWrapperImpl(kodein: DI) : ExternalDisplayWrapper {

    private val deviceContext: DeviceContext by kodein.instance()

    private val uiScope: CoroutineScope by kodein.instance(
        tag = "MAIN_THREAD_COROUTINE_SCOPE"
    )
    private var controller: ExternalDisplayController? = null
    private var job: Job? = null
    private var startJob: Job? = null

    /**
     * Has no parent job and is never reset, so once completed it stays completed through a
     * shutdown and any later start.
     */
    private val initialised = CompletableDeferred<Unit>(parent = null)

    private fun createController(context: Context): ExternalDisplayController {
        val detector = DisplayChangeMonitor(context = context)

        return ExternalDisplayDetector(
            context = context,
            displayListener = detector,
            initialised = initialised
        )
    }

    override fun start(callback: ExternalDisplayCallback) {
        startJob = uiScope.launch {
            // Requires the injected DeviceContext to be a DeviceContextImpl, since any other type
            // makes this cast throw inside the coroutine.
            controller = createController(context = (deviceContext as DeviceContextImpl).context)
            controller?.setup(callback = callback)
            controller?.enableDetection()
        }
    }

    override fun checkForExternalDisplay() {
        job = uiScope.launch {
            if (!initialised.isCompleted) {
                initialised.await()
            }
            // Skips the refresh if shutdown cancelled this job while it was waiting.
            if (isActive) {
                controller?.refreshDisplays()
            }
        }
    }

    override fun shutdown() {
        // Cancelled first so that a start coroutine which has not run yet cannot build a
        // controller after teardown.
        startJob?.cancel()
        controller?.disableDetection()
        controller?.teardown()
        controller = null

        job?.cancel()
    }
}
