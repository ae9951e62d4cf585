/*
 * Holds the asset list with its render hint and call-to-action data, and all three keys are
 * required because none has a default.
 */
package binge.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BingeItems(
    val items: List<BingeAssetDto>,
    @SerialName("renderHint")
    val renderHintDto: RenderHintDto,
    val ctas: CtasDto,
)
