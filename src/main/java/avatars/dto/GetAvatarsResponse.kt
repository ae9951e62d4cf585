/*
 * Wraps the avatar list, which is stored under the JSON key "avatars" rather than avatarList.
 */
package avatars.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.personas.avatars.dto.GetAvatarsResponse")
data class GetAvatarsResponse(
    @SerialName("avatars") val avatarList: List<AvatarDto>
)
