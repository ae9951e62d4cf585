/*
 * Seven mutable ad identifier strings, each defaulting to "NA" instead of null.
 */
package com.sky.core.player.common.metadata

import kotlinx.serialization.Serializable

/**
 * Decoding fills absent properties with "NA".
 */
@Serializable
data class HuluCCR(
    var campaignName: String = "NA",
    var campaignId: String = "NA",
    var placementName: String = "NA",
    var placementId: String = "NA",
    var creativeName: String = "NA",
    var creativeId: String = "NA",
    var networkId: String = "NA",
)
