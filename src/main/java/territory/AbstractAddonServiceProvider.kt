package territory

import localisation.dto.HeadersDto
import localisation.dto.TerritoryAvailabilityStatus

/** Whether the service is offered in the caller's territory, as the localisation service answers it. */
typealias AssetCampaign = TerritoryAvailabilityStatus

/**
 * The localisation service's answer: the localisation headers ([localisation], absent when the
 * service sends none), the territory's [availability] and the server's ISO-8601 [timestamp].
 */
data class AbstractAddonServiceProvider(
    val localisation: HeadersDto?,
    val availability: AssetCampaign,
    val timestamp: String,
)
