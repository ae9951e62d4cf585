/*
 * Carries localisation header values for kotlinx.serialization, with each property mapped to a
 * hyphenated header key.
 */
package localisation.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only the last three fields accept null, but none has a default value, so under default settings
 * every key must still be present.
 */
@Serializable
@SerialName("com.dortano.backend.localisation.dto.HeadersDto")
data class HeadersDto(
    @SerialName("x-skyott-territory")
    val territory: String,
    @SerialName("x-skyott-activeterritory")
    val activeTerritory: String,
    @SerialName("x-skyott-language")
    val language: String,
    @SerialName("x-skyott-bouquetId")
    val bouquetId: String?,
    @SerialName("x-skyott-subBouquetId")
    val subBouquetId: String?,
    @SerialName("x-skyott-broadcastRegions")
    val broadcastRegions: String?
)
