package com.sky.core.player.sdk.addon.externalDisplay

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.CompletableDeferred

@Instrumented
internal class HdmiReceiver(private val initialised: CompletableDeferred<Unit>) : BroadcastReceiver() {

    interface OnHdmiConnected {
        fun onHdmiStateChanged(connected: Boolean)
    }

    private var listener: OnHdmiConnected? = null

    fun setListener(listener: OnHdmiConnected) {
        this.listener = listener
    }

    /**
     * Forwards the HDMI plug state to the listener and marks the receiver as initialised
     * on the first broadcast received.
     *
     * @param ctxt The Context in which the receiver is running.
     * @param receivedIt The Intent being received.
     */
    override fun onReceive(ctxt: Context, receivedIt: Intent) {
        val action = receivedIt.action
        // Only HDMI_PLUGGED reaches the listener. Other actions still complete initialised below.
        if ("android.intent.action.HDMI_PLUGGED" == action) {
            // An HDMI broadcast that arrives before setListener throws here and leaves initialised
            // incomplete.
            val hdmiListener = listener
                ?: throw IllegalAccessException("OnHDMIConnected listener not set")

            // A missing "state" extra is read as disconnected.
            val state = receivedIt.getBooleanExtra("state", false)
            hdmiListener.onHdmiStateChanged(connected = state)
        }

        // The first broadcast that gets this far completes initialised and releases any waiting
        // refresh. Later ones skip this.
        if (!initialised.isCompleted) {
            initialised.complete(Unit)
        }
    }

}
