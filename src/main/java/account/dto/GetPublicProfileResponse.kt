/*
 * Wraps a single nullable profile for decoding a public profile response.
 */
package account.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.account.dto.GetPublicProfileResponse")
internal data class GetPublicProfileResponse(
    val profile: ProfileDto?,
)
