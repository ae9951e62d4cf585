/*
 * Carries one required style string, which is read as given with no check of its value.
 */
package binge.dto

import kotlinx.serialization.Serializable

@Serializable
data class RenderHintStyleDto(
    val style: String
)
