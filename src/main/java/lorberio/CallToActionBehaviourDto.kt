/*
 * Holds one serializable call-to-action step: a required action string plus optional target
 * identifiers, segment lists and a stream position.
 */
package lorberio

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both nested behaviours reuse this type, so steps chain recursively until a null ends the chain.
 */
@Serializable
@SerialName("com.dortano.backend.lorberio.dto.CallToActionBehaviourDto")
data class CallToActionBehaviourDto(
    val action: String,
    val type: String?,
    val uuid: String?,
    val id: String?,
    val pvid: String?,
    val path: String?,
    val slug: String?,
    val providerSeriesId: String?,
    val serviceKey: String?,
    val streamPosition: Long?,
    val behaviourOnSuccess: CallToActionBehaviourDto?,
    val behaviourOnFailure: CallToActionBehaviourDto?,
    val requiredContentSegments: List<String>?,
    val requiredAccountSegments: List<String>?,
)
