/*
 * Models the bootstrap reply: the manifest and tracking URLs are required, while the ads
 * configuration may be absent and then defaults to null.
 */
package com.sky.core.player.sdk.addon.ralneTix.bootstrap

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.Serializable
import app.ads.playout.VideoAdsConfigurationResponse

@Instrumented
@Serializable
data class RalneTixBootstrapResponse(
    val manifestUrl: String,
    val trackingUrl: String,
    val vamResponse: VideoAdsConfigurationResponse? = null,
)
