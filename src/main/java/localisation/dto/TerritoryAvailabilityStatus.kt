/*
 * Two-state territory availability, decoded from the uppercase strings AVAILABLE and UNAVAILABLE
 * through SerialName; any other string fails decoding.
 */
package localisation.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.localisation.dto.TerritoryAvailabilityStatusDto")
enum class TerritoryAvailabilityStatus {
    @SerialName("AVAILABLE")
    Available,
    @SerialName("UNAVAILABLE")
    Unavailable,
}
