package com.sky.core.player.sdk.addon

import com.sky.core.player.addon.common.error.AddonError

/** Told when an addon reports an error, and when that error no longer holds. */
interface AddonErrorListener {
    fun onAddonError(error: AddonError)

    fun onAddonErrorResolved(error: AddonError)
}
