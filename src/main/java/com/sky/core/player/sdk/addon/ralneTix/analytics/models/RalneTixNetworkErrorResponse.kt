package com.sky.core.player.sdk.addon.ralneTix.analytics.models

import kotlinx.serialization.Serializable

/**
 * Represents a network / server Error.
 *
 * @property source The source of the service reporting the error.
 * @property sourceResponse An optional response from the source service.
 * @property instanceId The id of the reporting instance.
 */
@Serializable
data class RalneTixNetworkErrorResponse(
    val status: Long,
    val message: String,
    val source: String,
    val sourceResponse: SourceResponse? = null,
    val instanceId: String,
)
