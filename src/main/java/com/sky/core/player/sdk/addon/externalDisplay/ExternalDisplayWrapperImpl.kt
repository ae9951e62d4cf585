/*
 * Builds an external-display check on the main-thread coroutine scope and hands it a shared
 * deferred that marks when the display state is ready. start creates the check from the device
 * context's Android Context, installs the callback and starts it. checkForExternalDisplay waits
 * for the deferred, then asks the check for the current state. shutdown stops and tears down the
 * check, then cancels both jobs. Both start and checkForExternalDisplay run later on uiScope, so a
 * query whose job runs before the check exists does nothing.
 */
@file:OptIn(com.sky.core.player.addon.common.PrivateAddonManagerApi::class)

package com.sky.core.player.sdk.addon.externalDisplay

import android.content.Context
import com.sky.core.player.addon.common.DeviceContext
import com.sky.core.player.addon.common.DeviceContextImpl
import com.sky.core.player.addon.common.internal.util.NativeLogger
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.kodein.di.DI
import org.kodein.di.instance

internal class ExternalDisplayWrapperImpl(kodein: DI, private val logger: NativeLogger) : ExternalDisplayWrapper {

    private val deviceContext: DeviceContext by kodein.instance()
    private val uiScope: CoroutineScope by kodein.instance(tag = "MAIN_THREAD_COROUTINE_SCOPE")
    /**
     * Passed into each created check; checkForExternalDisplay suspends on it until it is
     * completed.
     */
    private val initialized = CompletableDeferred<Unit>()
    private var checkForExternalDisplayJob: Job? = null


    private fun createExternalDisplay(context: Context): ExternalDisplayCheck {
        return ExternalDisplayCheckImpl(
            context,
            ExternalDisplayListenerImpl(context),
            initialized,
            logger
        )
    }

    override fun checkForExternalDisplay() {
        checkForExternalDisplayJob = uiScope.launch {
            if (!initialized.isCompleted) {
                initialized.await()
            }
            // isActive is false if shutdown cancelled this job while it waited; the safe call does
            // nothing when start has not yet created the check or shutdown has cleared it.
            if (isActive) externalDisplayCheck?.checkForExternalDisplay()
        }
    }

    /**
     * Stops and tears down the check before nulling it; the pending jobs are cancelled last.
     */
    override fun shutdown() {
        externalDisplayCheck?.onStop()
        externalDisplayCheck?.tearDown()
        externalDisplayCheck = null
        checkForExternalDisplayJob?.cancel()
        // If start's job has not run yet, cancelling it means no check is created after shutdown.
        startJob?.cancel()
    }

    private var externalDisplayCheck: ExternalDisplayCheck? = null
    private var startJob: Job? = null

    override fun start(callback: ExternalDisplayCallback) {
        startJob = uiScope.launch {
            // Throws ClassCastException if the injected DeviceContext is not a DeviceContextImpl.
            externalDisplayCheck = createExternalDisplay((deviceContext as DeviceContextImpl).context)
            externalDisplayCheck?.apply {
                setup(callback)
                onStart()
            }
        }
    }

}
