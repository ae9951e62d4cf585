/*
 * Holds a key, a type string and a template, each optional and null by default.
 */
package app.playback.dto

import kotlinx.serialization.Serializable

@Serializable
data class ImageTemplateDto(
    val key: String? = null,
    val type: String? = null,
    val template: String? = null
)
