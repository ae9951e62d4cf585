/*
 * Serializable type/content pair; both are nullable, but neither has a default value.
 */
package sam.dto

import kotlinx.serialization.Serializable

@Serializable
data class ExtensionDto(
    val type: String?,
    val content: String?
)
