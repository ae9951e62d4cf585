package com.dortano.framework.brazekit

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.framework.mparticle.provider.MParticleGateway

/**
 * Wrapper for receiving the mParticle Service Provider's Active state.
 * @param context the application context.
 */
@Instrumented
internal class MParticleStatusReceiver(
    private val context: Context,
    private val mParticle: MParticleGateway,
) : BroadcastReceiver(), MParticleBrazeKitReceiver {

    /**
     * This is a plain list with no synchronization. Broadcasts and add/remove calls are expected
     * on the same thread.
     */
    private val statusListeners: MutableList<ActiveStateListener> = mutableListOf()

    init {
        // The receiver is registered during construction and never unregistered here, so it stays
        // bound to the given context.
        registerStatusReceiver()
    }

    /**
     * Register the local receiver for status updates
     */
    private fun registerStatusReceiver() {
        // Listen to the mParticle Active and Disabled broadcasts
        val filter = IntentFilter("MPARTICLE_SERVICE_PROVIDER_ACTIVE_28")
        // Both actions trigger the same handling, and the intent itself is never read.
        filter.addAction("MPARTICLE_SERVICE_PROVIDER_DISABLED_28")
        // From API 33 (TIRAMISU), the flag for dynamic receivers must be given explicitly.
        // EXPORTED accepts these broadcasts from other apps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(this, filter, Context.RECEIVER_EXPORTED)
        } else {
            context.registerReceiver(this, filter)
        }
    }

    // region MParticleBrazeKitReceiver
    override fun addStatusListener(statusChangeListener: ActiveStateListener) {
        // Duplicates are not checked, so adding the same listener twice notifies it twice.
        statusListeners.add(statusChangeListener)
        // Inform them of current status
        statusChangeListener.onActiveChanged(mParticle.isBrazeKitActive())
    }

    override fun removeStatusListener(statusChangeListener: ActiveStateListener) {
        // Remove status change call backs
        if (statusListeners.contains(statusChangeListener)) {
            statusListeners.remove(statusChangeListener)
        }
    }
    // endregion MParticleBrazeKitReceiver

    // region BroadcastReceiver
    override fun onReceive(context: Context, intent: Intent) {
        // The state is read again from mParticle rather than from the intent, and every listener
        // gets the same value, even if it has not changed.
        val isActive = mParticle.isBrazeKitActive()
        statusListeners.forEach { it.onActiveChanged(isActive) }
    }
    // endregion BroadcastReceiver
}
