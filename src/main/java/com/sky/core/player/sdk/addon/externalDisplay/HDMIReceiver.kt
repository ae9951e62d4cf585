/*
 * Forwards HDMI plug broadcasts to a listener as a connected flag and completes the shared
 * deferred on the first broadcast of any action.
 */
package com.sky.core.player.sdk.addon.externalDisplay

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import kotlinx.coroutines.CompletableDeferred

class HDMIReceiver(private val initialised : CompletableDeferred<Unit>) : BroadcastReceiver() {

    interface OnHDMIConnected {
        fun onHDMI(connected: Boolean)
    }

    private var listener : OnHDMIConnected? = null

    override fun onReceive(ctxt: Context, receivedIt: Intent) {
        if (receivedIt.action == "android.intent.action.HDMI_PLUGGED") {
            // The "state" extra defaults to false when absent. With no listener set this throws,
            // and the deferred below is not completed.
            listener?.onHDMI(receivedIt.getBooleanExtra("state", false))
                ?: throw IllegalAccessException("OnHDMIConnected listener not set")
        }
        if (!initialised.isCompleted) initialised.complete(Unit)
    }

    fun setListener(listener: OnHDMIConnected) { this.listener = listener }
}
