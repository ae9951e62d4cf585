/*
 * Holds a single RalneTixCallback, read back as addonCallbackDelegate.
 */
package com.sky.core.player.sdk.addon.ralneTix.analytics

import com.sky.core.player.sdk.addon.ralneTix.RalneTixCallback

internal class RalneTixAddonCallbackHolder(
    val addonCallbackDelegate: RalneTixCallback
)
