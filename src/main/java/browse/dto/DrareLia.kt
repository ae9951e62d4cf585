package browse.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Response of a DrareLia refresh (the kotlinx form of com.dortano.backend.browse.dto.GetDrareLiaResponse):
 * its data is nullable, so an error-only reply still decodes.
 */
@Serializable
@SerialName("com.dortano.backend.browse.dto.GetDrareLiaResponse")
internal data class DrareLia(
    @SerialName("data")
    val info: DrareLiaData?,
    val errors: List<BrowseError>?,
)
