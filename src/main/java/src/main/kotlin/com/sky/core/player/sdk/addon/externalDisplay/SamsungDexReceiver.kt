/*
 * Turns DeX enter and exit broadcasts into DexModeListener calls and completes the shared deferred
 * after the first broadcast of any kind.
 */
package com.sky.core.player.sdk.addon.externalDisplay

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.CompletableDeferred

@Instrumented
internal class SamsungDexReceiver(private val initialized: CompletableDeferred<Unit>) : BroadcastReceiver() {

    private var listener: DexModeListener? = null

    fun setListener(listener: DexModeListener) {
        this.listener = listener
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // setListener must be called first, or this throws before the deferred is completed and
        // leaves it pending.
        val listener = this.listener ?: throw IllegalStateException("SamsungDexListener not set")

        // Other actions or a null intent notify nothing but still complete the deferred below.
        when (intent?.action) {
            DEX_MODE_ENGAGED -> listener.onDexModeChanged(true)
            DEX_MODE_DISENGAGED -> listener.onDexModeChanged(false)
        }

        if (!initialized.isCompleted) {
            initialized.complete(Unit)
        }
    }

    internal companion object {
        private const val DEX_MODE_ENGAGED = "android.app.action.ENTER_KNOX_DESKTOP_MODE"
        private const val DEX_MODE_DISENGAGED = "android.app.action.EXIT_KNOX_DESKTOP_MODE"
    }
}
