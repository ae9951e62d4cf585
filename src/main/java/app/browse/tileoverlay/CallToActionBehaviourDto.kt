/*
 * Holds a serializable call-to-action: one required action plus optional target fields, with
 * nested behaviours for success and failure so that actions can chain.
 */
package app.browse.tileoverlay

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No field has a default value, so decoding with the default Json settings expects every key to be
 * present, even when its value is null.
 */
@Serializable
@SerialName("com.dortano.backend.browse.dto.tileoverlay.CallToActionBehaviourDto")
public data class CallToActionBehaviourDto(
    val action: String,
    val type: String?,
    val uuid: String?,
    val id: String?,
    val pvid: String?,
    val path: String?,
    val slug: String?,
    val tileId: String?,
    val providerSeriesId: String?,
    val serviceKey: String?,
    val streamPosition: Long?,
    val behaviourOnSuccess: CallToActionBehaviourDto?,
    val behaviourOnFailure: CallToActionBehaviourDto?,
    val requiredAccountSegments: List<String>?,
    val requiredContentSegments: List<String>?,
)
