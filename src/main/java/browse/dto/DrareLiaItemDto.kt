package browse.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One live details item (the kotlinx form of com.dortano.backend.browse.dto.DrareLiaItemsDto).
 * Both fields are nullable.
 */
@Serializable
@SerialName("com.dortano.backend.browse.dto.DrareLiaItemsDto")
data class DrareLiaItemDto(
    val statsType: String?,
    val viewElements: List<DrareLiaDataDto>?,
)
