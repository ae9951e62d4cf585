/*
 * A serializable pair of a platform and an asset id, where the id is stored under asset_id.
 */
package com.dortano.feature.browse.usecase

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GameSponsorshipPlaceholders(
    val platform: String,
    @SerialName("asset_id") val assetId: String
)
