/*
 * Serializable call-to-action: a non-null action string plus optional type, identifiers and
 * required segment lists.
 */
package app.shortform

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The explicit serial name stays unchanged if this Kotlin class is renamed or moved.
 */
@Serializable
@SerialName("com.dortano.backend.sections.dto.CallToActionBehaviourDto")
data class CallToActionBehaviourDto(
    val action: String,
    val type: String?,
    val pvid: String?,
    val slug: String?,
    val providerSeriesId: String?,
    val requiredContentSegments: List<String>?,
    val requiredAccountSegments: List<String>?,
)
