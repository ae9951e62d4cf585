/*
 * Pairs a type string with a template string for serialization; either may be null.
 */
package app.shortform

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.sections.dto.ImageTemplateDto")
data class ImageTemplateDto(
    val type: String?,
    val template: String?
)
