package browse.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A live details response (the kotlinx form of com.dortano.backend.browse.dto.GetDrareLiaResponse):
 * "data" maps to info; both fields may be absent or null.
 */
@Serializable
@SerialName("com.dortano.backend.browse.dto.GetDrareLiaResponse")
data class DrareLia(
    @SerialName("data")
    val info: DrareLiaData?,
    val errors: List<BrowseError>?,
)
