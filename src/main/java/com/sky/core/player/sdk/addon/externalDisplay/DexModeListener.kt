package com.sky.core.player.sdk.addon.externalDisplay

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Notified when Samsung DeX mode is entered or exited.
 */
@Instrumented
interface DexModeListener {
    /**
     * Receives true on entering DeX mode and false on leaving it.
     */
    fun onDexModeChanged(enabled: Boolean)
}
