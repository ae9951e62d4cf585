/*
 * Serializable advisory term with a required description and an optional abbreviation.
 */
package lorberio

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.lorberio.dto.ChannelsRatingsTermsDto")
data class ChannelsRatingsTermsDto(val description: String, val abbreviation: String?)
