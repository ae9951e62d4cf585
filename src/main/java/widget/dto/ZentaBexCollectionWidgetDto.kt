/*
 * Decodes a collection widget's railId, which has no default, so input lacking that key fails to
 * decode.
 */
package widget.dto

import kotlinx.serialization.Serializable

@Serializable
data class ZentaBexCollectionWidgetDto(
    val railId: String,
)
