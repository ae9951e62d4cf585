/*
 * Serializable advisory term holding a nullable abbreviation and description; either may be
 * absent.
 */
package dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.atom.dto.AdvisoryTermsDto")
data class AdvisoryTermsDto(
    val abbreviation: String?,
    val description: String?
)
