/*
 * Serializable record of three required strings: a type plus portrait and landscape values.
 */
package app.widget.template

import kotlinx.serialization.Serializable

@Serializable
data class BackgroundVideosDto(
    val type: String,
    val portrait: String,
    val landscape: String
)
