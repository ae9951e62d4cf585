/*
 * Passes each broadcast's context and intent unchanged to onPlatformDependentReceive, which does
 * all the handling; the receiver keeps no state.
 */
package com.fenrario.dortano.deeplink

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import intents.onPlatformDependentReceive

class CapabilityRequestReceiver : BroadcastReceiver() {
    override fun onReceive(
        context: Context,
        intent: Intent,
    ) {
        onPlatformDependentReceive(context, intent)
    }
}
