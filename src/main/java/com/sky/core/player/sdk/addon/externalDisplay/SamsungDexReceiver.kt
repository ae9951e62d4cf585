/*
 * Turns desktop-mode enter and exit broadcasts into true or false for a SamsungDexListener. It
 * also completes the shared deferred on the first broadcast received.
 */
package com.sky.core.player.sdk.addon.externalDisplay

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import kotlinx.coroutines.CompletableDeferred

class SamsungDexReceiver(private val initialized : CompletableDeferred<Unit>) : BroadcastReceiver() {

    companion object {
        const val DEX_INTENT_ENTER = "android.app.action.ENTER_KNOX_DESKTOP_MODE"
        const val DEX_INTENT_EXIT = "android.app.action.EXIT_KNOX_DESKTOP_MODE"
    }

    private var listener: SamsungDexListener? = null

    override fun onReceive(context: Context?, intent: Intent?) {
        // Every broadcast needs a listener, even an unrelated action or a null intent; otherwise
        // this throws before the deferred is completed.
        val listener = listener ?: throw IllegalStateException("SamsungDexListener not set")
        // Other actions and a null intent skip the listener and only complete the deferred.
        when (intent?.action) {
            DEX_INTENT_ENTER -> {
                listener.onSamsungDexEnabled(true)
            }
            DEX_INTENT_EXIT -> {
                listener.onSamsungDexEnabled(false)
            }
        }
        // complete on an already completed deferred returns false, so this check only skips a
        // no-op.
        if (!initialized.isCompleted) initialized.complete(Unit)
    }

    fun setListener(listener: SamsungDexListener) {
        this.listener = listener
    }

}
