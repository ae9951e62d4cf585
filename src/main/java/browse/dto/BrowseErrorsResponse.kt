/*
 * Serializable wrapper for a list of browse errors, which may be null.
 */
package browse.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.browse.dto.BrowseErrorsResponse")
data class BrowseErrorsResponse(
    val errors: List<BrowseError>?,
)
