/*
 * Decodes optional portrait and landscape image strings, each null when its key is absent.
 */
package widget.dto

import kotlinx.serialization.Serializable

@Serializable
data class UpsellBackgroundImageDto(
    val portrait: String? = null,
    val landscape: String? = null,
)
