/*
 * Holds one serializable call-to-action entry: a required behaviour with optional order, label key
 * and label parameters, render hint and flags.
 */
package playback.dto

import app.playback.dto.RenderHint
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field except behaviour defaults to null and may be absent when decoding, but a missing
 * behaviour makes decoding fail.
 */
@Serializable
@SerialName("com.galratec.backend.playback.dto.experience.CallToActionDto")
data class CallToActionDto(
    val order: Int? = null,
    val behaviour: BehaviourDto,
    val labelKey: String? = null,
    val labelParameters: LabelParametersDto? = null,
    val parentBehaviour: Boolean? = null,
    val renderHint: RenderHint? = null,
    val selected: Boolean? = null
)
