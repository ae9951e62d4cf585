/*
 * Serializable pair of a type string and a template string, both nullable.
 */
package browse.dto

import kotlinx.serialization.Serializable

@Serializable()
data class ImageTemplateDto(
    val type: String?,
    val template: String?
)
