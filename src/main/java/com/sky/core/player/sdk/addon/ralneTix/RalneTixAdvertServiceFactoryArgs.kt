/*
 * Groups a proxy endpoint string and a RalneTixAddonCallbackDelegate as read-only constructor
 * values.
 */
package com.sky.core.player.sdk.addon.ralneTix

internal class RalneTixAdvertServiceFactoryArgs(
    val proxyEndpoint: String,
    val addonCallbackDelegate: RalneTixAddonCallbackDelegate
)
