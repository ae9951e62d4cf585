/*
 * Serialisable behaviour payload in which only action is required; every other field defaults to
 * null, so incoming JSON may leave it out.
 */
package playback.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.galratec.backend.playback.dto.experience.BehaviourDto")
data class BehaviourDto(
    val action: ActionType,
    val behaviourOnSuccess: BehaviourOnSuccessDto? = null,
    val id: String? = null,
    val providerSeriesId: String? = null,
    val pvid: String? = null,
    val slug: String? = null,
    val type: ContentType2? = null,
    val uuid: String? = null
)
