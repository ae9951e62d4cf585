/*
 * Serializable portrait and landscape strings; missing accessibility decodes to null by default.
 */
package app.widget.template

import kotlinx.serialization.Serializable

@Serializable
data class ImmersiveBackgroundImageDto(
    val portrait: String,
    val landscape: String,
    val accessibility: String? = null
)
