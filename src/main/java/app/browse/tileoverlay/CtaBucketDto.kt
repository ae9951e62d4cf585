/*
 * Serializable call-to-action shape with optional label keys, label parameters and image hint, and
 * a non-nullable behaviour.
 */
package app.browse.tileoverlay

import browse.dto.ImageSource
import kotlinx.serialization.Serializable

@Serializable
data class CtaBucketDto(
    val accessibilityLabelKey: String?,
    val labelKey: String?,
    val labelParameters: CallToActionLabelParametersDto?,
    val renderHint: ImageSource?,

    val behaviour: CallToActionBehaviourDto,
)
