package com.sky.core.player.sdk.addon

import com.sky.core.player.addon.common.error.AddonError
import java.lang.ref.WeakReference

/**
 * Hands each error to the current listener. The listener is held weakly, so a dispatcher that
 * outlives its session does not keep the old addon manager alive.
 */
class AddonErrorDispatcherImpl : AddonErrorDispatcher {

    @Volatile
    private var listener: WeakReference<AddonErrorListener>? = null

    override fun sendAddonError(error: AddonError) {
        listener?.get()?.onAddonError(error)
    }

    override fun setListener(listener: AddonErrorListener?) {
        this.listener = listener?.let { WeakReference(it) }
    }

    override fun clear() {
        listener = null
    }
}
