/*
 * Builds POST bootstrap parameters that nest the player and avail-suppression maps and always set
 * reportingMode to "client". adsParams and vamParams are added only when they are non-null, and
 * null headers become an empty map.
 */
package com.sky.core.player.sdk.addon.ralneTix.bootstrap

import com.sky.core.player.sdk.addon.networkLayer.HttpMethod

internal class PeacockMTBootstrapParametersBuilder(
    private val adsParams: Map<String, String>?,
    private val playerParams: Map<String, String>,
    private val adSuppressionStrategy: Map<String, String>,
    private val vamParams: String? = null,
    private val headers: Map<String, String>? = null
) : BootstrapParametersBuilder {
    override fun build(): RalneTixBootstrapParameters {
        val params = mutableMapOf<String, Any>(
            "playerParams" to playerParams,
            "availSuppression" to adSuppressionStrategy,
            "reportingMode" to "client"
        )
        adsParams?.let { params["adsParams"] = it }
        vamParams?.let { params["vamParams"] = it }
        return RalneTixBootstrapParameters(
            requestMethod = HttpMethod.post,
            requestParams = params,
            headers = headers ?: emptyMap()
        )
    }
}
