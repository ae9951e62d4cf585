package app.widget.template

import kotlinx.serialization.Serializable

/**
 * Width values for portrait and landscape orientation.
 */
@Serializable
internal data class ResponsiveWidthDto(
    val portrait: String,
    val landscape: String
)
