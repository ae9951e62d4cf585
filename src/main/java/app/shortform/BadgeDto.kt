package app.shortform

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An alternative date of a programme or series. In no file: written from its callers (the programme
 * and series DTOs and the badge mapper).
 */
@Serializable
@SerialName("com.dortano.backend.sections.dto.AlternativeDateDto")
data class BadgeDto(
    val dateType: String?,
    val type: String?,
    val value: String?,
)
