/*
 * Holds one bootstrap request's parameters, HTTP method and headers, which default to none.
 */
package com.sky.core.player.sdk.addon.ralneTix.bootstrap

import com.sky.core.player.sdk.addon.networkLayer.HttpMethod

internal data class RalneTixBootstrapParameters(
    val requestParams: Map<String, Any>,
    val requestMethod: HttpMethod,
    val headers: Map<String, String> = emptyMap()
)
