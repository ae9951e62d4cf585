/*
 * Serializable ratings advisory with an id, optional pictogram, rank and group, and its list of
 * terms.
 */
package lorberio

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.lorberio.dto.ChannelsRatingsAdvisoryDto")
data class ChannelsRatingsAdvisoryDto(
    val id: String,
    val pictogram: String?,
    val rank: Int?,
    val group: Int?,
    val terms: List<ChannelsRatingsTermsDto>,
)
