/*
 * Internal decoded localisation payload with optional headers, a required availability status, and
 * a timestamp string read from the key isotimestamp.
 */
package localisation.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.localisation.dto.LocalisationDto")
internal data class LocalisationDto(
    val headers: HeadersDto?,
    val territoryAvailabilityStatus: TerritoryAvailabilityStatus,
    @SerialName("isotimestamp")
    val isoTimestamp: String
)
