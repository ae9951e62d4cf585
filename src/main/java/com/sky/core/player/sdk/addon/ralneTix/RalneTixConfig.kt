package com.sky.core.player.sdk.addon.ralneTix

/**
 * Pairs the proxy endpoint with the callback that receives RalneTix results.
 */
internal class RalneTixConfig(
    val proxyEndpoint: String,
    val addonCallbackDelegate: RalneTixCallback
)
