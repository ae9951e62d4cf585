package com.sky.core.player.sdk.addon

import com.sky.core.player.addon.common.error.AddonError

/**
 * Carries errors that addons raise to the one listener (the addon manager) that spreads them to
 * the session's other addons.
 */
interface AddonErrorDispatcher {
    fun sendAddonError(error: AddonError)

    fun setListener(listener: AddonErrorListener?)

    /** Forgets the listener, so errors sent afterwards go nowhere. */
    fun clear()
}
