/*
 * Localisation response model that maps the JSON keys headers and territoryAvailabilityStatus onto
 * differently named properties.
 */
package localisation.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The headers may be null, but the availability status is required.
 */
@Serializable
@SerialName("com.dortano.backend.localisation.dto.LocalisationResponse")
data class LocalisationResponse(
    @SerialName("headers")
    val headersDto: HeadersDto?,
    @SerialName("territoryAvailabilityStatus")
    val territoryAvailabilityStatusDto: TerritoryAvailabilityStatus
)
