/*
 * Wrapper implementation whose start, given a device context, switches to the main-thread
 * coroutine scope and marks the current Activity's window FLAG_SECURE; shutdown and reset do
 * nothing, so the flag is never cleared here.
 */
@file:OptIn(com.sky.core.player.addon.common.PrivateAddonManagerApi::class)

package com.sky.core.player.sdk.addon.displayRecordDetector

import android.app.Activity
import android.view.WindowManager
import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.addon.common.AddonManagerDelegate
import com.sky.core.player.addon.common.DeviceContext
import com.sky.core.player.addon.common.DeviceContextImpl
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.kodein.di.DI
import org.kodein.di.instance

@Instrumented
internal class DisplayRecordDetectorWrapperImpl(kodein: DI) : DisplayRecordDetectorWrapper {
    private val uiScope: CoroutineScope by kodein.instance(
        tag = "MAIN_THREAD_COROUTINE_SCOPE"
    )

    override fun start(delegate: WeakReference<out AddonManagerDelegate>, deviceContext: DeviceContext?) {
        // With a null deviceContext nothing is launched, so start(delegate) alone has no effect.
        deviceContext?.let {
            // The hard cast needs a DeviceContextImpl; a context that is not an Activity is
            // skipped.
            uiScope.launch {
                // Mark the activity window as secure so it cannot be captured or recorded
                ((deviceContext as DeviceContextImpl).context as? Activity)?.window?.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
            }
        }
    }

    override fun shutdown() = Unit

    override fun reset() = Unit
}
