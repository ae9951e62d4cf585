package app.shortform

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A content advisory. In no file: written from its callers (the asset DTOs and the advisory mapper).
 */
@Serializable
@SerialName("com.dortano.backend.sections.dto.AdvisoryDto")
data class Advisory2(
    val id: String?,
    val terms: List<AdvisoryTermsDto>?,
    val pictogram: String?,
    val rank: Int?,
    val group: Int?,
)
