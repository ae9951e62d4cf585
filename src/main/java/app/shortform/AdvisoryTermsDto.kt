/*
 * Holds an optional abbreviation together with its optional description.
 */
package app.shortform

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name replaces the Kotlin class name in serialized form.
 */
@Serializable
@SerialName("com.dortano.backend.sections.dto.AdvisoryTermsDto")
data class AdvisoryTermsDto (
    val abbreviation: String?,
    val description: String?
)
